// Stand-in for the modelling environment's API: only the members this project calls.
package org.nlogo.api;

public interface Argument {
  Object get();
  String getString() throws ExtensionException;
  LogoList getList() throws ExtensionException;
}
