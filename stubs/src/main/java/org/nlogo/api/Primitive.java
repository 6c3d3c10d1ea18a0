// Stand-in for the modelling environment's API: only the members this project calls.
package org.nlogo.api;

public interface Primitive {
  Primitive newInstance(String name);
}
