/*
 * Contract for launching a process that yields a T, declaring launch, interrupt and timeout
 * failures.
 */
package ru.rt.ansible;

import ru.rt.ansible.playbook.AnsibleLaunchException;
import ru.rt.ansible.playbook.AnsiblePlaybook;

public interface LaunchProcess<T> {

  T launchProcess() throws  AnsibleLaunchException, InterruptedException, AnsiblePlaybook.AnsibleTimeoutException;

}
