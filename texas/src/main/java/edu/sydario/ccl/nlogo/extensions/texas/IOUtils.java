package edu.sydario.ccl.nlogo.extensions.texas;

import java.io.File;
import java.io.IOException;

import org.nlogo.api.ExtensionException;
import org.nlogo.api.LogoList;
import org.nlogo.util.LocalFile;
import org.nlogo.util.Utils;

/**
The IOUtils class provides a simple wrapper to provide common file IO operations.
*/
public class IOUtils {
    
    private IOUtils() { throw new IllegalStateException(); }

    /**
    splitIntoLists splits the given file contents into a list
    of lists of fields, one list per line. Lines may end with Unix, Windows,
    old Mac or Unicode line terminators.
    
    @param fileString A String representing the contents of the file.
    @param fieldDelimiter The field delimiter, given as a regular expression.
    @return A list as described above.
    */
    public static LogoList splitIntoLists(String fileString, String fieldDelimiter) {
        // \r\n is listed before \r, so a Windows terminator counts as one break rather than two.
        // Otherwise an empty line would appear between every pair of lines.
        String[] lines = fileString.split( "(\n|\r\n|\r|\u0085|\u2028|\u2029)");
        // The count passed here only sets the initial size; the list starts empty and is filled by
        // add.
        LogoList entireFileList = new LogoList( lines.length);
        for (int i = 0; i < lines.length; i++) {
            // fieldDelimiter is a regular expression, so callers must escape regex metacharacters.
            String[] fields = lines[i].split( fieldDelimiter, -1);
            LogoList lineFields = new LogoList( fields.length);
            for (int j = 0; j < fields.length; j++) {
                lineFields.add( fields[j]);
                }
            entireFileList.add( lineFields);
            } // lines cycle.
        return entireFileList;
         }
        
    
    /**
    readFile returns the contents of a file as a String.
    
    @param path A String file path, either local or fully-qualified.
    @return The file's contents as a String.
    */
    public static String readFile( String path) throws ExtensionException {
        try {
            // Any read failure is rethrown as an ExtensionException carrying only the message, so
            // the original exception type is not passed on.
            return LocalFile.readFile( new File( path));
            }
        catch( IOException ex) { throw new ExtensionException( ex.getMessage()); }
        }
    
    /**
    readURL returns the (text/plain) contents of the target URL as a String.
    It'll throw an IOException if the read operation failed.
    
    @param url A String URL, either local or fully-qualified.
    @return The file's contents as a String.
    @throws MalformedURLException If the given URL string is incorrectly formatted, or there was a host error.
    @throws IOException If the url connection was unable to be established.
    */
    public static String readURL( String url) throws IOException {
        // Failures propagate unchanged. A MalformedURLException is also an IOException, so callers
        // catching IOException get both.
        return Utils.url2String( url);
        }

}
