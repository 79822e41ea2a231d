/*
 * Maps a group-role entity to its DTO with the id, role and availability.
 */
package ru.rt.core.converter.impl;

import org.springframework.stereotype.Component;

import ru.rt.core.converter.TypeConverter;
import ru.rt.rtcm.api.dto.RtcmGroupRolesDto;
import ru.rt.rtcm.api.entity.RtcmGroupRoles;

@Component
public class RtcmGroupRolesToRtcmGroupRolesDtoConverter implements TypeConverter<RtcmGroupRoles, RtcmGroupRolesDto> {


    @Override
    public Class<RtcmGroupRoles> getSourceClass() {
        return RtcmGroupRoles.class;
    }

    @Override
    public Class<RtcmGroupRolesDto> getTargetClass() {
        return RtcmGroupRolesDto.class;
    }

    @Override
    public RtcmGroupRolesDto convert(RtcmGroupRoles source) {
        // All three values go through the constructor alone; unlike the other converters here, no
        // setters follow.
        return new RtcmGroupRolesDto(source.getId(),
                source.getRole(),
                source.isAvailability());
    }

}
