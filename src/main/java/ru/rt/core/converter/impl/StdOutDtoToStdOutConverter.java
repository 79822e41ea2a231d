/*
 * Copies the log text and the created and updated strings from a StdOutDto into the client-side
 * Stdout entry. The event id is left out, because the storage-log model converter files these
 * entries in a map keyed by event id.
 */
package ru.rt.core.converter.impl;

import org.springframework.stereotype.Component;

import ru.rt.core.converter.TypeConverter;
import ru.rt.rtcm.api.dto.storageLog.RtcmStorageLogDto;
import ru.rt.rtcm.api.dto.storageLog.StdOutDto;

@Component
public class StdOutDtoToStdOutConverter implements TypeConverter<StdOutDto, RtcmStorageLogDto.Stdout> {
    @Override
    public Class<StdOutDto> getSourceClass() {
        return StdOutDto.class;
    }

    @Override
    public Class<RtcmStorageLogDto.Stdout> getTargetClass() {
        return RtcmStorageLogDto.Stdout.class;
    }

    @Override
    public RtcmStorageLogDto.Stdout convert(StdOutDto source) {
        RtcmStorageLogDto.Stdout stdout = new RtcmStorageLogDto.Stdout();
        stdout.setLogs(source.getLogs());
        stdout.setCreated(source.getCreated());
        stdout.setUpdated(source.getUpdated());

        return stdout;
    }

}
