/*
 * Reporter that takes one string argument and reads the content at that URL through
 * URLUtils.readURL. It reports the text, or false when reading throws IOException.
 */
package edu.sydario.ccl.nlogo.extensions.url;

import java.io.IOException;

import org.nlogo.api.Argument;
import org.nlogo.api.Context;
import org.nlogo.api.ExtensionException;
import org.nlogo.api.Reporter;
import org.nlogo.api.Syntax;

public class ReadURL implements Reporter {

  /**
   * Each call returns a new ReadURL, which holds no fields, so instances share nothing.
   */
  public Reporter newInstance(String name) {
    return new ReadURL();
  }

  // usable from observer, turtle and patch contexts
  public String getAgentClassString() {
    return "OTP";
  }
  
  public Object report(Argument args[], Context context)
    throws ExtensionException {
      try{
      // Only args[0] is used, and exceptions other than IOException propagate to the caller.
      return URLUtils.readURL(args[0].getString());
      }
      // a URL that can't be read reports false
      catch(IOException ex){
        return Boolean.FALSE;
      }
  }

  public Syntax getSyntax() {
    return Syntax.reporterSyntax(
       new int[] {4}, 4);
  }

}
