// Stand-in for the modelling environment's API: only the members this project calls.
package org.nlogo.api;

public interface Reporter extends Primitive {
  Reporter newInstance(String name);
  Object report(Argument[] args, Context context) throws ExtensionException, LogoException;
}
