// Stand-in for the modelling environment's API: only the members this project calls.
package org.nlogo.api;

public interface PrimitiveManager {
  void addPrimitive(String name, Primitive primitive);
}
