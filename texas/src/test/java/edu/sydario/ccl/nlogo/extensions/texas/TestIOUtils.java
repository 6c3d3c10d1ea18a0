/*
 * Tests IOUtils.splitIntoLists by building input text from tables of fields together with the
 * nested LogoList it should split into, then comparing the two. lineCreator joins one row with
 * tabs and collects its fields, and fileCreator joins those lines with a chosen terminator. The
 * same table is therefore checked with "\n", "\r" and "\r\n" line endings. Two further tests check
 * that readURL throws for a string that is not a URL and for a host it cannot reach.
 */
package edu.sydario.ccl.nlogo.extensions.texas;

import java.io.IOException;
import java.net.MalformedURLException;

import junit.framework.TestCase;

import org.nlogo.api.LogoList;
import org.nlogo.util.Exceptions;

/**
    TestIOUtils -- Tests the functionality of the IOUtils class.
*/
public class TestIOUtils extends TestCase {

    public TestIOUtils( final String name) { super( name); }

    /**
     * Every line ends in a non-empty field.
     */
    private static final String[][] simpleLines = {
        { "hi there.", "how's it going", "5", "6"},
        { "line2", "stuff", "more stuff", "45", "6.8"},
        { "line3", "other stuff", "more stuff", "hi", "/twe"}
        };

    /**
     * The empty middle row checks that a blank interior line survives as a list holding one empty
     * field. For example, "a\n\nb" splits into three lines, and the blank one gives [""]. It is
     * not placed last because String.split drops trailing empty lines.
     */
    private static final String[][] complexLines = {
        { "hi there.", "how's it going", "5", "6"},
        { "line2", "stuff", "more stuff", "45", "6.8"},
        { ""},
        { "line4", "other stuff", "more stuff", "hi", "/twe"}
        };

    /**
     * Returns both the joined text and the list of per-line field lists it should produce.
     */
    private strictfp ListStringProducer fileCreator(
        final String[][] lines, final String lineDelim) {
        final StringBuffer buf = new StringBuffer( );
        final LogoList linesList = new LogoList();
        for (int i = 0; i < lines.length; i++) {
             final ListStringProducer temp = lineCreator( lines[ i]);
             linesList.add( temp.expectedList);
             buf.append( temp.inputString);
             // The terminator goes only between lines, because a trailing one adds no line and
             // would still be accepted.
             if (( i + 1) < lines.length) { buf.append( lineDelim); }
             }
      return new ListStringProducer( linesList, buf);
             }

    /**
     * No tab follows the last field, since a trailing tab would add an empty field.
     */
    private strictfp ListStringProducer lineCreator( final String[] tabs) {
         final StringBuffer buf = new StringBuffer( );
         final LogoList l = new LogoList( tabs.length);
         for (int i = 0; i < tabs.length; i++) {
             buf.append( tabs[ i]);
             l.add( tabs[ i]);
             if (( i + 1) < tabs.length) { buf.append( "\t"); }
             }
         return new ListStringProducer( l, buf);
         }

    /**
     * The "\t" delimiter is used as a regular expression that matches a single tab.
     */
    private strictfp void splitIntoStringsHelper( final String s, final LogoList expected) {
        assertEquals(
            expected, IOUtils.splitIntoLists( s, "\t"));
            }


    /**
     * Pairs the text fed to splitIntoLists with the nested list expected back.
     */
    private strictfp class ListStringProducer {
      public LogoList expectedList;
      public String inputString;

      public ListStringProducer( final LogoList l, final StringBuffer buf) {
        expectedList = l;
        inputString = buf.toString();
      }
    }

    /**
     * "".split returns one empty string, so the expected result is one line holding one empty
     * field rather than an empty list.
     */
    public strictfp void testSplitEmptyString() {
        final LogoList expected = new LogoList( );
        final LogoList l = new LogoList();
        l.add("");
        expected.add( l );
        splitIntoStringsHelper( "", expected);
        }

    public strictfp void testSplitEmptyLine() {
        final String[] tabs = { ""};
        final LogoList expected = new LogoList( );
        final  ListStringProducer temp = lineCreator( tabs );
        expected.add( temp.expectedList);
        splitIntoStringsHelper( temp.inputString, expected);
        }

    public strictfp void testSplitLine() {
        final String[] tabs = { "hi there.", "how's it going", "5", "6"};
        final LogoList expected = new LogoList( );
        final ListStringProducer temp = lineCreator( tabs);
        expected.add( temp.expectedList);
        splitIntoStringsHelper( temp.inputString, expected);
        }

    public strictfp void testSplitFile1() {
      final ListStringProducer file = fileCreator( simpleLines,"\n");
        splitIntoStringsHelper( file.inputString, file.expectedList);
        }

    public strictfp void testSplitFile2() {
      final  ListStringProducer file = fileCreator( complexLines,"\n");
        splitIntoStringsHelper( file.inputString, file.expectedList);
        }

    public strictfp void testSplitFile3() {
      final  ListStringProducer file = fileCreator( complexLines,"\r");
        splitIntoStringsHelper( file.inputString, file.expectedList);
    }

    public strictfp void testSplitFile4() {
      final  ListStringProducer file = fileCreator( complexLines,"\r\n");
        splitIntoStringsHelper( file.inputString, file.expectedList);
    }

    /**
     * assertTrue(false) fails the test if readURL returns without throwing.
     */
    public strictfp void testReadURL1( ) throws IOException {
    try {
        IOUtils.readURL( "ghjkfghjfh");
        assertTrue( false);
    } catch (final MalformedURLException ex) {
            Exceptions.ignore( ex);
    }
    }

    /**
     * MalformedURLException is a subclass of IOException, so either failure passes this test.
     */
    public strictfp void testReadURL2( ) {
    try {
        IOUtils.readURL(
    "http://www.ghjfgjkhfgjkfjkgfjkgfhjkgkfjghjkfghjkghjkajkahjkkjjkfhdg5789454.com/");
        assertTrue( false);
    } catch (final IOException ex) {
        Exceptions.ignore( ex);
    }
    }
}
