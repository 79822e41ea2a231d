/*
 * Maps a host-service link entity to the client-facing DTO by copying the link's own id and the
 * ids of its host, service and group-roles relations. Only the related objects' ids are read,
 * through their getters. If any of the three relations is null, the conversion throws a
 * NullPointerException.
 */
package ru.rt.core.converter.impl;

import org.springframework.stereotype.Component;

import ru.rt.core.converter.TypeConverter;
import ru.rt.rtcm.api.dto.RtcmHostServicesDto;
import ru.rt.rtcm.api.entity.RtcmHostServices;

@Component
public class RtcmHostServicesToRtcmHostServicesDtoConverter implements TypeConverter<RtcmHostServices, RtcmHostServicesDto> {

    @Override
    public Class<RtcmHostServices> getSourceClass() {
        return RtcmHostServices.class;
    }

    @Override
    public Class<RtcmHostServicesDto> getTargetClass() {
        return RtcmHostServicesDto.class;
    }

    @Override
    public RtcmHostServicesDto convert(RtcmHostServices hostServices) {
        return convertToBaseDto(hostServices);
    }

    /**
     * <h2>Возвращает сведения DTO для отображения на клиенте.</h2>
     *
     * @param hostServices сведения из базы данных.
     * @return RtcmHostServicesDto - сведения о сервисе на хосте
     */
    private RtcmHostServicesDto convertToBaseDto(RtcmHostServices hostServices) {
        RtcmHostServicesDto dto = new RtcmHostServicesDto(hostServices.getId(),
                                                          hostServices.getHost().getId(),
                                                          hostServices.getServices().getId(),
                                                          hostServices.getGroupRoles().getId());
        // The setters assign the same four ids already passed to the constructor, so a change to
        // one mapping must be mirrored in the other for the two to agree.
        dto.setId(hostServices.getId());
        dto.setHostId(hostServices.getHost().getId());
        dto.setServiceId(hostServices.getServices().getId());
        dto.setGroupRolesId(hostServices.getGroupRoles().getId());
        return dto;
    }
}
