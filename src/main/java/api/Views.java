/*
 * Holds two empty nested interfaces, Events and Pipe, inside a final outer class.
 */
package api;

public final class Views {
  public interface Events {
  }

  public interface Pipe {
  }

}
