/*
 * Unit tests for IOUtils. The split tests build the input text and the list it should parse to in
 * one pass, so both come from the same field arrays and stay in step. lineCreator joins fields
 * with tabs, and fileCreator joins such lines with a chosen line break. splitIntoStringsHelper
 * then compares the tab-split result of splitIntoLists with the expected nested list. The readURL
 * tests expect an exception for a malformed address and for an unreachable host.
 */
package edu.sydario.ccl.nlogo.extensions.texas;

import java.io.IOException;
import java.net.MalformedURLException;

import junit.framework.TestCase;

import org.nlogo.api.LogoList;
import org.nlogo.util.Exceptions;

public strictfp class TestIOUtils extends TestCase {

  private static final String[][] simpleLines = {
    {"hi there.", "how's it going", "5", "6"},
      {"line2", "stuff", "more stuff", "45", "6.8"},
    {"line3", "other stuff", "more stuff", "hi", "/twe"}
  };
  
  /**
   * No break follows the last row, so the split never sees a trailing line break; for example,
   * rows {"a","b"} and {"c"} with "\r\n" give "a\tb\r\nc".
   */
  private final ListStringProducer fileCreator(String[][] lines, String lineDelim) {
    StringBuffer buf = new StringBuffer();
    LogoList linesList = new LogoList();
    for (int i = 0; i < lines.length; i++) {
      ListStringProducer temp = lineCreator(lines[i]);
      linesList.add(temp.expectedList);
      buf.append(temp.inputString);
      if ((i + 1) < lines.length) // add line delimiter unless it's the last line
        buf.append(lineDelim);
    }
    return new ListStringProducer(linesList, buf);
  }
  
  private final ListStringProducer lineCreator(String[] tabs) {
    StringBuffer buf = new StringBuffer();
    LogoList l = new LogoList(tabs.length);
    for (int i = 0; i < tabs.length; i++) {
      buf.append(tabs[i]);
      l.add(tabs[i]);
      // No tab after the last field: a trailing tab would yield an empty final field.
      if ((i + 1) < tabs.length) // add tab unless it's the last field
        buf.append("\t");
    }
    return new ListStringProducer(l, buf);
  }
 
  private final void splitIntoStringsHelper(String s, LogoList expected) {
    assertEquals(expected, IOUtils.splitIntoLists(s, "\t"));
  }

  /**
   * Even empty input yields one line holding one empty field, because String.split on "" returns a
   * single empty string.
   */
  public void testSplitEmptyString () {
    LogoList expected = new LogoList();
    LogoList l = new LogoList();
    l.add("");
    expected.add(l);
		splitIntoStringsHelper("", expected);
	}

  /**
   * A single empty field makes an empty input string, so this reaches the same case through
   * lineCreator.
   */
  public void testSplitEmptyLine () {
    String tabs [] = {""};
    LogoList expected = new LogoList();
    ListStringProducer temp = lineCreator(tabs);
    expected.add(temp.expectedList);
		splitIntoStringsHelper(temp.inputString, expected);
}

  public void testSplitLine () {
    String tabs [] = {"hi there.", "how's it going", "5", "6"};
    LogoList expected = new LogoList();
    ListStringProducer temp = lineCreator(tabs);
    expected.add(temp.expectedList);
		splitIntoStringsHelper(temp.inputString, expected);
	}

  public void testSplitFile1(){
    ListStringProducer file = fileCreator(simpleLines, "\n");
    splitIntoStringsHelper(file.inputString, file.expectedList);

  }

  private static final String[][] complexLines = {
    {"hi there.", "how's it going", "5", "6"},
      {"line2", "stuff", "more stuff", "45", "6.8"},
      {""}, 
    {"line4", "other stuff", "more stuff", "hi", "/twe"}
  };

  /**
   * The empty third row makes two breaks in a row, which must come back as a line with one empty
   * field.
   */
  public void testSplitFile2(){
    ListStringProducer file = fileCreator(complexLines, "\n");
    splitIntoStringsHelper(file.inputString, file.expectedList);
  }

  public void testSplitFile3(){
    ListStringProducer file = fileCreator(complexLines, "\r");
    splitIntoStringsHelper(file.inputString, file.expectedList);
  }


  /**
   * The "\r\n" alternative must match as one break rather than "\r" then "\n", or an extra empty
   * line would appear.
   */
  public void testSplitFile4(){
    ListStringProducer file = fileCreator(complexLines, "\r\n");
    splitIntoStringsHelper(file.inputString, file.expectedList);
  }

  public void testReadURL1() throws IOException {
    try {
      IOUtils.readURL("ghjkfghjfh");
      // Reaching this line means no exception was thrown, which fails the test.
      assertTrue(false);
    } catch (MalformedURLException ex) {
      Exceptions.ignore(ex);
    }
  }

  /**
   * Passes only while name lookup for this host fails, so that some IOException is raised.
   */
  public void testReadURL2() {
    try {
      IOUtils.readURL("http://www.ghjfgjkhfgjkfjkgfjkgfhjkgkfjghjkfghjkghjkajkahjkkjjkfhdg5789454.com/");
      assertTrue(false);
    } catch (IOException ex) {
      Exceptions.ignore(ex);
    }
  }

	  public TestIOUtils(String name) {
    super(name);
  }

  /**
   * Pairs an expected parse result with the text that should produce it; the buffer is fixed into
   * a String at construction.
   */
  private class ListStringProducer {
    public LogoList expectedList;
    public String inputString;

    public ListStringProducer(LogoList l, StringBuffer buf) {
      expectedList = l;
      inputString = buf.toString();
    }
  }
}
