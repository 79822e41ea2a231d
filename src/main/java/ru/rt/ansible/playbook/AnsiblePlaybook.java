/*
 * Builds an ansible-playbook command line from builder calls and runs it through the inherited
 * LaunchProcessImpl launch code. The Builder sorts each option into one of four token lists
 * (positional, optional, connection, privilege) and also collects an environment map, an optional
 * pipe file and an optional vault password. The constructor flattens these into the inherited
 * arguments list after the command name, in that fixed group order. At launch, a vault password,
 * if set, is entered once the process has started, and getExitCode reads the exit value back as an
 * ExitCode.
 */
package ru.rt.ansible.playbook;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.rt.LaunchProcessImpl;

public class AnsiblePlaybook extends LaunchProcessImpl {
  private static final Logger log = LoggerFactory.getLogger(AnsiblePlaybook.class);
  private final static String COMMAND = "ansible-playbook";
  /**
   * Null unless askVaultPassword was called; it is kept out of the arguments list and reaches the
   * process only through doLaunchProcess.
   */
  private final String vaultPassword;

  /**
   * Converts the inherited exit value with ExitCode.valueOf, so a value with no matching constant,
   * such as 3, throws IllegalArgumentException; ExitCode.resolve gives a null-returning lookup
   * instead.
   */
  public ExitCode getExitCode(){
    return ExitCode.valueOf(super.getExitValue());
  }


  /**
   * Group order is fixed here, not by call order:
   * builder.become().inventory("hosts").playbook("site.yml") yields ansible-playbook site.yml -i
   * hosts --become. Within a group, tokens keep the order the builder received them.
   */
  public AnsiblePlaybook(final Builder builder) {
    arguments.add(COMMAND);
    arguments.addAll(builder.positional);
    arguments.addAll(builder.optional);
    arguments.addAll(builder.connection);
    arguments.addAll(builder.privilege);
    // Copies the builder's current entries, so later changes to that builder do not reach this
    // instance.
    environment.putAll(builder.environment);
    // Null when piped was never called.
    pipe = builder.pipen;
    vaultPassword = builder.vaultPassword;
  }

  /**
   * Enters the vault password, when one was given, at the prompt that the launched command shows.
   */
  @Override
  public Future<List<String>> doLaunchProcess(File workDir) {
    // The superclass launch runs first because the password can only be entered into a started
    // process; its output future is returned as received.
    Future<List<String>> output = super.doLaunchProcess(workDir);
    if (vaultPassword != null) {
      enterKey(vaultPassword);
    }
    return output;
  }

  /**
   * Checked exception named in LaunchProcess.launchProcess; it extends Exception directly, so an
   * IOException handler does not catch it, unlike AnsibleLaunchException.
   */
  public static class AnsibleTimeoutException extends Exception {
    public AnsibleTimeoutException(String errorMessage) {
      super(errorMessage);
    }
  }


  /**
   * Each method appends to one group and returns this so calls chain; repeating a call appends its
   * tokens again rather than replacing them. build() may be called more than once, and each result
   * copies the state as it stands then.
   */
  public static class Builder {
    /**
     * Filled with the parameter name for the NullPointerException message, e.g. playbook(null)
     * fails with "playbook must not be null".
     */
    private static final String NON_NULL_MESSAGE = "%s must not be null";

    /**
     * A flag and its value are stored as separate tokens, e.g. skipTags("x") adds "--skip-tags"
     * then "x", so no quoting or splitting is applied.
     */
    private final List<String> optional = new ArrayList<>();
    private final List<String> positional = new ArrayList<>();
    private final List<String> connection = new ArrayList<>();
    private final List<String> privilege = new ArrayList<>();
    /**
     * Copied into the inherited environment by the constructor; a repeated key keeps its last
     * value.
     */
    private final Map<String, String> environment = new HashMap<>();
    private RandomAccessFile pipen = null;
    private String vaultPassword = null;


    /**
     * Rejects null; a later call overwrites the earlier file.
     */
    public Builder piped(RandomAccessFile pipen){
      Objects.requireNonNull(pipen, String.format(NON_NULL_MESSAGE, "pipen"));
      this.pipen = pipen;
      return this;
    }

    /**
     * Only the key is checked for null; a null value is stored as given, which HashMap permits.
     */
    public Builder setEnvironment(String k, String v) {
      environment.put(Objects.requireNonNull(k), v);
      return this;
    }

    /**
     * Overwrites matching keys; a null map makes putAll throw NullPointerException.
     */
    public Builder setAllEnvironment(Map<String, String> env) {
      environment.putAll(env);
      return this;
    }


    /**
     * Each call adds another positional path, so several playbooks can be given; all of them
     * precede every option.
     */
    public Builder playbook(String playbook) {
      positional.add(Objects.requireNonNull(playbook, String.format(NON_NULL_MESSAGE, "playbook")));
      return this;
    }


    /**
     * The flag makes the command prompt for the password, which is entered on its standard input
     * at launch and never stands on the command line.
     */
    public Builder askVaultPassword(String password) {
      optional.add("--ask-vault-password");
      // A repeated call adds the flag again but keeps only the last password.
      this.vaultPassword = Objects.requireNonNull(password, String.format(NON_NULL_MESSAGE, "password"));
      return this;
    }

    public Builder flushCache() {
      optional.add("--flush-cache");
      return this;
    }

    public Builder forceHandlers() {
      optional.add("--force-handler");
      return this;
    }

    public Builder listHosts() {
      optional.add("--list-hosts");
      return this;
    }

    public Builder listTags() {
      optional.add("--list-tags");
      return this;
    }

    public Builder listTasks() {
      optional.add("--list-tasks");
      return this;
    }

    public Builder skipTags(String skipTags) {
      optional.add("--skip-tags");
      optional.add(Objects.requireNonNull(skipTags, String.format(NON_NULL_MESSAGE, "skipTags")));
      return this;
    }

    public Builder startAtTask(String startAtTask) {
      optional.add("--start-at-task");
      optional.add(Objects.requireNonNull(startAtTask, String.format(NON_NULL_MESSAGE, "startAtTask")));
      return this;
    }


    public Builder step() {
      optional.add("--step");
      return this;
    }

    public Builder syntaxCheck() {
      optional.add("--syntax-check");
      return this;
    }

    public Builder vaultId(String vaultIds) {
      optional.add("--vault-id");
      optional.add(vaultIds);
      return this;
    }

    public Builder vaultPasswordFile(String vaultPasswordFiles) {
      optional.add("--vault-password-file");
      optional.add(Objects.requireNonNull(vaultPasswordFiles, String.format(NON_NULL_MESSAGE, "vaultPasswordFiles")));
      return this;
    }

    public Builder version() {
      optional.add("--version");
      return this;
    }

    public Builder check() {
      optional.add("--check");
      return this;
    }

    public Builder diff() {
      optional.add("--diff");
      return this;
    }

    public Builder modulePath(String modulePath) {
      optional.add("--module-path");
      optional.add(Objects.requireNonNull(modulePath, String.format(NON_NULL_MESSAGE, "modulePath")));
      return this;
    }

    public Builder extraVars(String extraVars) {
      optional.add("--extra-vars");
      optional.add(Objects.requireNonNull(extraVars, String.format(NON_NULL_MESSAGE, "extraVars")));
      return this;
    }

    /**
     * The count is taken as a string and passed on unparsed; no range check happens here.
     */
    public Builder forks(String forks) {
      optional.add("--forks");
      optional.add(Objects.requireNonNull(forks, String.format(NON_NULL_MESSAGE, "forks")));
      return this;
    }

    public Builder help() {
      optional.add("--help");
      return this;
    }

    public Builder inventory(String inventory) {
      optional.add("-i");
      optional.add(Objects.requireNonNull(inventory, String.format(NON_NULL_MESSAGE, "inventory")));
      return this;
    }

    public Builder limit(String subset) {
      optional.add("--limit");
      optional.add(Objects.requireNonNull(subset, String.format(NON_NULL_MESSAGE, "limit")));
      return this;
    }

    public Builder tags(String tags){
      optional.add("--tags");
      optional.add(Objects.requireNonNull(tags, String.format(NON_NULL_MESSAGE, "tags")));
      return this;
    }

    /**
     * Joins the list into one value, e.g. ["web", "db"] adds "--tags" and "web,db"; an empty list
     * adds "--tags" followed by an empty string.
     */
    public Builder tagsAll(List<String> tags) {
      String commaTags = String.join(",", Objects.requireNonNull(tags, String.format(NON_NULL_MESSAGE, "tags")));
      optional.add("--tags");
      optional.add(commaTags);

      return this;
    }

    public Builder verbose() {
      optional.add("-vvvv");
      return this;
    }

    /**
     * Connection tokens land after every optional token and before the privilege ones.
     */
    public Builder privateKey(String privateKeyFile) {
      connection.add("--private-key");
      connection.add(Objects.requireNonNull(privateKeyFile, String.format(NON_NULL_MESSAGE, "privateKeyFile")));
      return this;
    }

    public Builder scpExtraArgs(String scpExtraArgs) {
      connection.add("--scp-extra-args");
      connection.add(Objects.requireNonNull(scpExtraArgs, String.format(NON_NULL_MESSAGE, "scpExtraArgs")));
      return this;
    }

    public Builder sftpExtraArgs(String sftpExtraArgs) {
      connection.add("--sftp-extra-args");
      connection.add(Objects.requireNonNull(sftpExtraArgs, String.format(NON_NULL_MESSAGE, "sftpExtraArgs")));
      return this;
    }

    public Builder sshCommonArgs(String sshCommonArgs) {
      connection.add("--ssh-common-args");
      connection.add(Objects.requireNonNull(sshCommonArgs, String.format(NON_NULL_MESSAGE, "sshCommonArgs")));
      return this;
    }

    public Builder sshExtraArgs(String sshExtraArgs) {
      connection.add("--ssh-extra-args");
      connection.add(Objects.requireNonNull(sshExtraArgs, String.format(NON_NULL_MESSAGE, "sshExtraArgs")));
      return this;
    }

    public Builder timeout(String timeout) {
      connection.add("--timeout");
      connection.add(Objects.requireNonNull(timeout, String.format(NON_NULL_MESSAGE, "timeout")));
      return this;
    }


    public Builder connection(String connection) {
      this.connection.add("--connection");
      this.connection.add(Objects.requireNonNull(connection, String.format(NON_NULL_MESSAGE, "connection")));
      return this;
    }

    /**
     * Adds only the prompt flag; no password is stored for it, and doLaunchProcess enters only the
     * vault password.
     */
    public Builder askPass() {
      connection.add("--ask-pass");
      return this;
    }

    public Builder user(String remoteUser) {
      connection.add("--user");
      connection.add(Objects.requireNonNull(remoteUser, String.format(NON_NULL_MESSAGE, "remoteUser")));
      return this;
    }

    public Builder becomeMethod(String becomeMethod) {
      privilege.add("--become-method");
      privilege.add(Objects.requireNonNull(becomeMethod, String.format(NON_NULL_MESSAGE, "becomeMethod")));
      return this;
    }

    public Builder becomeUser(String becomeUser) {
      privilege.add("--become-user");
      privilege.add(Objects.requireNonNull(becomeUser, String.format(NON_NULL_MESSAGE, "becomeUser")));
      return this;
    }

    public Builder askBecomePass() {
      privilege.add("--ask-become-pass");
      return this;
    }

    public Builder become() {
      privilege.add("--become");
      return this;
    }

    /**
     * Returns a new instance each time, built from the builder's current lists and fields.
     */
    public AnsiblePlaybook build() {
      return new AnsiblePlaybook(this);
    }
  }
}
