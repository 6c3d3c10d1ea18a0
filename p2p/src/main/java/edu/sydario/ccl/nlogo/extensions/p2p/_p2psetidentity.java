/*
 * Command that stores the calling context in the shared handler and sets the handler's identity to
 * the given string. The name EVERYBODY is skipped, so the identity stays as it was.
 */
package edu.sydario.ccl.nlogo.extensions.p2p;

import org.nlogo.api.Argument;
import org.nlogo.api.Command;
import org.nlogo.api.Context;
import org.nlogo.api.ExtensionException;
import org.nlogo.api.Syntax;

public class _p2psetidentity
       implements Command
{

    public String getAgentClassString()
    {
        return "O";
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
      // The context is stored even when the identity is left unchanged.
      ClassManager.p2pHandler.context = context;
      String newIdentity = args[0].getString();
      // Exact match only: " EVERYBODY" with spaces is accepted as an identity here, while the tell
      // command trims before comparing.
      if(!newIdentity.equals("EVERYBODY"))
        ClassManager.p2pHandler.setIdentity(newIdentity);
    }

    public Syntax getSyntax()
    {
      int [] argTypes = { 8 };
      return Syntax.commandSyntax(argTypes);
    }
}
