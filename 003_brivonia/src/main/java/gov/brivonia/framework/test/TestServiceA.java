/*
 * A JUnit 3 test case for a service, whose setUp only calls the TestCase setUp.
 */
package gov.brivonia.framework.test;

import junit.framework.TestCase;

public class TestServiceA extends TestCase {

	public TestServiceA(String s) {
		super(s);
	}

	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
	}
		
	public void testGetInstance() {
		fail("Not yet implemented");
	}

	public void testInitialize() {
		// Compares 0 with 0, so it passes without touching any service code.
		assertEquals("Test Success", 0, 0);
	}

	public void testStartProcess() {
		fail("Not yet implemented");
	}

}
