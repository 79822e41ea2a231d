/*
 * Holds option strings for terraform subcommands, grouped into one nested holder class per
 * subcommand and meant to be put into the option lists given to the builder's init and apply
 * methods. The constructors are private, so these classes only hold constants. Constants ending in
 * "=" are prefixes that need a value joined on before use, while the others are complete flags
 * used as they are.
 */
package ru.rt.terraform;

@SuppressWarnings("unused")
public class TerraformOtherCommandsConstants {
    private TerraformOtherCommandsConstants() {
    }

    public static final class Apply {
        public static final String COMPACT_WARNINGS = "-compact-warnings";
        public static final String DETAILED_EXIT_CODE = "-detailed-exitcode";
        /**
         * This is a prefix, so a value has to be joined on: INPUT + "false" gives "-input=false".
         */
        public static final String INPUT = "-input=";
        public static final String JSON = "-json";
        public static final String LOCK = "-lock=";
        /**
         * The timeout text is joined on as given, for example LOCK_TIMEOUT + "30s" gives
         * "-lock-timeout=30s".
         */
        public static final String LOCK_TIMEOUT = "-lock-timeout=";
        public static final String NO_COLOR = "-no-color";
        public static final String OUT = "-out=";
        public static final String PARALLELISM = "-parallelism=";
        public static final String AUTO_APPROVE = "-auto-approve";
        public static final String BACKUP = "-backup=";
        public static final String STATE = "-state=";
        public static final String STATE_OUT = "-state-out=";
        public static final String DESTROY = "-destroy";

        private Apply() {
        }
    }

    public static final class Init {

        public static final String BACKEND = "-backend=";
        public static final String BACKEND_CONFIG = "-backend-config=";
        public static final String FORCE_COPY = "-force-copy";
        public static final String FROM_MODULE = "-from-module=";
        public static final String GET = "-get=";
        public static final String NO_COLOR = "-no-color";
        public static final String PLUGIN_DIR = "-plugin-dir";
        public static final String RECONFIGURE = "-reconfigure";
        public static final String MIGRATE_STATE = "-migrate-state";
        /**
         * This is the prefixed form and needs a value, such as "-upgrade=true". UPGRADE below is
         * the bare flag with no value.
         */
        public static final String UPGRADE_BOOLEAN_VALUE = "-upgrade=";
        public static final String LOCKFILE = "-lockfile=";
        public static final String IGNORE_REMOTE_VERSION = "-ignore-remote-version";
        public static final String INPUT = "-input=";
        public static final String LOCK = "-lock=";
        public static final String LOCK_TIMEOUT = "-lock-timeout=";
        public static final String UPGRADE = "-upgrade";

        private Init() {
        }
    }

    public static final class Plan {
        public static final String DESTROY = "-destroy";
        public static final String REFRESH_ONLY = "-refresh-only";
        public static final String REFRESH = "-refresh=";
        public static final String REPLACE = "-replace=";
        public static final String TARGET = "-target=";
        public static final String VAR = "-var";
        public static final String VAR_FILE = "-var-file=";
        public static final String COMPACT_WARNINGS = "-compact-warnings";
        public static final String DETAILED_EXIT_CODE = "-detailed-exitcode";
        public static final String INPUT = "-input=";
        public static final String JSON = "-json";
        public static final String LOCK = "-lock=";
        public static final String LOCK_TIMEOUT = "-lock-timeout=";
        public static final String NO_COLOR = "-no-color";
        public static final String OUT = "-out=";
        public static final String PARALLELISM = "-parallelism=";

        private Plan() {
        }
    }

    /**
     * Holds only standalone flags, so no value is ever joined to these constants.
     */
    public static final class Validate {

        public static final String JSON = "-json";
        public static final String NO_COLOR = "-no-color";

        private Validate() {
        }
    }
}
