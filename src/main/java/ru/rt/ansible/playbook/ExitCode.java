/*
 * Maps ansible-playbook exit status numbers to constants with readable labels. The listed statuses
 * are 0, 1, 2, 4, 8 and 255. resolve scans them linearly and returns null for any other number,
 * while valueOf(int) wraps resolve and throws IllegalArgumentException instead, so valueOf(3)
 * fails.
 */
package ru.rt.ansible.playbook;

public enum ExitCode {
    RUN_OK(0,"Run Ok"),
    RUN_ERROR(1,"Run Error"),
    RUN_FAILED_HOSTS(2,"Run Failed Hosts"),
    RUN_UNREACHABLE_HOSTS(4,"Run Unreachable Hosts"),
    RUN_FAILED_BREAK_PLAY(8,"Run Failed Break Play"),
    RUN_UNKNOWN_ERROR(255,"Run Unknown Error");
    private final int exitCodeStatus;
    private final String value;

    ExitCode(int exitCodeStatus,String value) {
        this.exitCodeStatus = exitCodeStatus;
        this.value=value;
    }

    public String value() {
        return this.value;
    }
    public int exitCode() {
        return this.exitCodeStatus;
    }

    /**
     * Overloads the enum's built-in valueOf(String) by parameter type.
     */
    public static ExitCode valueOf(int statusCode) {
        ExitCode status = resolve(statusCode);
        if (status == null) {
            throw new IllegalArgumentException("No matching constant for [" + statusCode + "]");
        }
        return status;
    }

    public static ExitCode resolve(int statusCode) {
        for(ExitCode status:values()){
            if (status.exitCodeStatus==statusCode) return status;
        }
        return null;
    }

}
