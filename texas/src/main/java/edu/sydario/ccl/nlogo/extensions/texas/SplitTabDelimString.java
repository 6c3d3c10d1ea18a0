package edu.sydario.ccl.nlogo.extensions.texas;

import org.nlogo.api.Argument;
import org.nlogo.api.Context;
import org.nlogo.api.ExtensionException;
import org.nlogo.api.LogoException;
import org.nlogo.api.Reporter;
import org.nlogo.api.Syntax;

    /**
    The SplitTabDelimString primitive accepts one argument, a string holding tab-delimited
    lines of text.
    It will break apart the string into lines and each line into its tab-separated fields,
    using the Java API.
    It will then return the broken apart strings in a list of lists,
    with one list of strings per line.
    */

public class SplitTabDelimString implements Reporter {
    
    public org.nlogo.api.Reporter newInstance( String name) { return new SplitTabDelimString(); }
    
    public String getAgentClassString(){ return "OTP"; }

    /**
    @return A list of lists.
    @param args A string representing the entire text.
    */

    public Object report( final Argument args[], final Context context )
        throws ExtensionException, LogoException {
            // A tab is a plain character in a regular expression, so no escaping is needed.
            return IOUtils.splitIntoLists( args[ 0].getString(), "\t");
        }

    public Syntax getSyntax() {
        int[] right = { 4};
        int ret = 8;
        return Syntax.reporterSyntax( right, ret);
        }
}
