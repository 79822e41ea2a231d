/*
 * Checked launch-failure exception; being an IOException, IOException handlers also catch it.
 */
package ru.rt.ansible.playbook;

import java.io.IOException;

@SuppressWarnings("serial")
public class AnsibleLaunchException extends IOException {
   public AnsibleLaunchException (String msg) {
    super (msg);
  }
}
