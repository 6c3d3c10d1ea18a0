package edu.sydario.ccl.nlogo.extensions.texas;

import java.io.IOException;

import org.nlogo.api.Argument;
import org.nlogo.api.Context;
import org.nlogo.api.ExtensionException;
import org.nlogo.api.LogoException;
import org.nlogo.api.Reporter;
import org.nlogo.api.Syntax;

    /**
    The ReadURL primitive works as follows: it accepts a String representing a valid URL
    and returns the contents as a String.
    */

public class ReadURL implements Reporter {
    
    public org.nlogo.api.Reporter newInstance( String name) { return new ReadURL(); }
    
    public String getAgentClassString(){ return "OTP"; }

    /**
    The report method accepts one argument, a string representing a URL.
    It then calls the IOUtils class to load the file's contents as a String, returns it to NetLogo.
    
    @return The file's contents, or boolean false if an IOException is encountered.
    @param args The only argument must be a String representing a well-formed URL.
    */
    public Object report( final Argument args[], final Context context )
        throws ExtensionException, LogoException {
        try {
            return IOUtils.readURL( args[ 0].getString());
            }
        catch( IOException ex) { return Boolean.FALSE; }
        }

    public Syntax getSyntax() {
        int[] right = { 4};
        int ret = 4;
        return Syntax.reporterSyntax( right, ret);
        }
}
