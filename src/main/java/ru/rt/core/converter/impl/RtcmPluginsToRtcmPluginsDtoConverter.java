/*
 * Maps a plugin entity to its DTO by passing id, name and version to the DTO constructor. The
 * reverse converter reads only name and version, so an entity-to-DTO-to-entity round trip does not
 * carry the id across.
 */
package ru.rt.core.converter.impl;

import org.springframework.stereotype.Component;

import ru.rt.core.converter.TypeConverter;
import ru.rt.rtcm.api.dto.RtcmPluginsDto;
import ru.rt.rtcm.api.entity.RtcmPlugins;

@Component
public class RtcmPluginsToRtcmPluginsDtoConverter implements TypeConverter<RtcmPlugins, RtcmPluginsDto> {
    @Override
    public Class<RtcmPlugins> getSourceClass() {
        return RtcmPlugins.class;
    }

    @Override
    public Class<RtcmPluginsDto> getTargetClass() {
        return RtcmPluginsDto.class;
    }

    @Override
    public RtcmPluginsDto convert(RtcmPlugins source) {
        return new RtcmPluginsDto(source.getId(),
                                  source.getName(),
                                  source.getVersion());
    }
}
