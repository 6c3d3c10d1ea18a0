/*
 * Builds a JUnit suite that runs every test method of TestIOUtils; the class is never
 * instantiated, its constructor throws.
 */
package edu.sydario.ccl.nlogo.extensions.texas;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

	private AllTests() {
		throw new IllegalStateException() ;
	}
	
	public static strictfp Test suite() {
		TestSuite suite = new TestSuite(AllTests.class.getName());
		suite.addTest(new TestSuite(TestIOUtils.class)) ;
		return suite;
	}
}
