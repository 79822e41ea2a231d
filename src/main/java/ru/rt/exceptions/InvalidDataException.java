package ru.rt.exceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * <p>
 * Переданы неверные данные.
 * </p>
 */
@ResponseStatus(HttpStatus.BAD_REQUEST)
public class InvalidDataException extends RtcmApplicationException {

    public InvalidDataException(String message) {
        super(message);
    }

    /**
     * The class names the kind of object the message is about.
     */
    public InvalidDataException(String message, Class<?> clazz) {
        super(String.format("%s: %s", clazz.getSimpleName(), message));
    }
}
