// Stand-in for the modelling environment's API: only the members this project calls.
package org.nlogo.api;

public interface Primitive {
  String getAgentClassString();
  Syntax getSyntax();
  Primitive newInstance(String name);
}
