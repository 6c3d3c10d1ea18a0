/*
 * Command that sends a message to one peer, a list of peers, or everyone through the shared
 * handler. A string destination goes to the single-target send, with EVERYBODY turned into null.
 * Any other value is read as a list, checked to hold only strings, and sent to all its names in
 * one call.
 */
package edu.sydario.ccl.nlogo.extensions.p2p;

import java.util.Iterator;

import org.nlogo.api.Argument;
import org.nlogo.api.Command;
import org.nlogo.api.Context;
import org.nlogo.api.ExtensionException;
import org.nlogo.api.LogoList;
import org.nlogo.api.Syntax;

public class _p2ptell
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

        Object destinationArg = args[0].get();
        if(!(destinationArg instanceof String))
        {
            LogoList destinationList = args[0].getList();

            Iterator it = destinationList.iterator();

            // The whole list is scanned before anything is sent, so one non-string entry aborts
            // with an error and no peer receives the message.
            while(it.hasNext())
            {
                Object current = it.next();
                if(!(current instanceof String))
                    throw new ExtensionException("The list can only contain strings");
            }

            // The loop above guarantees every element is a String before the array conversion. An
            // empty list gives an empty array.
            p2pHandler.sendMessage((String[])args[0].getList().toArray(new String[0]),args[1].get());
        }
        else
        {
            String destination = (String)destinationArg;
            // For example " EVERYBODY " becomes null, which the handler receives as the
            // destination. Other names pass through untrimmed.
            if(destination.trim().equals("EVERYBODY")) destination = null;
            Object messageObject = args[1].get();
            p2pHandler.sendMessage(destination,messageObject);
        }
    }

    public Syntax getSyntax()
    {
        int [] argTypes = { 24,
			    159 };
        return Syntax.commandSyntax(argTypes);
    }
}
