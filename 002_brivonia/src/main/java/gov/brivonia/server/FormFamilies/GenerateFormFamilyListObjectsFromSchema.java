/*
 * Runs Castor's SourceGenerator once to turn the FormFamilyList.xsd schema into Java classes in
 * the FormFamilies package. The schema and output directories come from the sourceSchemaDir and
 * destinationDir system properties, each falling back to a fixed local path.
 */
package gov.brivonia.server.FormFamilies;

import java.io.FileNotFoundException;

public class GenerateFormFamilyListObjectsFromSchema {

	private static String destinationDir = System.getProperty("destinationDir", "D:\\3.0M6\\eclipse\\workspace\\Grants_gov\\Source");
	private static String sourceSchemaDir = System.getProperty("sourceSchemaDir", "D:\\3.0M6\\eclipse\\workspace\\Grants_gov\\Configuration\\Products\\conf\\CustomerForms");
	private static String destinationPackage = "gov.brivonia.server.FormFamilies";
	private static String sourceSchemaName = "FormFamilyList.xsd";

	public static void main(String[] args) throws java.io.IOException {
		org.exolab.castor.builder.SourceGenerator sourceGen;
		sourceGen = new org.exolab.castor.builder.SourceGenerator();

		sourceGen.setDestDir(destinationDir);
		sourceGen.setSuppressNonFatalWarnings(true);
		// Marshal methods are requested, so each produced class carries its own marshal, unmarshal
		// and validate entry points.
		sourceGen.setCreateMarshalMethods(true);
		sourceGen.setTestable(false);
		sourceGen.setVerbose(true);
		sourceGen.generateSource(
			sourceSchemaDir + java.io.File.separator + sourceSchemaName,
			destinationPackage);
	}

}
