/*
 * Lists host states: created, prepared for validation, validated, running, failed.
 */
package api.enums;

public enum StatusHost {
    CREATED,
    PREPARED_TO_VALIDATION,
    VALIDATED,
    RUNNING,
    FAILED
}
