/*
 * Reporter that returns the shared handler's current identity unchanged. It takes no arguments,
 * and newInstance hands back this same object.
 */
package edu.sydario.ccl.nlogo.extensions.p2p;

import org.nlogo.api.Argument;
import org.nlogo.api.Context;
import org.nlogo.api.ExtensionException;
import org.nlogo.api.Reporter;
import org.nlogo.api.Syntax;

public final class _p2pgetidentity
    implements Reporter
{

    public final String getAgentClassString()
    {
	return "OTP";
    }

    public final Reporter newInstance(String className)
    {
	return this;
    }

    public final Object report(Argument args[], Context context)
    throws ExtensionException
    {
	// No copy, conversion or check is made here, so any null or odd value from the handler reaches
	// the model as is.
	return ClassManager.p2pHandler.getIdentity();
    }

    public final Syntax getSyntax()
    {
	return Syntax.reporterSyntax(8);
    }
}
