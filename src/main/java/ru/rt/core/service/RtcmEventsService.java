/*
 * Handles cluster events: registers one from a request DTO, runs it or runs host validation for
 * it, restarts it by cluster and event id, and looks events up.
 */
package ru.rt.core.service;

import java.util.List;

import ru.rt.rtcm.api.dto.RtcmRequestEventsDto;
import ru.rt.rtcm.api.entity.RtcmEvents;

public interface RtcmEventsService {

    void runEvents(RtcmEvents newEvents);

    RtcmEvents registerEvents(RtcmRequestEventsDto eventsDto, Long clusterId);

    RtcmEvents findEvents(Long clusterId, Long eventsId);

    List<RtcmEvents> findByClusterId(Long clusterId);

    RtcmEvents restartEvents(Long clusterId, Long eventsId);

    void runValidationHostEvents(RtcmEvents events);
}
