/*
 * Builds the argument list and environment for one terraform command-line call, using a fluent
 * Builder whose methods append tokens to separate lists. Global options, main subcommands (init,
 * validate, plan, apply, destroy) and the other subcommands each go into their own list. The
 * constructor then flattens them into the inherited arguments in a fixed order, whatever order the
 * builder methods were called in. For example, new Builder().init().chdir("infra").build() yields
 * terraform -chdir=infra init.
 */
package ru.rt.terraform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import ru.rt.LaunchProcessImpl;

public class TerraformMain extends LaunchProcessImpl {
    private static final String COMMAND = "terraform";

    /**
     * Tokens are copied in the order command, global options, main, other. This keeps global flags
     * like -chdir ahead of any subcommand, where terraform expects them.
     */
    public TerraformMain(final Builder builder) {
        arguments.add(COMMAND);
        arguments.addAll(builder.globalOptions);
        arguments.addAll(builder.main);
        arguments.addAll(builder.other);
        environment.putAll(builder.environment);
    }

    public static class Builder {
        /**
         * Format for the NullPointerException message; "%s" takes the parameter name, so
         * chdir(null) reports "dir must not be null".
         */
        private static final String NON_NULL_MESSAGE = "%s must not be null";
        /**
         * Nothing checks for repeats, so calling init() twice adds "init" twice.
         */
        private final List<String> main;
        private final List<String> other;
        private final List<String> globalOptions;
        private final Map<String, String> environment;

        public Builder() {
            this.main = new ArrayList<>();
            this.other = new ArrayList<>();
            this.globalOptions = new ArrayList<>();
            this.environment = new HashMap<>();
        }

        /**
         * The key must be non-null, but the value may be null, which a HashMap accepts. A key set
         * twice keeps the later value.
         */
        public Builder setEnvironment(final String k, final String v) {
            environment.put(Objects.requireNonNull(k), v);
            return this;
        }

        /**
         * Entries here overwrite earlier keys. A null map makes putAll throw NullPointerException.
         */
        public Builder setAllEnvironment(final Map<String, String> env) {
            environment.putAll(env);
            return this;
        }

        /**
         * Each option is appended exactly as given right after "init", so a value option must
         * already carry its value, as in "-upgrade=true".
         */
        public Builder init(final List<String> option) {
            main.add("init");
            main.addAll(option);
            return this;
        }

        public Builder init() {
            main.add("init");
            return this;
        }

        public Builder validate() {
            main.add("validate");
            return this;
        }

        public Builder plan() {
            main.add("plan");
            return this;
        }

        /**
         * The options are copied after "apply" with no checks, and an empty list adds only
         * "apply".
         */
        public Builder apply(final List<String> options) {
            main.add("apply");
            main.addAll(options);
            return this;
        }

        public Builder destroy() {
            main.add("destroy");
            return this;
        }

        public Builder console() {
            other.add("console");
            return this;
        }

        public Builder fmt() {
            other.add("fmt");
            return this;
        }

        public Builder forceUnlock() {
            other.add("force-unlock");
            return this;
        }

        public Builder get() {
            other.add("get");
            return this;
        }

        public Builder graph() {
            other.add("graph");
            return this;
        }

        public Builder importInfra() {
            other.add("import");
            return this;
        }

        public Builder login() {
            other.add("login");
            return this;
        }

        public Builder logout() {
            other.add("logout");
            return this;
        }

        public Builder output() {
            other.add("output");
            return this;
        }

        public Builder providers() {
            other.add("providers");
            return this;
        }

        public Builder refresh() {
            other.add("refresh");
            return this;
        }

        public Builder show() {
            other.add("show");
            return this;
        }

        public Builder state() {
            other.add("state");
            return this;
        }

        public Builder taint() {
            other.add("taint");
            return this;
        }

        public Builder untaint() {
            other.add("untaint");
            return this;
        }

        public Builder version() {
            other.add("version");
            return this;
        }

        public Builder workspace() {
            other.add("workspace");
            return this;
        }

        /**
         * The directory is put straight into one token, so chdir("infra") adds "-chdir=infra". A
         * null directory throws before anything is added.
         */
        public Builder chdir(final String dir) {
            globalOptions.add(String.format("-chdir=%s", Objects.requireNonNull(dir, String.format(NON_NULL_MESSAGE, "dir"))));
            return this;
        }

        public Builder help() {
            globalOptions.add("-help");
            return this;
        }

        public Builder versionSub() {
            globalOptions.add("-version");
            return this;
        }

        /**
         * Each call creates a new instance from the lists' current contents, so the builder can be
         * reused or extended between builds.
         */
        public TerraformMain build() {
            return new TerraformMain(this);
        }
    }
}
