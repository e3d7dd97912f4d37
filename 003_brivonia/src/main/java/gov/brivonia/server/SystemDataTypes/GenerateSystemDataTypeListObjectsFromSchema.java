package gov.brivonia.server.SystemDataTypes;

import java.io.FileNotFoundException;

import org.exolab.castor.builder.SourceGenerator;

/**
 * Generate classes from SystemDataTypeList.xsd.
 */
public class GenerateSystemDataTypeListObjectsFromSchema {

    private static String destinationDir = System.getProperty("destinationDir", "D:\\3.0\\eclipse\\workspace\\Grants_gov\\Source");
    private static String sourceSchemaDir = System.getProperty("sourceSchemaDir", "D:\\3.0\\eclipse\\workspace\\Grants_gov\\Configuration\\Products\\conf\\CustomerForms");
    private static String destinationPackage = "gov.brivonia.server.SystemDataTypes";
    private static String sourceSchemaName = "SystemDataTypeList.xsd";

	public static void main( String[ ] args ) throws java.io.IOException {
        SourceGenerator sourceGen = new SourceGenerator();
        sourceGen.setDestDir(destinationDir);
        sourceGen.setSuppressNonFatalWarnings(true);
        // Marshal methods are requested so each generated class carries its own marshal, unmarshal
        // and validate methods, as SystemDataTypeList does.
        sourceGen.setCreateMarshalMethods(true);
        sourceGen.setTestable(false);
        sourceGen.setVerbose(true);
        // The schema path joins directory and file name with the platform separator, and the
        // generated classes are written under destinationDir in destinationPackage.
        sourceGen.generateSource(sourceSchemaDir + java.io.File.separator + sourceSchemaName, destinationPackage);
	}

}
