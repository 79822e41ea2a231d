package ru.rt.core.converter.impl;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springframework.stereotype.Component;

import ru.rt.core.converter.TypeConverter;
import ru.rt.rtcm.api.dto.storageLog.RtcmStorageLogDto;
import ru.rt.rtcm.api.dto.storageLog.RtcmStorageLogModel;
import ru.rt.rtcm.api.dto.storageLog.StdOutDto;
import ru.rt.rtcm.api.entity.RtcmStorageLogs;

@Component
@AllArgsConstructor
public class RtcmStorageLogModelToRtcmStorageLogDtoConverter implements TypeConverter<RtcmStorageLogModel, RtcmStorageLogDto> {

    /**
     * Each log is converted twice, first from entity to StdOutDto and then from StdOutDto to
     * Stdout.
     */
    private final TypeConverter<StdOutDto, RtcmStorageLogDto.Stdout> stdoutConverter;
    private final TypeConverter<RtcmStorageLogs, StdOutDto> dtoTypeConverter;

    @Override
    public Class<RtcmStorageLogModel> getSourceClass() {
        return RtcmStorageLogModel.class;
    }

    @Override
    public Class<RtcmStorageLogDto> getTargetClass() {
        return RtcmStorageLogDto.class;
    }

    @Override
    public RtcmStorageLogDto convert(RtcmStorageLogModel source) {
        RtcmStorageLogDto response = new RtcmStorageLogDto();
        HashMap<Long, List<RtcmStorageLogDto.Stdout>> map = new HashMap<>();
        // An empty logs list leaves the id null.
        Long id = source.getLogsList().stream().findFirst().map(logs -> logs.getEvents().getId()).orElse(null);

        //все логи складываются под id события первого элемента
        List<RtcmStorageLogDto.Stdout> result = source.getLogsList().stream()
                .map(dtoTypeConverter::convert)
                .map(stdoutConverter::convert)
                .collect(Collectors.toList());

        // The map holds one entry: every log, whatever its own event, is filed under the first
        // log's event id. With no logs the map stays empty.
        if (id != null) {
            map.put(id, result);
        }

        response.setStdout(map);
        return response;
    }
}
