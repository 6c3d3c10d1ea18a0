// Stand-in for the modelling environment's API: only the members this project calls.
package org.nlogo.api;

import java.net.MalformedURLException;

/** What a primitive may ask of the model that runs it. */
public interface Context {
  /** Resolves a path against the model's folder. */
  String attachCurrentDirectory(String path) throws MalformedURLException;
  void runCommand(String command, boolean waitForCompletion) throws ExtensionException;
  Object runReporter(String reporter) throws ExtensionException;
  /** The running command is performed again once resumeProgram is called. */
  void pauseProgram();
  void resumeProgram();
  void setVariable(Argument reference, Object value) throws ExtensionException;
}
