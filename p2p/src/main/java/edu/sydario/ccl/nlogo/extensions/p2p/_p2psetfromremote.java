/*
 * Command that fetches a value from a remote peer and stores it in a variable, over two calls. On
 * the first call it builds a Record from destination, procedure and parameters, pauses the program
 * and starts the record's thread, which later resumes it. The next call finds scratch set, writes
 * its result into the first argument's variable and clears scratch.
 */
package edu.sydario.ccl.nlogo.extensions.p2p;

import org.nlogo.api.Argument;
import org.nlogo.api.Command;
import org.nlogo.api.Context;
import org.nlogo.api.ExtensionException;
import org.nlogo.api.Syntax;

public class _p2psetfromremote
       implements Command
{
    /**
     * Static, so all instances share one pending request. Non-null means a request is outstanding
     * and the next perform collects it.
     */
    private static Record scratch = null;
    private Peer2PeerHandler p2pHandler;
    private Context context;

    public String getAgentClassString()
    {
        return "O";
    }

    public boolean getSwitchesBoolean()
    {
      return true;
    }

    public Command newInstance(String className)
    {
	p2pHandler = ClassManager.p2pHandler;
        return this;
    }

    public void perform(Argument[] args, Context context)
    throws ExtensionException
    {
	this.context = context;
	if(scratch != null)
	{
	    setVariable(args[0], scratch.getResult());
	    // Clearing it makes the following call start a fresh request instead of reusing the old
	    // result.
	    scratch = null;
        }
        else
        {
	    String toWhom = args[1].getString();
	    String proc = args[2].getString();
	    Object params = args[3].get();

	    scratch = new Record(toWhom,proc,params,context);

	    // Pausing before start keeps the thread's resumeProgram from running ahead of the pause.
	    context.pauseProgram();
	    scratch.start();
	}

    }

    private final void setVariable(Argument arg, Object netLogoValue)
        throws ExtensionException
    {
        System.out.println("Setting variable ("+arg.getClass().getName()+")");
	context.setVariable(arg,netLogoValue);
    }

    public Syntax getSyntax()
    {
      int [] argTypes = new int[]{1023,
				  8,
				  8,
				  159};
      return Syntax.commandSyntax(argTypes);
    }
}
