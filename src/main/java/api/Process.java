/*
 * Declares an empty public class in the api package with no fields or methods.
 */
package api;

public class Process {
}
