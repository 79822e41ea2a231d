/*
 * Builds the event view returned to clients: event id, service and action names, status, plugin
 * name, and the creation and update times as text.
 */
package ru.rt.core.converter.impl;

import java.time.format.DateTimeFormatter;

import org.springframework.stereotype.Component;

import ru.rt.core.converter.TypeConverter;
import ru.rt.rtcm.api.dto.RtcmResponseEventsDto;
import ru.rt.rtcm.api.entity.RtcmEvents;

@Component
public class RtcmEventsToRtcmResponseEventsDtoConverter implements TypeConverter<RtcmEvents, RtcmResponseEventsDto> {
    @Override
    public Class<RtcmEvents> getSourceClass() {
        return RtcmEvents.class;
    }

    @Override
    public Class<RtcmResponseEventsDto> getTargetClass() {
        return RtcmResponseEventsDto.class;
    }

    @Override
    public RtcmResponseEventsDto convert(RtcmEvents source) {
        return convertToBaseDto(source);
    }

    /**
     * actionUi, cluster, plugins, created and updated must all be non-null. A host action has no
     * services, and then no service name.
     */
    private RtcmResponseEventsDto convertToBaseDto(RtcmEvents source) {
        RtcmResponseEventsDto dto = new RtcmResponseEventsDto();
        dto.setEventId(source.getId());
        dto.setServiceName(source.getActionUi().getServices() == null ? null : source.getActionUi().getServices().getName());
        dto.setAction(source.getActionUi().getName());
        dto.setState(source.getStatus());
        dto.setPluginName(source.getCluster().getPlugins().getName());
        // The pattern gives a two-digit day and month, a four-digit year and a 24-hour clock with
        // seconds, with dots between date parts and colons between time parts.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss");
        dto.setCreated(source.getCreated().format(formatter));
        dto.setUpdated(source.getUpdated().format(formatter));

        return dto;
    }
}
