package ru.rt.exceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * <p>
 * Искомый объект не найден.
 * </p>
 */
@ResponseStatus(HttpStatus.NOT_FOUND)
public class NotFoundException extends RtcmApplicationException {

    public NotFoundException(String message) {
        super(message);
    }

    /**
     * The class names the kind of object the message is about.
     */
    public NotFoundException(String message, Class<?> clazz) {
        super(String.format("%s: %s", clazz.getSimpleName(), message));
    }
}
