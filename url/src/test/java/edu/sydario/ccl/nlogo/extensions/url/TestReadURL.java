package edu.sydario.ccl.nlogo.extensions.url;

import java.io.File;
import java.nio.file.Files;

import junit.framework.TestCase;

import edu.sydario.ccl.nlogo.host.HostRunner;

/**
 * Runs the registered read-url reporter the way a model calls it.
 */
public class TestReadURL extends TestCase {
  public void testReadURL() throws Exception {
    HostRunner host = new HostRunner(System.out, "url=" + ClassManager.class.getName());
    File page = File.createTempFile("page", ".txt");
    page.deleteOnExit();
    Files.writeString(page.toPath(), "some text\n");
    assertEquals("some text\n", host.run("url:read-url \"" + page.toURI() + "\""));
    // a URL that can't be read reports false
    assertEquals(Boolean.FALSE, host.run("url:read-url \"http://127.0.0.1:1/\""));
  }
}
