// Stand-in for the modelling environment's API: only the members this project calls.
package org.nlogo.api;

public abstract class DefaultReporter implements Reporter {
  public Reporter newInstance(String name) { return this; }
}
