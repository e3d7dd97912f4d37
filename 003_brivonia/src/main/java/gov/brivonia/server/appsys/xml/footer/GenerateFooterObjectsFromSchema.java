package gov.brivonia.server.appsys.xml.footer;

import org.apache.log4j.Logger;

/**
 * Generates Footer Schema XML Objects
 * <br><td>This class reads settings from fields in code and generates an XML
 * representation of the objects described by the given schema
 */
class GenerateFooterObjectsFromSchema{

    /** 
     * Java Object log4j.Logger.
     */
    private static Logger logger = Logger.getLogger(GenerateFooterObjectsFromSchema.class);

	/** 
	 * Location of the source code directory where the XML Objects
	 * created by this program will be written to.
	 */
	private static String destinationDir =
		System.getProperty("destinationDir", "Source");

	/** 
	 * Location of the source schema.  This is required for the objects
	 * to be created by Castor.
	 */
	private static String sourceSchemaDir =
		System.getProperty("sourceSchemaDir", "Configuration\\Products\\conf\\CustomerForms\\SystemDataTypes");

	/**
	 * Location of the destination package.  In this case "gov.brivonia.server.appsys.xml.footer"
	 */
	private static String destinationPackage = GenerateFooterObjectsFromSchema.class.getPackage().getName();

	/**
	 * The sourceSchema to be generated
	 */
	private static String sourceSchemaName = "Footer-V1.0.xsd";

	/**
	 * This the GrantSubmissionFooterXML Object Generation utility class
	 * This generates a set of Java XML Objects based on a source schema.
	 */
	public static void main(String args[]) throws java.io.IOException{
		//define a new source generator
		org.exolab.castor.builder.SourceGenerator sourceGen =
			new org.exolab.castor.builder.SourceGenerator();
		//register the destination source directory
		sourceGen.setDestDir(destinationDir);

// Keeps non-fatal schema warnings in the output; with verbose on, generation problems are reported
// instead of silently dropped.
sourceGen.setSuppressNonFatalWarnings(false);

		//marshalling methods flag
		sourceGen.setCreateMarshalMethods(true);
		//set testable off
		sourceGen.setTestable(false);
		//set verbose on to see what's going on
		sourceGen.setVerbose(true);
		//set any imported schemas to be generated
		sourceGen.setGenerateImportedSchemas(true);

		//generate "equals" methods
		sourceGen.setEqualsMethod(true);

		//generate source to the registered destinationPackage
		sourceGen.generateSource(sourceSchemaDir + java.io.File.separator + sourceSchemaName, 
			destinationPackage);


		// These three lines print only when debug logging is on, and nothing here applies the
		// substitution; it is a manual search-and-replace to run over the generated source
		// afterwards.
		if (logger.isDebugEnabled()) logger.debug("Now run the following regular Expressions against the output source:");
		// The quotes are part of the pattern, so a whole string literal is replaced; the first
		// group captures the name and the second the version, e.g. ".../Footer-V1.0" gives Footer
		// and 1.0.
		if (logger.isDebugEnabled()) logger.debug("\"http://apply.grants.gov/system/\\(.+\\)-V\\(.+\\)\"");
		// The replacement uses \1 and \2 back-references, so the quoted namespace becomes an
		// expression that builds the URI at runtime from the name and version.
		if (logger.isDebugEnabled()) logger.debug("new SystemDataTypeVersionNamespaceURI( new SystemDataTypeVersionKey(\"\\1\",\"\\2\") ).toString()");

	}
}
