/*
 * Builds a cluster entity from a cluster DTO, copying the id, name, state and description.
 */
package ru.rt.core.converter.impl;

import org.springframework.stereotype.Component;

import ru.rt.core.converter.TypeConverter;
import ru.rt.rtcm.api.dto.RtcmClusterDto;
import ru.rt.rtcm.api.entity.RtcmCluster;

@Component
public class RtcmClusterDtoToRtcmClusterConverter implements TypeConverter<RtcmClusterDto, RtcmCluster> {
    @Override
    public Class<RtcmClusterDto> getSourceClass() {
        return RtcmClusterDto.class;
    }

    @Override
    public Class<RtcmCluster> getTargetClass() {
        return RtcmCluster.class;
    }

    @Override
    public RtcmCluster convert(RtcmClusterDto source) {
        return convertDtoToBase(source);
    }

    private RtcmCluster convertDtoToBase(RtcmClusterDto source) {
        RtcmCluster cluster = new RtcmCluster(
                source.getId(),
                source.getName(),
                source.getState(),
                source.getDescription());

        // The setters repeat id, name and description but not state, so state reaches the entity
        // only through the constructor; provider and plugins are never set here.
        cluster.setId(source.getId());
        cluster.setName(source.getName());
        cluster.setDescription(source.getDescription());
        return cluster;
    }
}
