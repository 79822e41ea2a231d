/*
 * Enumerates six actions: install, stop, start, restart, configure, validate.
 */
package api.enums.actions;

public enum CMFrontActionsBtn {
  INSTALL,
  STOP,
  START,
  RESTART,
  CONFIGURE,
  VALIDATE
}
