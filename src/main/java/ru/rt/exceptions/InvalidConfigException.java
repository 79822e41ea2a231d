/*
 * Signals a wrong configuration. When uncaught, Spring turns it into a 400 Bad Request response.
 */
package ru.rt.exceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * <p>
 * Неверная конфигурация.
 * </p>
 */
@ResponseStatus(HttpStatus.BAD_REQUEST)
public class InvalidConfigException extends RtcmApplicationException {

    public InvalidConfigException(String message) {
        super(message);
    }
}
