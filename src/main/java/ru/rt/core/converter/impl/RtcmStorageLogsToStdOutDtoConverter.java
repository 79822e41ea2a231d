/*
 * Turns a stored log entity into a StdOutDto holding its event id, its stored log text, and its
 * created and updated times formatted as strings. A null timestamp is replaced by the current time
 * from DateTimeService, so both date fields are always filled. The event relation must not be
 * null.
 */
package ru.rt.core.converter.impl;

import java.time.format.DateTimeFormatter;

import org.springframework.stereotype.Component;

import ru.rt.core.converter.TypeConverter;
import ru.rt.core.service.DateTimeService;
import ru.rt.rtcm.api.dto.storageLog.StdOutDto;
import ru.rt.rtcm.api.entity.RtcmStorageLogs;

@Component
public class RtcmStorageLogsToStdOutDtoConverter implements TypeConverter<RtcmStorageLogs, StdOutDto> {

    private final DateTimeService dateTimeService;

    public RtcmStorageLogsToStdOutDtoConverter(DateTimeService dateTimeService) {
        this.dateTimeService = dateTimeService;
    }

    @Override
    public Class<RtcmStorageLogs> getSourceClass() {
        return RtcmStorageLogs.class;
    }

    @Override
    public Class<StdOutDto> getTargetClass() {
        return StdOutDto.class;
    }

    @Override
    public StdOutDto convert(RtcmStorageLogs source) {
        StdOutDto dto = new StdOutDto();
        dto.setEventId(source.getEvents().getId());
        dto.setLogs(source.getStorage());
        // The pattern gives a two-digit day and month, a four-digit year and a 24-hour time to the
        // second, separated by dots and colons.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss");
        // Each null field makes its own now() call, so when both timestamps are missing, created
        // and updated can differ by the time between the two calls.
        dto.setUpdated(source.getUpdated() == null ? dateTimeService.now().format(formatter) : source.getUpdated().format(formatter));
        dto.setCreated(source.getCreated() == null ?  dateTimeService.now().format(formatter) : source.getCreated().format(formatter));
        return dto;
    }
}
