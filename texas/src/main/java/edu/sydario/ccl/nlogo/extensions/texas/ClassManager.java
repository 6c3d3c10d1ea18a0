/*
 * Registers three primitives with NetLogo when the extension loads, binding each name to a new
 * handler instance.
 */
package edu.sydario.ccl.nlogo.extensions.texas;

import org.nlogo.api.DefaultClassManager;
import org.nlogo.api.PrimitiveManager;

public class ClassManager extends DefaultClassManager {
  public void load(PrimitiveManager primManager) {
    // Each string is the name NetLogo code calls, after the extension's name prefix.
    primManager.addPrimitive("read-url", new ReadURL());
    primManager.addPrimitive("read-file", new ReadFile());
    primManager.addPrimitive("split-tab-delim-string", new SplitTabDelimString());
  }        
}
