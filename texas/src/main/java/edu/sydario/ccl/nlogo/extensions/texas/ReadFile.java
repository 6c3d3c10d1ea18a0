package edu.sydario.ccl.nlogo.extensions.texas;

import java.net.MalformedURLException;

import org.nlogo.api.Argument;
import org.nlogo.api.Context;
import org.nlogo.api.ExtensionException;
import org.nlogo.api.LogoException;
import org.nlogo.api.Reporter;
import org.nlogo.api.Syntax;

    /**
    The ReadFile primitive reads a file into a string and returns the result.
    The file is assumed to be located on the local drive.
    */

public class ReadFile implements Reporter {
    
    public org.nlogo.api.Reporter newInstance( String name) { return new ReadFile(); }
    
    public String getAgentClassString(){ return "OTP"; }

    /**
    The report method accepts one argument, a string naming a file location.
    It then calls the IOUtils class to load the file's contents as a string, returns it to NetLogo.
    
    @return The file's contents.
    @param args[ 0] A string representing the file. The default directory (relative path)
    of the file is the model's.
    */

    public Object report( final Argument args[], final Context context )
        throws ExtensionException, LogoException {
        // Relative paths are resolved against the model's directory before reading. Read failures
        // arrive as the ExtensionException thrown by readFile.
        try { return IOUtils.readFile( context.attachCurrentDirectory( args[ 0].getString())); }
        catch( MalformedURLException ex) { // this should never happen because we're using the local file.
            throw new ExtensionException( args[ 0].getString() + " is not a valid path name: " +
                    ex.getMessage());
            }
        }

    public Syntax getSyntax() {
        int[] right = { 4};
        int ret = 4;
        return Syntax.reporterSyntax( right, ret);
        }
}
