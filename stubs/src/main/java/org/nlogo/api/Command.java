// Stand-in for the modelling environment's API: only the members this project calls.
package org.nlogo.api;

public interface Command extends Primitive {
  Command newInstance(String name);
  void perform(Argument[] args, Context context) throws ExtensionException, LogoException;
}
