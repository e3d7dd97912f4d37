/*
 * JUnit 3 test that reads a sample data file from a fixed directory and passes it through
 * TransformRRBudget.transformRRBudget into an in-memory buffer, then prints the result. It asserts
 * nothing, so it fails only if the file read or the transform throws.
 */
package gov.brivonia.business.util.transform;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import junit.framework.TestCase;

public class TestTransformRRBudget extends TestCase
{

    public TestTransformRRBudget(String name)
    {
        super(name);

    }

    /**
     * Input files are looked up relative to this directory, so it must exist on the machine
     * running the test.
     */
    File dir = new File(
            "C:/eGrants/20070427");

    protected void setUp() throws Exception
    {
        super.setUp();
    }

    protected void tearDown() throws Exception
    {
        super.tearDown();
    }

    /*
     * Test method for
     * 'gov.brivonia.business.util.transform.TransformRRBudget.transformRRBudget(InputStream,
     * OutputStream)'
     */
    public void testTransformRRBudget() throws IOException,
        TransformRRBudgetException
    {
        File input = new File(dir, "test_a_data.xml");
        FileInputStream fis = new FileInputStream(input);
        
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        TransformRRBudget.transformRRBudget(fis, output);
        
        output.close();
        
        // new String decodes the bytes with the platform default charset.
        System.out.println(new String(output.toByteArray()));
    }
}
