package ru.rt.sources.inventory;

import lombok.Data;

/**
 * The group of every host of the cluster, with the cluster and service vars.
 */
@Data
public class CLUSTERS {
    private Hosts hosts;
    private Vars vars;
}
