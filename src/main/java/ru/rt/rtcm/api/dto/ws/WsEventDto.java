package ru.rt.rtcm.api.dto.ws;

import api.enums.ws.MessageType;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Message sent to /topic/activity: its type and its JSON or text body.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class WsEventDto {
    private MessageType type;
    private String value;
}
