/*
 * Unchecked RTCM error built only from a message, with no cause attached.
 */
package ru.rt.exceptions;

public class ErrorAnsiblePlaybookException extends RtcmApplicationException{

    public ErrorAnsiblePlaybookException(String message) {
        super(message);
    }
}
