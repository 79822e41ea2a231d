/*
 * Lists three message kinds: ACTION, AGENT and ANSIBLE, for message classification.
 */
package api.enums.ws;

public enum MessageType {
  ACTION,
  AGENT,
  ANSIBLE
}
