/*
 * Maps an event entity to the request DTO holding its UI action id and availability flag.
 */
package ru.rt.core.converter.impl;

import org.springframework.stereotype.Component;

import ru.rt.core.converter.TypeConverter;
import ru.rt.rtcm.api.dto.RtcmRequestEventsDto;
import ru.rt.rtcm.api.entity.RtcmEvents;

@Component
public class RtcmEventsToRtcmRequestEventsDtoConverter implements TypeConverter<RtcmEvents, RtcmRequestEventsDto> {
    @Override
    public Class<RtcmEvents> getSourceClass() {
        return RtcmEvents.class;
    }

    @Override
    public Class<RtcmRequestEventsDto> getTargetClass() {
        return RtcmRequestEventsDto.class;
    }

    @Override
    public RtcmRequestEventsDto convert(RtcmEvents rtcmEvents) {
        return convertToBaseDto(rtcmEvents);
    }

    private RtcmRequestEventsDto convertToBaseDto(RtcmEvents rtcmEvents) {
        // actionUi must be non-null, or this throws NullPointerException. The setters then write
        // the same two values again, so the DTO ends with them.
        RtcmRequestEventsDto dto = new RtcmRequestEventsDto(
                rtcmEvents.getActionUi().getId(),
                rtcmEvents.isAvailability());

        dto.setActionId(rtcmEvents.getActionUi().getId());
        dto.setAvailability(rtcmEvents.isAvailability());
        return dto;
    }
}
