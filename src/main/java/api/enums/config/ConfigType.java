/*
 * Lists nine kinds of configuration value, from JSON and maps to options.
 */
package api.enums.config;

public enum ConfigType {
  JSON,
  MAP,
  STRING,
  INTEGER,
  BOOLEAN,
  LIST,
  GROUP,
  SSH,
  OPTION
}
