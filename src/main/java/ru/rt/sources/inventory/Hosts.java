package ru.rt.sources.inventory;

/**
 * Hosts of a group, each name mapped to its host vars.
 */
public class Hosts extends AdditionalProperties {
}
