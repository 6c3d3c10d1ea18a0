/*
 * Reporter that returns the peer names held by the shared handler as a new NetLogo list, in the
 * array's order. newInstance returns this same object, so one instance serves every use.
 */
package edu.sydario.ccl.nlogo.extensions.p2p;

import org.nlogo.api.Argument;
import org.nlogo.api.Context;
import org.nlogo.api.ExtensionException;
import org.nlogo.api.LogoList;
import org.nlogo.api.Reporter;
import org.nlogo.api.Syntax;

public final class _p2peverybody_else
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
        LogoList newlist = new LogoList();

        // Each name is copied into the list one by one. An empty array yields an empty list.
        String others[] = ClassManager.p2pHandler.getPeerNames();
        for(int i=0;i<others.length;i++)
        {
            newlist.add(others[i]);
        }
	return newlist;
    }

    public final Syntax getSyntax()
    {
	return Syntax.reporterSyntax(16);
    }
}
