/*
 * Carries a run's event, service, action, status and cluster for the websocket.
 */
package ru.rt.rtcm.api.dto.ws;

import api.Views;
import api.enums.StatusEvents;

import com.fasterxml.jackson.annotation.JsonView;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Status of a run as pushed over the websocket.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RtcmBodyDto {
    /**
     * Each field belongs to the Events view, so serializing with that view writes all five fields.
     */
    @JsonView(Views.Events.class)
    private Long eventId;
    @JsonView(Views.Events.class)
    private Long serviceId;
    @JsonView(Views.Events.class)
    private String action;
    @JsonView(Views.Events.class)
    private StatusEvents status;
    @JsonView(Views.Events.class)
    private Long clusterId;
}
