package edu.sydario.ccl.nlogo.extensions.texas;

import java.io.File;
import java.io.IOException;

import org.nlogo.api.ExtensionException;
import org.nlogo.api.LogoList;
import org.nlogo.util.LocalFile;
import org.nlogo.util.Utils;

public class IOUtils{
	
	/**
	 * Splits the fileString into individual strings, representing a file with lines of Tab separated
	 * strings, to a full LogoList of LogoLists of Strings
	 */
	static public LogoList splitIntoLists(String fileString, String fieldDelimiter){
		// "\r\n" matches before "\r", so it is one break. Trailing empty lines are dropped; ""
		// yields one empty line.
		String lines[] = fileString.split("(\n|\r\n|\r|\u0085|\u2028|\u2029)");
		LogoList entireFileList = new LogoList(lines.length);
    for(int i = 0; i < lines.length; i++){
			// The delimiter is a regex; trailing empty fields are kept, so "a\tb\t\t" gives
			// ["a", "b", "", ""].
			String fields[] = lines[i].split(fieldDelimiter, -1);
			LogoList lineFields = new LogoList(fields.length);
			for(int j = 0; j < fields.length; j++){
				lineFields.add(fields[j]);
			}
			entireFileList.add(lineFields);
		}
		return entireFileList;		
	}


static public String readFile(String path) throws ExtensionException{
  try {
      return LocalFile.readFile(new File(path));}
   catch (IOException ex) {
    throw new ExtensionException(ex.getMessage());
  }}

static public String readURL(String url) throws IOException{
    return Utils.url2String(url);
}

	private IOUtils() {
	    throw new IllegalStateException();
	  }
}
