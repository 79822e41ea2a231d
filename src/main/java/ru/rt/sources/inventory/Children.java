package ru.rt.sources.inventory;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;

/**
 * Child groups of all: CLUSTERS and one group per service and per service.role.
 */
@Getter
public class Children extends AdditionalProperties {
    @JsonProperty("CLUSTERS")
    private CLUSTERS clusters;

    public void setCLUSTERS(CLUSTERS clusters) {
        this.clusters = clusters;
    }
}
