/*
 * Separates actions into two kinds: JOB or TASK.
 */
package api.enums;

public enum ActionType {
  JOB,
  TASK
}
