// Stand-in for the modelling environment's API: only the members this project calls.
package org.nlogo.api;

import java.util.ArrayList;

/** A model's list value. */
public class LogoList extends ArrayList<Object> {
  public LogoList() { }
  public LogoList(int initialCapacity) { super(initialCapacity); }
}
