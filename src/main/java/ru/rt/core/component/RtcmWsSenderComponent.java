package ru.rt.core.component;

import api.enums.ws.MessageType;

import java.util.function.Consumer;

/**
 * AbstractTask takes RtcmWsSenderComponentImpl directly for its sender.
 */
public interface RtcmWsSenderComponent {

    /**
     * A consumer that pushes each payload to /topic/activity as a message of the given type,
     * written with the given JSON view.
     */
    <T> Consumer<T> getSender(MessageType messageType, Class<?> view);
}
