package ru.rt.sources.inventory;

/**
 * The cluster part of the vars: id, name and config.
 */
public class Cluster extends AdditionalProperties {
}
