/*
 * Reads test_a_data.xml from the dir directory, passes it through
 * TransformRRBudget.transformRRBudget into an in-memory buffer and prints the result. Nothing is
 * asserted, so the test fails only when an exception is thrown.
 */
package gov.brivonia.business.util.transform;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import junit.framework.TestCase;

public class TestTransformRRBudget extends TestCase {

	public TestTransformRRBudget(String arg0) {
		super(arg0);
	}
	
	/**
	 * Set when each test instance is built; the input file must exist here, or the FileInputStream
	 * constructor throws.
	 */
	File dir = new File("C:/eGrants/20070427");
	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#tearDown()
	 */
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testTransformRRBudget() throws IOException, TransformRRBudgetException  {
		File input = new File(dir, "test_a_data.xml");
		FileInputStream fis = new FileInputStream(input);
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		TransformRRBudget.transformRRBudget(fis, output);
		output.close();
		// new String uses the platform's default charset to decode the bytes.
		System.out.println(new String(output.toByteArray()));
	}
}
