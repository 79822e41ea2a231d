/*
 * Builds a job description for a host action and saves it as a JSON file. The Builder collects
 * event id, cluster id, host group, action and host; generateExtraVars then copies them into the
 * Params, Job and ExtraVars objects via buildData and serialises extraVars with Jackson. The three
 * holder objects are created once per instance and changed in place, so calling buildData again
 * rewrites the same values.
 */
package ru.rt.core.util;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.rt.sources.inventory.ExtraVars;
import ru.rt.sources.inventory.Job;
import ru.rt.sources.inventory.Params;

public class ExtraVarsNew {

    private static final Logger log = LoggerFactory.getLogger(ExtraVarsNew.class);

    public ExtraVarsNew(Builder builder) {
        this.eventId = builder.id;
        this.clusterId = builder.clusterId;
        this.hostGroup = builder.hostGroup;
        this.action = builder.action;
        this.host = builder.host;
    }

    private final Long eventId;

    private final Long clusterId;

    private final String hostGroup;

    private final String action;

    private final String host;

    private final ExtraVars extraVars = new ExtraVars();

    private final Job job = new Job();

    private final Params params = new Params();

    private static final String EXTENSION = ".json";
    private final ObjectMapper mapper;

    {
        // Assigned in an instance initializer, which runs before the constructor body.
        mapper = new ObjectMapper();
    }

    public File generateExtraVars(final Path folderEvents, final String fileName) throws IOException {
        this.buildData();
        return buildExtraVars(folderEvents, fileName);
    }

    private File buildExtraVars(final Path folderEvents, final String fileName) throws IOException {
        // Joins with a forward slash, e.g. folder /tmp/events and name 17 give
        // /tmp/events/17.json; the returned File points at that same path.
        var dataSet = new String[]{String.valueOf(folderEvents), fileName + EXTENSION};
        var file = String.join("/", dataSet);
        CustomFileWriter.writing(mapper.writeValueAsString(this.extraVars), file);
        return new File(file);
    }

    public void buildData() {
        this.params.setActions(this.action);
        // The host is stored as an extra property under the key "hosts".
        this.params.setAdditionalProperty("hosts", this.host);
        this.job.setParams(this.params);
        // Every job gets the fixed rolling-restart value 100%.
        this.job.setRollingRestart("100%");
        this.job.setId(this.eventId);
        this.job.setHostgroup(this.hostGroup);
        this.job.setClusterId(this.clusterId);
        this.extraVars.setJob(job);
    }

    public static final class Builder {
        private Long id;
        private Long clusterId;
        private String hostGroup;
        private String action;
        private String host;


        public Builder() {
        }

        public Builder withId(Long id) {
            this.id = id;
            return this;
        }

        public Builder withClusterId(Long clusterId) {
            this.clusterId = clusterId;
            return this;
        }

        public Builder withHostGroup(String hostGroup) {
            this.hostGroup = hostGroup;
            return this;
        }

        public Builder withAction(String action) {
            this.action = action;
            return this;
        }

        public Builder withHost(String host) {
            this.host = host;
            return this;
        }


        /**
         * Each build creates a new instance from the builder's current values; fields never set
         * stay null.
         */
        public ExtraVarsNew build() {
            return new ExtraVarsNew(this);
        }
    }
}
