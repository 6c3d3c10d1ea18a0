package edu.sydario.ccl.nlogo.extensions.url;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

  /**
   * Builds one suite that collects every test class of the extension.
   */
  public static strictfp Test suite() {
    TestSuite suite = new TestSuite(AllTests.class.getName());

    suite.addTest(new TestSuite(TestURLUtils.class));
    suite.addTest(new TestSuite(TestReadURL.class));

    return suite;
  }


  /**
   * Holds only the static suite method, so construction always throws.
   */
  private AllTests() {
    throw new IllegalStateException();
  }

}
