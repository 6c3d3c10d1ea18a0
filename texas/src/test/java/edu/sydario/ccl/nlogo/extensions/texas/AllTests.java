package edu.sydario.ccl.nlogo.extensions.texas;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
    AllTests -- places extension primitive unit tests into an array
    for the junit framework
*/

public class AllTests {

    /**
     * Throws so that this holder of the static suite() method is never instantiated.
     */
    private AllTests() { throw new IllegalStateException(); }
    
    /**
     * Collects every test class of the extension; a new test class is run only once it is added
     * here.
     */
    public static strictfp Test suite( )    {
        TestSuite suite= new TestSuite( AllTests.class.getName());
        suite.addTest( new TestSuite(  TestIOUtils.class));
        suite.addTest( new TestSuite(  TestPrimitives.class));
        
        return suite;
    }
}
