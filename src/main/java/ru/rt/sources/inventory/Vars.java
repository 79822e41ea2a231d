package ru.rt.sources.inventory;

import lombok.Data;

/**
 * Group vars of CLUSTERS.
 */
@Data
public class Vars {
    private Cluster cluster;
    private Services services;
}
