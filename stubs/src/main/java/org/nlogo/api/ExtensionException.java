// Stand-in for the modelling environment's API: only the members this project calls.
package org.nlogo.api;

public class ExtensionException extends Exception {
  public ExtensionException(String message) { super(message); }
}
