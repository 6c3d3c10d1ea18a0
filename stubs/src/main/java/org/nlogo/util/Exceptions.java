// Stand-in for the modelling environment's API: only the members this project calls.
package org.nlogo.util;

public final class Exceptions {
  private Exceptions() { }
  /** Marks an exception as deliberately dropped. */
  public static void ignore(Throwable t) { }
}
