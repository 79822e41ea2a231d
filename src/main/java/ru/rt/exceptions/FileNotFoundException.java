/*
 * Unchecked RTCM error that Spring MVC maps to a 404 Not Found response when it escapes a handler.
 * Its protected constructors limit creation to subclasses and code in this package.
 */
package ru.rt.exceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * <p>
 * Исключительные случай связанные с неудачными попытками доступа к файлу.
 * </p>
 */
@ResponseStatus(HttpStatus.NOT_FOUND)
public class FileNotFoundException extends RtcmApplicationException {

    protected FileNotFoundException(String message) {
        super(message);
    }

    protected FileNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

    protected FileNotFoundException(Throwable cause) {
        super(cause);
    }
}
