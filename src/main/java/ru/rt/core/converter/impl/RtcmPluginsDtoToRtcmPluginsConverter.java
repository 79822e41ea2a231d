/*
 * Turns a plugin DTO back into an entity by passing only its name and version to the two-argument
 * constructor. The DTO's id is never read, so the result is built from those two fields alone.
 */
package ru.rt.core.converter.impl;

import org.springframework.stereotype.Component;

import ru.rt.core.converter.TypeConverter;
import ru.rt.rtcm.api.dto.RtcmPluginsDto;
import ru.rt.rtcm.api.entity.RtcmPlugins;

@Component
public class RtcmPluginsDtoToRtcmPluginsConverter implements TypeConverter<RtcmPluginsDto, RtcmPlugins> {

    @Override
    public Class<RtcmPluginsDto> getSourceClass() {
        return RtcmPluginsDto.class;
    }

    @Override
    public Class<RtcmPlugins> getTargetClass() {
        return RtcmPlugins.class;
    }

    @Override
    public RtcmPlugins convert(RtcmPluginsDto source){
        return new RtcmPlugins(source.getName(),source.getVersion());
    }

}
