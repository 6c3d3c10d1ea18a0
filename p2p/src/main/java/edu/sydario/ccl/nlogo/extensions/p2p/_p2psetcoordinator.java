/*
 * Command that takes one argument and passes it to the shared handler as the new coordinator
 * address. It keeps no state of its own, and newInstance returns the same object each time.
 */
package edu.sydario.ccl.nlogo.extensions.p2p;

import org.nlogo.api.Argument;
import org.nlogo.api.Command;
import org.nlogo.api.Context;
import org.nlogo.api.ExtensionException;
import org.nlogo.api.Syntax;

public class _p2psetcoordinator
       implements Command
{

    public String getAgentClassString()
    {
        return "OTP";
    }

    public boolean getSwitchesBoolean()
    {
      return false;
    }

    public Command newInstance(String className)
    {
      return this;
    }

    public void perform(Argument[] args, Context context)
    throws ExtensionException
    {
      Peer2PeerHandler p2pHandler = ClassManager.p2pHandler;
      
      // The cast throws ClassCastException, not ExtensionException, if the value is not a String.
      String newIP = (String)args[0].get();
      p2pHandler.setPeerCoordinatorByIP(newIP);
    }

    public Syntax getSyntax()
    {
      int [] argTypes = { 8 };
      return Syntax.commandSyntax(argTypes);
    }
}
