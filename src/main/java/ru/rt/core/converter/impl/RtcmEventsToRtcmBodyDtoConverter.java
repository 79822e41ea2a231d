/*
 * Turns an event entity into the body sent over WebSocket: event id, service id, action name,
 * status and cluster id.
 */
package ru.rt.core.converter.impl;

import org.springframework.stereotype.Component;

import ru.rt.core.converter.TypeConverter;
import ru.rt.rtcm.api.dto.ws.RtcmBodyDto;
import ru.rt.rtcm.api.entity.RtcmEvents;

@Component
public class RtcmEventsToRtcmBodyDtoConverter implements TypeConverter<RtcmEvents, RtcmBodyDto> {

    @Override
    public Class<RtcmEvents> getSourceClass() {
        return RtcmEvents.class;
    }

    @Override
    public Class<RtcmBodyDto> getTargetClass() {
        return RtcmBodyDto.class;
    }

    @Override
    public RtcmBodyDto convert(RtcmEvents source) {
        return convertToBaseDto(source);
    }

    private RtcmBodyDto convertToBaseDto(RtcmEvents source) {
        Long id;

        // Any exception while reaching the service id gives -1. A null actionUi still fails at
        // getName below, so in practice -1 marks an action without services.
        try {
            id = source.getActionUi().getServices().getId();
        } catch (Exception e) {
            id = -1L;
        }
        return new RtcmBodyDto(
                source.getId(),
                id,
                source.getActionUi().getName(),
                source.getStatus(),
                source.getCluster().getId()
        );

    }
}
