/*
 * Maps numeric exit codes zero to four onto named status constants, each with an English
 * description. valueOf(int) resolves a code to its constant by scanning values() and throws when
 * nothing matches.
 */
package api.enums;

public enum StatusCheckerAgent {
  RUN_OK(0, "Program is running or service is OK"),
  PROGRAM_IS_DEAD_PID_EXISTS(1, "Program is dead and /var/run pid file exists"),
  PROGRAM_IS_DEAD_LOCK_EXISTS(2, "Program is dead and /var/lock lock file exists"),
  RUN_ERROR(3, "Program is not running"),
  RUN_FAILED_UNKNOWN_STATUS(4, "Program or service status is unknown");

  private final int exitCodeStatus;
  private final String value;

  StatusCheckerAgent(int exitCodeStatus, String value) {
    this.exitCodeStatus = exitCodeStatus;
    this.value = value;
  }

  public String value() {
    return value;
  }

  public int exitCodeStatus(){
    return exitCodeStatus;
  }


  /**
   * Overloads the generated valueOf(String): valueOf(3) returns RUN_ERROR, while valueOf(7) throws
   * IllegalArgumentException.
   */
  public static StatusCheckerAgent valueOf(int statusCode) {
    StatusCheckerAgent status = StatusCheckerAgent.resolve(statusCode);
    if (status == null) {
      throw new IllegalArgumentException("No matching constant for [" + statusCode + "]");
    }
    return status;
  }

  /**
   * Returns the first constant whose code equals the argument, or null; the codes are distinct, so
   * at most one can match.
   */
  private static StatusCheckerAgent resolve(int statusCode) {
    for (StatusCheckerAgent status: values()){
      if(status.exitCodeStatus == statusCode){
        return status;
      }
    }
    return null;
  }


}
