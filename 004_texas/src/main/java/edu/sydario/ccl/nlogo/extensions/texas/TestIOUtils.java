/*
 * Checks IOUtils.splitIntoLists and readURL. lineCreator joins one row of fields with tabs and
 * builds the matching list of fields. fileCreator joins those rows with a chosen line delimiter
 * into one input string and collects the row lists as the expected result. Each split test passes
 * the built string to splitIntoLists with a tab delimiter and compares the result with the
 * expected nested list. The URL tests pass only when readURL throws.
 */
package edu.sydario.ccl.nlogo.extensions.texas;

import java.io.IOException;
import java.net.MalformedURLException;

import junit.framework.TestCase;

import org.nlogo.agent.LogoList;
import org.nlogo.util.Exceptions;

public class TestIOUtils extends TestCase {
	
    private final static String[][] simpleLines = new String[][] {
    		new String[] { "hi there.", "how's it going", "5", "6" }, 
    		new String[] { "line2", "stuff", "more stuff", "45", "6.8" },
    		new String[] { "line3", "other stuff", "more stuff", "hi",  "/twe"}
    	};
    /**
     * The third row {""} is an empty line between two delimiters, so it is expected back as a
     * one-field list holding "".
     */
    private final static String[][] complexLines = new String[][] {
    		new String[] { "hi there.", "how's it going", "5", "6" }, 
    		new String[] { "line2", "stuff", "more stuff", "45", "6.8" },
    		new String[] { "" },
    		new String[] { "line4", "other stuff", "more stuff", "hi",  "/twe"}
    	};
	
    private final strictfp ListStringProducer fileCreator(String[][] lines, String lineDelim) {
    	StringBuffer buf = new StringBuffer() ;
    	LogoList linesList = new LogoList() ;
    	for (int i = 0; i < lines.length; i++) {
    		ListStringProducer temp = lineCreator(lines[i]) ;
    		linesList.add(temp.expectedList) ;
    		buf.append(temp.inputString) ;
    		// The delimiter goes only between rows, so the input holds exactly lines.length lines
    		// and ends without a line break.
    		if ((i + 1) < lines.length) {
    			buf.append(lineDelim) ;
    		}
    	}
    	return new ListStringProducer(linesList, buf) ;
    }
    
    private final strictfp ListStringProducer lineCreator(String[] tabs) {
    	StringBuffer buf = new StringBuffer() ;
    	LogoList l = new LogoList(tabs.length) ;
    	for (int i = 0; i < tabs.length; i++) {
    		buf.append(tabs[i]) ;
    		l.add(tabs[i]) ;
    		if ((i + 1) < tabs.length) {
    			buf.append("\t") ;
    		}
    	}
    	return new ListStringProducer(l, buf) ;
    }
    
    private final strictfp void splitIntoStringsHelper(String s, LogoList expected) {
    	assertEquals(expected, IOUtils.splitIntoLists(s, "\t")) ;	
    }
    
    /**
     * Even empty input yields one line with one empty field, because splitting "" gives [""] at
     * both the line and the field level.
     */
    public strictfp void testSplitEmptyString() {
    	LogoList expected = new LogoList() ;
    	
    	LogoList l = new LogoList() ;
    	l.add("") ;
    	
    	expected.add(l) ;
    	
    	splitIntoStringsHelper("", expected) ;
    }
    
    /**
     * A single empty field makes lineCreator produce "" as input, so this reaches the empty-string
     * case through the builder.
     */
    public strictfp void testSplitEmptyLine() {
    	String[] tabs = new String[] {""} ;
    	LogoList expected = new LogoList() ;
    	ListStringProducer temp = lineCreator(tabs) ;
    	expected.add(temp.expectedList) ;
    	
    	splitIntoStringsHelper(temp.inputString, expected) ;
    }
    
    public strictfp void testSplitLine() { 	
    	String[] tabs = new String[] {"hi there.", "how's it going", "5", "6" } ;
    	LogoList expected = new LogoList() ;
    	ListStringProducer temp = lineCreator(tabs) ;
    	expected.add(temp.expectedList) ;
    	
    	splitIntoStringsHelper(temp.inputString, expected) ;
    }
    
    public strictfp void testSplitFile1() {
    	ListStringProducer file = fileCreator(simpleLines, "\n") ;
    	splitIntoStringsHelper(file.inputString, file.expectedList) ;
    }
    
    public strictfp void testSplitFile2() {
    	ListStringProducer file = fileCreator(complexLines, "\n") ;
    	splitIntoStringsHelper(file.inputString, file.expectedList) ;
    }
    
    public strictfp void testSplitFile3() {
    	ListStringProducer file = fileCreator(complexLines, "\r") ;
    	splitIntoStringsHelper(file.inputString, file.expectedList) ;
    }
    
    /**
     * Each CRLF must count as one break; if it counted as two, every break would add an empty line
     * and the lists would differ.
     */
    public strictfp void testSplitFile4() {
    	ListStringProducer file = fileCreator(complexLines, "\r\n") ;
    	splitIntoStringsHelper(file.inputString, file.expectedList) ;
    }
    
    /**
     * The string has no scheme, so the test passes only on MalformedURLException; any other
     * IOException propagates and errors the test.
     */
    public strictfp void testReadURL1() throws IOException {
    	try {
    		IOUtils.readURL("ghjkfghjfh") ;
    		assertTrue(false) ;
    	} catch (MalformedURLException ex) {
    		Exceptions.ignore(ex) ;
    	}
    }
    
    /**
     * Any IOException counts as a pass here; if readURL returns normally, assertTrue(false) fails
     * the test.
     */
    public strictfp void testReadURL2() {
    	try {
    		IOUtils.readURL("http://www.ghjfgjkhfgjkfjkgfjkgfhjkgkfjghjkfghjkghjkajkahjkkjjkfhdg5789454.com/") ;
    		assertTrue(false) ;
    	} catch (IOException ex) {
    		Exceptions.ignore(ex) ;
    	}
    }
    
	public TestIOUtils(String name) {
		super(name) ;
	}

	/**
	 * Pairs an expected nested list with the delimited string it should be split from; the
	 * constructor turns the buffer into a String once.
	 */
	private class ListStringProducer {
    	public LogoList expectedList ;
    	public String inputString ;
    	public ListStringProducer(LogoList l, StringBuffer buf) {
    		this.expectedList = l ;
    		this.inputString = buf.toString() ;
    	}
    }
}
