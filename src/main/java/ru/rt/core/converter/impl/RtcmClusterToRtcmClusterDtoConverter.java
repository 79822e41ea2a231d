/*
 * Maps a cluster entity to its DTO, flattening the provider and plugin references into their ids.
 */
package ru.rt.core.converter.impl;

import org.springframework.stereotype.Component;

import ru.rt.core.converter.TypeConverter;
import ru.rt.rtcm.api.dto.RtcmClusterDto;
import ru.rt.rtcm.api.entity.RtcmCluster;

@Component
public class RtcmClusterToRtcmClusterDtoConverter implements TypeConverter<RtcmCluster, RtcmClusterDto> {
    @Override
    public Class<RtcmCluster> getSourceClass() {
        return RtcmCluster.class;
    }

    @Override
    public Class<RtcmClusterDto> getTargetClass() {
        return RtcmClusterDto.class;
    }

    @Override
    public RtcmClusterDto convert(RtcmCluster cluster) {
        return convertToBaseDto(cluster);
    }

    private RtcmClusterDto convertToBaseDto(RtcmCluster cluster) {
        // A missing provider gives a null providerId rather than an error.
        final Long valueProvider = cluster.getProvider() == null ? null : cluster.getProvider().getId();
        // Plugins has no null check, so a cluster without plugins throws NullPointerException
        // here.
        RtcmClusterDto dto = new RtcmClusterDto(
                cluster.getId(),
                cluster.getName(),
                cluster.getState(),
                cluster.getDescription(),
                valueProvider,
                cluster.getPlugins().getId());

        // The setters write the same values again, so the DTO ends with them whatever the
        // constructor does.
        dto.setId(cluster.getId());
        dto.setName(cluster.getName());
        dto.setState(cluster.getState());
        dto.setPluginId(cluster.getPlugins().getId());
        dto.setDescription(cluster.getDescription());
        dto.setProviderId(valueProvider);
        return dto;
    }
}
