package edu.sydario.ccl.nlogo.extensions.texas;

import org.nlogo.api.LoadOnlyClassManager;
import org.nlogo.api.PrimitivesManager;

public class ClassManager extends LoadOnlyClassManager {
  public void load(PrimitivesManager primManager) {
    // These strings are the primitive names models call, so renaming one breaks every model that
    // uses it.
    primManager.addPrimitive("read-url", new ReadURL());
    primManager.addPrimitive("read-file", new ReadFile());
    primManager.addPrimitive("split-tab-delim-string", new SplitTabDelimString());
  }        
}
