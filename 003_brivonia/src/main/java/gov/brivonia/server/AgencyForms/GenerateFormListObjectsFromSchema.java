/*
 * Runs Castor's SourceGenerator once over one XML schema and writes the generated Java sources, in
 * a fixed package, under a destination directory.
 */
package gov.brivonia.server.AgencyForms;

import java.io.FileNotFoundException;

import org.exolab.castor.builder.SourceGenerator;

public class GenerateFormListObjectsFromSchema {
	   
	/**
	 * A fixed Windows path is used when no value is given with -DdestinationDir; the schema
	 * directory follows the same pattern.
	 */
	private static String destinationDir = System.getProperty("destinationDir", "D:\\3.0\\eclipse\\workspace\\Grants_gov\\Source");
	private static String sourceSchemaDir = System.getProperty("sourceSchemaDir", "D:\\3.0\\eclipse\\workspace\\Grants_gov\\Configuration\\Products\\conf\\CustomerForms");
	private static String destinationPackage = "gov.brivonia.server.AgencyForms";		
	private static String sourceSchemaName = "FormList.xsd";	
						
		
	public static void main(String[] args) throws
		java.io.IOException {		
		
        SourceGenerator sourceGen = new SourceGenerator();                
        sourceGen.setDestDir(destinationDir);        
        sourceGen.setSuppressNonFatalWarnings(true);        
        // Asks Castor to put marshal and unmarshal methods in each generated class, and
        // setTestable(false) turns off its testable-class output.
        sourceGen.setCreateMarshalMethods(true);        
        sourceGen.setTestable(false);        
        sourceGen.setVerbose(true);        
        // The schema path is joined with the platform file separator; both directories can be set
        // with the system properties of the same name.
        sourceGen.generateSource(sourceSchemaDir + java.io.File.separator + sourceSchemaName, destinationPackage);    
    
	}
}
