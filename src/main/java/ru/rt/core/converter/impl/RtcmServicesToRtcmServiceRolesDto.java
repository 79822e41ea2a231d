/*
 * Builds a service's role view. It asks the repository for the group roles of the service's id
 * that are marked required, converts each one with the injected group-roles converter, and stores
 * that list with the service's id, name and availability flag in the DTO. Each call runs one
 * repository query, so converting many services issues one query per service.
 */
package ru.rt.core.converter.impl;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

import ru.rt.core.converter.TypeConverter;
import ru.rt.repository.RtcmGroupRolesRepository;
import ru.rt.rtcm.api.dto.RtcmGroupRolesDto;
import ru.rt.rtcm.api.dto.RtcmServiceRolesDto;
import ru.rt.rtcm.api.entity.RtcmGroupRoles;
import ru.rt.rtcm.api.entity.RtcmServices;

@Component
public class RtcmServicesToRtcmServiceRolesDto implements TypeConverter<RtcmServices, RtcmServiceRolesDto> {

    private final RtcmGroupRolesRepository groupRolesRepository;
    private final TypeConverter<RtcmGroupRoles, RtcmGroupRolesDto> groupRolesConverter;

    public RtcmServicesToRtcmServiceRolesDto(RtcmGroupRolesRepository groupRolesRepository,
                                             TypeConverter<RtcmGroupRoles, RtcmGroupRolesDto> groupRolesConverter) {
        this.groupRolesRepository = groupRolesRepository;
        this.groupRolesConverter = groupRolesConverter;
    }

    @Override
    public Class<RtcmServices> getSourceClass() {
        return RtcmServices.class;
    }

    @Override
    public Class<RtcmServiceRolesDto> getTargetClass() {
        return RtcmServiceRolesDto.class;
    }

    @Override
    public RtcmServiceRolesDto convert(RtcmServices source) {
        return convertToBaseDto(source);
    }

    private RtcmServiceRolesDto convertToBaseDto(RtcmServices source) {
        // The Spring Data derived query matches both the service id and required = true, so
        // optional roles never reach the DTO. A service with no required roles gets an empty list,
        // not null.
        List<RtcmGroupRoles> listRoles =
                groupRolesRepository.findByServicesIdAndRequiredTrue(source.getId());

        // The roles keep the order in which the repository returns them.
        List<RtcmGroupRolesDto> listRolesName = listRoles.stream()
                .map(groupRolesConverter::convert)
                .collect(Collectors.toList());
        RtcmServiceRolesDto dto = new RtcmServiceRolesDto(source.getId(), source.getName());
        // The entity's availability flag is exposed to the client as the ha field.
        dto.setHa(source.isAvailability());
        dto.setRoles(listRolesName);
        return dto;
    }
}
