package edu.sydario.ccl.nlogo.extensions.texas;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

  /**
   * Make a TestSuite out of all the test classes.
   */
public static strictfp Test suite() {
    TestSuite s = new TestSuite(AllTests.class.getName());
    //$JUnit-BEGIN$
    s.addTest(new TestSuite(TestIOUtils.class));
    //$JUnit-END$
    return s;
  }

  /**
   * Throwing keeps the class from being instantiated, even through reflection; only suite() is
   * used.
   */
  private AllTests() {
    throw new IllegalStateException();
  }
}
