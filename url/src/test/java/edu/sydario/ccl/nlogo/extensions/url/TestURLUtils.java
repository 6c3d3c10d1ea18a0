/*
 * JUnit tests that check URLUtils.readURL throws on inputs it can't read. If the call returns
 * normally, assertTrue(false) fails the test.
 */
package edu.sydario.ccl.nlogo.extensions.url;

import java.io.IOException;
import java.net.MalformedURLException;

import junit.framework.TestCase;

import org.nlogo.util.Exceptions;

public strictfp class TestURLUtils  extends TestCase {
  public void testReadURL1() throws IOException {
    try {
      URLUtils.readURL("ghjkfghjfh");
      assertTrue(false);
    }
    catch(MalformedURLException ex){
      Exceptions.ignore(ex);
    }
  }

  public void testReadURL2() {
    try {
      URLUtils.readURL("http://www.ghjfgjkhfgjkfjkgfjkgfhjkgkfjghjkfghjkghjkajkahjkkjjkfhdg5789454.com/");
      assertTrue(false);
    }
    catch(IOException ex){
      Exceptions.ignore(ex);
    }
  }
  
  public void testReadURL3() {
    try {
      URLUtils.readURL("http://lab.example/");
      assertTrue(false);
    }
    catch(IOException ex){
      Exceptions.ignore(ex);
    }
  }

  public TestURLUtils(String name) {
    super(name);
  }
}
