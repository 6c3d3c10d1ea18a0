/*
 * Runs the texas extension's primitives through a HostRunner loaded with its ClassManager,
 * comparing each reported value with what a model would get back.
 */
package edu.sydario.ccl.nlogo.extensions.texas;

import java.io.File;

import junit.framework.TestCase;

import org.nlogo.agent.Dump;
import org.nlogo.api.ExtensionException;

import edu.sydario.ccl.nlogo.host.HostRunner;

/**
    TestPrimitives -- runs the registered primitives the way a model calls them.
    The tests run in the model's folder, which holds notes.txt.
*/
public class TestPrimitives extends TestCase {

    /**
     * Must match notes.txt in the working folder exactly: a tab-separated header and one row.
     */
    private static final String NOTES = "name\tage\nann\t31\n";

    private HostRunner host;

    public TestPrimitives( final String name) { super( name); }

    protected void setUp( ) throws Exception {
        // Each test gets a fresh host with the extension registered under the texas prefix.
        host = new HostRunner( System.out, "texas=" + ClassManager.class.getName());
        }

    public void testReadFile( ) throws Exception {
        assertEquals( NOTES, host.run( "texas:read-file \"notes.txt\""));
        try {
            host.run( "texas:read-file \"missing.txt\"");
            // Reached only if reading a missing file threw nothing.
            fail( );
        } catch( final ExtensionException ex) {
            assertTrue( ex.getMessage( ), ex.getMessage( ).contains( "missing.txt"));
            }
        }

    public void testReadURL( ) throws Exception {
        final String url = new File( "notes.txt").toURI( ).toString( );
        assertEquals( NOTES, host.run( "texas:read-url \"" + url + "\""));
        // Nothing is expected to listen on loopback port 1, so the read fails and reports false
        // instead of throwing.
        assertEquals( Boolean.FALSE, host.run( "texas:read-url \"http://127.0.0.1:1/\""));
        }

    public void testSplitTabDelimString( ) throws Exception {
        // Each line becomes a list of its tab-separated fields.
        assertEquals( "[[\"name\" \"age\"] [\"ann\" \"31\"]]", Dump.logoObject(
            host.run( "texas:split-tab-delim-string \"name\\tage\\nann\\t31\""), true, false));
        // A trailing tab yields an empty last field, so the row keeps two entries.
        assertEquals( "[[\"name\" \"age\"] [\"bob\" \"\"]]", Dump.logoObject(
            host.run( "texas:split-tab-delim-string \"name\\tage\\nbob\\t\""), true, false));
        }
}
