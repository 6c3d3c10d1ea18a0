/*
 * Registers three reporter primitives with NetLogo's primitive manager when the extension loads,
 * binding each name to a new instance of its class.
 */
package edu.sydario.ccl.nlogo.extensions.texas;

import org.nlogo.api.DefaultClassManager;
import org.nlogo.api.PrimitiveManager;

// Add our primitives to the primitive manager
public class ClassManager extends DefaultClassManager
{
	public void load(PrimitiveManager primManager)
{
	primManager.addPrimitive("read-url", new ReadURL());
  primManager.addPrimitive("read-file", new ReadFile());
  primManager.addPrimitive("split-tab-delim-string", new SplitTabDelimString());
	}
}
