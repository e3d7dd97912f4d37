/*
 * JUnit 3 tests that call ServiceUtil's static methods against the data store that spring-cfg.xml
 * wires in, so results depend on the rows already there. Each test starts with "Success" and swaps
 * in the thrown message if the call fails, so it passes only when no Throwable escapes, and a
 * failure shows the exception text.
 */
package gov.brivonia.framework.test;

import gov.brivonia.framework.shared.util.ServiceUtil;

import junit.framework.TestCase;

public class TestServiceUtil extends TestCase {

    public TestServiceUtil(String name) {
        super(name);
    }

    protected void setUp() throws Exception {
        super.setUp();
    }

    protected void tearDown() throws Exception {
        super.tearDown();
    }

    /*
     * Test method for 'gov.brivonia.framework.shared.util.ServiceUtil.updateApplicationStatus(String,
     * String, String, String)'
     */
    public void testUpdateApplicationStatus() {
        String actual = "Success";
        String expectedResult = "Success";
        String message = "Success";
        try {
            // Needs a status row for process id xxx with these system and service codes; if none
            // exists, a StatusException fails the test.
            ServiceUtil.updateApplicationStatus("TestUp", "xxx", "TSid", "tsc");
        } catch (Throwable t) {
            actual = t.getMessage();
        }
        assertEquals(message, expectedResult, actual);
    }

    /*
     * Test method for 'gov.brivonia.framework.shared.util.ServiceUtil.registerApplication(String, String,
     * String, String)'
     */
    public void testRegisterApplication() {
        String actual = "Success";
        String expectedResult = "Success";
        String message = "Success";
        try {
            // Passes only while no status row for testid1 with these codes exists; an existing row
            // makes registerApplication throw.
            ServiceUtil.registerApplication("Available", "testid1", "TestSystem",
                    "TestService");
        } catch (Throwable t) {
            t.printStackTrace();
            actual = t.getMessage();
        }
        assertEquals(message, expectedResult, actual);
    }

    /*
     * Test method for 'gov.brivonia.framework.shared.util.ServiceUtil.getNextProcessId(String)'
     */
    public void testGetNextProcessId() {
        String actual = "Success";
        String expectedResult = "Success";
        String message = "App Id: ";
        try {
            // Needs a QUERY_WHERE_CLAUSE parameter with non-blank text for SERVICEA; the returned
            // id appears only in the assertion message.
            String appId = ServiceUtil.getNextProcessId("SERVICEA");
            message += appId;
        } catch (Throwable t) {
            actual = t.getMessage();
        }
        assertEquals(message, expectedResult, actual);
    }

    /*
     * Test method for 'gov.brivonia.framework.shared.util.ServiceUtil.logError(String, Long, String, String,
     * String)'
     */
    public void testLogError() {
        String message = "Success";
        String expectedResult = "Success";
        try {
            ServiceUtil.logError("1", new Long(2), "Test Error", "SYSTEMA", "SERVICEA");
        } catch (Throwable t) {
            message = t.getMessage();
        }
        // Here message is both the assertion text and the value compared with "Success".
        assertEquals(message, expectedResult, message);
    }

}
