package ru.rt.exceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * <p>
 * Исключительный случай, когда пользователь предоставил невалиданую сессию (токен).
 * </p>
 */
@ResponseStatus(HttpStatus.UNAUTHORIZED)
public class InvalidTokenException extends RtcmApplicationException {

    public InvalidTokenException(String message) {
        super(message);
    }
}
