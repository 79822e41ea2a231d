/*
 * Maps a cluster-service link entity to its DTO with the cluster id, service id and status.
 */
package ru.rt.core.converter.impl;

import org.springframework.stereotype.Component;

import ru.rt.core.converter.TypeConverter;
import ru.rt.rtcm.api.dto.RtcmClusterServicesDto;
import ru.rt.rtcm.api.entity.RtcmClusterServices;

@Component
public class RtcmClusterServicesToRtcmClusterServicesDtoConverter implements TypeConverter<RtcmClusterServices, RtcmClusterServicesDto> {
    @Override
    public Class<RtcmClusterServices> getSourceClass() {
        return RtcmClusterServices.class;
    }

    @Override
    public Class<RtcmClusterServicesDto> getTargetClass() {
        return RtcmClusterServicesDto.class;
    }

    @Override
    public RtcmClusterServicesDto convert(RtcmClusterServices clusterServices) {
        return convertToBaseDto(clusterServices);
    }

    private RtcmClusterServicesDto convertToBaseDto(RtcmClusterServices clusterServices) {
        RtcmClusterServicesDto dto = new RtcmClusterServicesDto(
                clusterServices.getClusterId(),
                clusterServices.getServicesId(),
                clusterServices.getStatus());

        // The setters write the same three values again. The entity's getServicesId feeds the
        // DTO's setServiceId.
        dto.setClusterId(clusterServices.getClusterId());
        dto.setServiceId(clusterServices.getServicesId());
        dto.setStatus(clusterServices.getStatus());
        return dto;
    }
}
