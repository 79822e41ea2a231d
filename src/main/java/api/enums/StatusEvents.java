/*
 * Lists event outcomes, covering failure, success, registration and restart.
 */
package api.enums;

public enum StatusEvents {
    FAILED,
    RUNNING,
    SUCCESS,
    REGISTERED,
    REGISTERED_HOST,
    RESTART
}
