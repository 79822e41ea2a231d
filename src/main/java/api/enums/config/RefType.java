/*
 * Lists what a reference can target: service, cluster, host or vcloud.
 */
package api.enums.config;

public enum RefType {
    SERVICE,
    CLUSTER,
    HOST,
    VCLOUD
}
