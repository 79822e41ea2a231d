/*
 * Maps a host entity to its client-facing DTO, carrying over only the host's id and name. Any
 * other fields the entity holds are not read here.
 */
package ru.rt.core.converter.impl;

import org.springframework.stereotype.Component;

import ru.rt.core.converter.TypeConverter;
import ru.rt.rtcm.api.dto.RtcmHostDto;
import ru.rt.rtcm.api.entity.RtcmHost;

@Component
public class RtcmHostToRtcmHostDtoConverter implements TypeConverter<RtcmHost, RtcmHostDto> {

    @Override
    public Class<RtcmHost> getSourceClass() {
        return RtcmHost.class;
    }

    @Override
    public Class<RtcmHostDto> getTargetClass() {
        return RtcmHostDto.class;
    }

    @Override
    public RtcmHostDto convert(RtcmHost rtcmHost) {
        return convertToBaseDto(rtcmHost);
    }

    /**
     * <h2>Возвращает сведения DTO для отображения на клиенте.</h2>
     *
     * @param rtcmHost сведения из базы данных.
     * @return RtcmHostDto - сведения о хосте
     */
    private RtcmHostDto convertToBaseDto(RtcmHost rtcmHost) {
        RtcmHostDto dto = new RtcmHostDto(rtcmHost.getId(),
                                          rtcmHost.getName());
        // The entity's id is set as the DTO's hostId, the same value given to the constructor.
        dto.setHostId(rtcmHost.getId());
        dto.setName(rtcmHost.getName());
        return dto;
    }
}
