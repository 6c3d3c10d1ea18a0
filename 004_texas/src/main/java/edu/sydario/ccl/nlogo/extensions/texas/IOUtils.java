package edu.sydario.ccl.nlogo.extensions.texas;

import java.io.File;
import java.io.IOException;

import org.nlogo.agent.LogoList;
import org.nlogo.api.ExtensionException;
import org.nlogo.util.Utils;

public class IOUtils {
	/**
	 * fieldDelimiter is a regex, not a literal. String.split drops trailing empty strings, so
	 * trailing blank lines vanish, while fields are split with limit -1, so trailing empty fields
	 * stay. An empty input gives one line with one empty field. \r\n is listed before \r so that
	 * CRLF counts as a single break.
	 */
	public static LogoList splitIntoLists(String fileString, String fieldDelimiter) {
		// any line terminator: LF, CRLF, CR, NEL, LS or PS
		String[] lines = fileString.split("(\n|\r\n|\r|\u0085|\u2028|\u2029)");
		LogoList entireFileList = new LogoList(lines.length) ;
		for (int i = 0; i < lines.length; i++) {
	    	String[] fields = lines[i].split(fieldDelimiter, -1);
	    	LogoList lineFields = new LogoList(fields.length) ;
	    	for (int j = 0; j < fields.length; j++) {
	    		lineFields.add(fields[j]) ;
	    	}
	    	entireFileList.add(lineFields) ;
	    }
	    return entireFileList ;
	}
	
	public static String readFile(String path) throws ExtensionException {
		try {
			return org.nlogo.util.File.readFile(new File(path)) ;
		} catch (IOException ex) {
			// Only the message is kept; the IOException itself is not attached.
			throw new ExtensionException(ex.getMessage()) ;
		}	
	}
	
	public static String readURL(String url) throws IOException {
		return Utils.url2String(url) ;
	}

	private IOUtils() {
		throw new IllegalStateException() ;
	}
	
}
