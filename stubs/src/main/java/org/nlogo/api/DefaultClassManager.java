// Stand-in for the modelling environment's API: only the members this project calls.
package org.nlogo.api;

public abstract class DefaultClassManager implements ClassManager {
  public void runOnce(ExtensionManager em) throws ExtensionException { }
}
