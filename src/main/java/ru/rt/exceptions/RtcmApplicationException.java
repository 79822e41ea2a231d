/*
 * Abstract unchecked root of RTCM errors; its protected constructors mirror RuntimeException's
 * message, message-with-cause and cause-only forms for subclasses to call.
 */
package ru.rt.exceptions;

/**
 * <p>
 * Базовый класс {@link RuntimeException} ошибок RTCM.
 * </p>
 */
public abstract class RtcmApplicationException extends RuntimeException {

    protected RtcmApplicationException(String message) {
        super(message);
    }

    protected RtcmApplicationException(String message, Throwable cause) {
        super(message, cause);
    }

    protected RtcmApplicationException(Throwable cause) {
        super(cause);
    }
}
