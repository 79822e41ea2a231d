/*
 * Signals an action not allowed in the current state. When uncaught, Spring answers it with 400
 * Bad Request.
 */
package ru.rt.exceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * <p>
 * Действие недопустимо в текущем состоянии.
 * </p>
 */
@ResponseStatus(HttpStatus.BAD_REQUEST)
public class InvalidActionException extends RtcmApplicationException {

    public InvalidActionException(String message) {
        super(message);
    }
}
