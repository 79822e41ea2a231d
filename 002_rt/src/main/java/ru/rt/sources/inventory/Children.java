package ru.rt.sources.inventory;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Getter;

/**
 * Child groups of all: CLUSTERS and one group per service and per service.role.
 */
@Getter
public class Children {
    @JsonProperty("CLUSTERS")
    private CLUSTERS clusters;

    public void setCLUSTERS(CLUSTERS clusters) {
        this.clusters = clusters;
    }

    @JsonIgnore
    private final Map<String, Object> additionalProperties = new LinkedHashMap<>();

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        additionalProperties.put(name, value);
    }
}
