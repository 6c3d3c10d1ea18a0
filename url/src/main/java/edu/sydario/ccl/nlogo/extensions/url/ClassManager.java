/*
 * Registers a ReadURL instance under the primitive name read-url when the extension is loaded.
 */
package edu.sydario.ccl.nlogo.extensions.url;

import org.nlogo.api.DefaultClassManager;
import org.nlogo.api.PrimitiveManager;

public class ClassManager extends DefaultClassManager {
  public void load(PrimitiveManager primManager) {
    primManager.addPrimitive("read-url", new ReadURL());
  }
}
