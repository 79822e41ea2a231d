/*
 * Describes one event returned when events are requested: the service and plugin it concerns, the
 * action that ran, its state, and its created and updated times, with the times held as plain
 * strings. actionType is final and fixed to JOB, so it has a getter but no setter, and neither
 * constructor sets it. Validation annotations require eventId and a non-blank serviceName, action
 * and pluginName, while state and both times are unchecked. Equality and hashing use all eight
 * fields.
 */
package ru.rt.rtcm.api.dto;

import api.enums.ActionType;
import api.enums.StatusEvents;

import java.util.Objects;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.ToString;

/**
 * Класс - описатель для ответа на запрос о получении списка событий.
 * объект для формирования списка событий Information
 */
@ToString
public class RtcmResponseEventsDto {
    /**
     * ID события
     */
    @NotNull
    private Long eventId;
    /**
     * Имя сервиса
     */
    @NotEmpty
    @NotBlank
    private String serviceName;
    /**
     * действие
     */
    @NotEmpty
    @NotBlank
    private String action;
    /**
     * Статус события
     */
    private StatusEvents state;
    /**
     * Тип события
     */
    private final ActionType actionType = ActionType.JOB;
    /**
     * Имя плагина
     */
    @NotEmpty
    @NotBlank
    private String pluginName;
    /**
     * Дата/время создания события
     */
    private String created;
    /**
     * Дата/время обновления события
     */
    private String updated;

    /**
     * Leaves every field but actionType null, to be filled through the setters.
     */
    public RtcmResponseEventsDto() {
    }

    /**
     * The service argument fills serviceName; actionType is not a parameter because every instance
     * already holds JOB.
     */
    public RtcmResponseEventsDto(Long eventId, String service, String action, StatusEvents state, String pluginName, String created, String updated) {
        this.eventId = eventId;
        this.serviceName = service;
        this.action = action;
        this.state = state;
        this.pluginName = pluginName;
        this.created = created;
        this.updated = updated;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public StatusEvents getState() {
        return state;
    }

    public void setState(StatusEvents state) {
        this.state = state;
    }

    /**
     * Always returns JOB, since the field is final and set where it is declared.
     */
    public ActionType getActionType() {
        return actionType;
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    /**
     * state and actionType are enums, so == compares them, and two null states count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RtcmResponseEventsDto that = (RtcmResponseEventsDto) o;
        return Objects.equals(eventId, that.eventId) &&
                Objects.equals(serviceName, that.serviceName) &&
                Objects.equals(action, that.action) &&
                state == that.state &&
                actionType == that.actionType &&
                Objects.equals(pluginName, that.pluginName) &&
                Objects.equals(created, that.created) &&
                Objects.equals(updated, that.updated);
    }

    /**
     * Uses the same eight fields as equals, so equal events hash alike; actionType adds the same
     * value for every instance.
     */
    @Override
    public int hashCode() {
        return Objects.hash(eventId, serviceName, action, state, actionType, pluginName, created, updated);
    }
}
