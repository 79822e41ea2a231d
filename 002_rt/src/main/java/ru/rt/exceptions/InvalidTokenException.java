package ru.rt.exceptions;

/**
 * <p>
 * Исключительный случай, когда пользователь предоставил невалиданую сессию (токен).
 * </p>
 */
public class InvalidTokenException extends RtcmApplicationException {

    public InvalidTokenException(String message) {
        super(message);
    }
}
