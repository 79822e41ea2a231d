/*
 * Lists service states: created, running, failed, succeeded or stopped.
 */
package api.enums;

public enum StatusServices {
    CREATED,
    RUNNING,
    FAILED,
    SUCCESS,
    STOP
}
