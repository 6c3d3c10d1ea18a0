// Stand-in for the modelling environment's API: only the members this project calls.
package org.nlogo.api;

/** An extension's entry point: the host calls runOnce, then load. */
public interface ClassManager {
  void runOnce(ExtensionManager em) throws ExtensionException;
  void load(PrimitiveManager primManager) throws ExtensionException;
}
