/*
 * Lists five user roles, covering administrators, cluster users and checker agents.
 */
package api.enums.users;

public enum RolesUser {
    CLUSTER_ADMIN,
    SUPPORT_ADMIN,
    SECURITY_ADMIN,
    CLUSTER_USER,
    CHECKER_AGENT
}
