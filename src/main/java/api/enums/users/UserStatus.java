/*
 * Lists user account states: active, blocked or hidden, three in all.
 */
package api.enums.users;

public enum UserStatus {
    ACTIVE,
    BLOCKED,
    HIDDEN
}
