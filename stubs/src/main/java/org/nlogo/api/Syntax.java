// Stand-in for the modelling environment's API: only the members this project calls.
package org.nlogo.api;

/** Argument and result types of a primitive; the stand-in host does not check them. */
public final class Syntax {
  private Syntax() { }
  public static Syntax reporterSyntax(int[] right, int ret) { return new Syntax(); }
  public static Syntax reporterSyntax(int ret) { return new Syntax(); }
  public static Syntax commandSyntax(int[] right) { return new Syntax(); }
}
