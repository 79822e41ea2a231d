/*
 * Builds consumers that turn a payload into a WebSocket event and send it to /topic/activity.
 * getSender fixes the message type and the JSON view once. The returned consumer then shapes each
 * payload by that type and wraps it in a WsEventDto.
 */
package ru.rt.core.component.impl;

import api.enums.ws.MessageType;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;

import java.util.function.Consumer;

import org.springframework.messaging.simp.SimpMessagingTemplate;
import org.springframework.stereotype.Component;

import ru.rt.core.component.RtcmWsSenderComponent;
import ru.rt.core.converter.TypeConverterFacade;
import ru.rt.rtcm.api.dto.ws.RtcmBodyDto;
import ru.rt.rtcm.api.dto.ws.WsEventDto;

@Component
public class RtcmWsSenderComponentImpl implements RtcmWsSenderComponent {
    private final SimpMessagingTemplate template;
    private final ObjectMapper objectMapper;
    private final TypeConverterFacade converterFacade;

    public RtcmWsSenderComponentImpl(SimpMessagingTemplate template, ObjectMapper objectMapper, TypeConverterFacade converterFacade) {
        this.template = template;
        this.objectMapper = objectMapper;
        this.converterFacade = converterFacade;
    }

    @Override
    public <T> Consumer<T> getSender(MessageType messageType, Class<?> view) {
        // The writer is built once per getSender call and reused for every payload; writerWithView
        // limits the output to properties included in the given view.
        ObjectWriter writer = objectMapper.setConfig(objectMapper.getSerializationConfig())
                .writerWithView(view);

        return payload -> {
            // Stays null for any type other than ACTION or ANSIBLE, and the event is still sent,
            // with a null value.
            String value = null;
            try {
                if(messageType.equals(MessageType.ACTION)) {
                    value = writer.writeValueAsString(converterFacade.convert(payload, RtcmBodyDto.class));
                }
                else if(messageType.equals(MessageType.ANSIBLE)) {
                    // An ANSIBLE payload must already be a String, or this cast throws
                    // ClassCastException.
                    value = (String) payload;
                }
            } catch (JsonProcessingException e) {
                // JsonProcessingException is checked and Consumer.accept cannot declare it, so it
                // is rethrown unchecked.
                throw new RuntimeException(e);
            }
            template.convertAndSend("/topic/activity", new WsEventDto(messageType,  value));
        };
    }
}
