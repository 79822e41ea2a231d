package ru.rt.sources.inventory;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * The job that one Ansible run carries out.
 */
@Data
public class Job {
    private Long id;
    @JsonProperty("cluster_id")
    private Long clusterId;
    private String hostgroup;
    @JsonProperty("rolling_restart")
    private String rollingRestart;
    private Params params;
}
