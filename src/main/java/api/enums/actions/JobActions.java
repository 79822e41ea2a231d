/*
 * Enumerates seven job actions, including configure, two bootstrap variants and init.
 */
package api.enums.actions;

public enum JobActions {
  CONFIGURE,
  BOOTSTRAP,
  BOOTSTRAP_STANDBY,
  INIT,
  START,
  STOP,
  RESTART
}
