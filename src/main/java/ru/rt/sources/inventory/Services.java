package ru.rt.sources.inventory;

/**
 * The services of the cluster, each name mapped to its id, version, config and roles.
 */
public class Services extends AdditionalProperties {
}
