/*
 * Unchecked RTCM error built from a message alone, with no cause attached.
 */
package ru.rt.exceptions;

public class AnsiblePlaybookExitCodeException extends RtcmApplicationException {

    public AnsiblePlaybookExitCodeException(String message) {
        super(message);
    }
}
