/*
 * Runs Castor's SourceGenerator once, from main, to turn the header schema into Java binding
 * classes placed in this class's own package. It then logs a regular-expression search and replace
 * pair for the maintainer to apply by hand to the generated sources.
 */
package gov.brivonia.server.appsys.xml.header;

import java.io.FileNotFoundException;

import org.apache.log4j.Logger;
import org.exolab.castor.builder.SourceGenerator;

class GenerateHeaderObjectsFromSchema 
{
	private static Logger _log = Logger.getLogger(GenerateHeaderObjectsFromSchema.class);
	
	private static String destinationDir = System.getProperty("destinationDir", "Source");
	/**
	 * Both paths are relative to the working directory unless set by the system properties of the same name.
	 */
	private static String sourceSchemaDir = System.getProperty("sourceSchemaDir", "Configuration\\Products\\conf\\CustomerForms\\SystemDataTypes");
	/**
	 * The target package is read from this class, so the generated classes land beside it.
	 */
	private static String destinationPackage = gov.brivonia.server.appsys.xml.header.GenerateHeaderObjectsFromSchema.class.getPackage().getName();
	private static String sourceSchemaName = "Header-V1.0.xsd";


	public static void main(String[] args) throws java.io.IOException
	{
		SourceGenerator sourceGen = new SourceGenerator();
		sourceGen.setDestDir(destinationDir);
		sourceGen.setSuppressNonFatalWarnings(false);
		sourceGen.setCreateMarshalMethods(true);
		sourceGen.setTestable(false);
		sourceGen.setVerbose(true);
		sourceGen.setGenerateImportedSchemas(true);
		sourceGen.setEqualsMethod(true);
		
		// The schema path is the directory, the platform separator and the file name joined
		// together. Output goes under destinationDir, and imported schemas are generated too.
		sourceGen.generateSource(sourceSchemaDir + java.io.File.separator + sourceSchemaName, destinationPackage);
		// These lines are logged at debug level, so they appear only when log4j enables debug for
		// this logger.
		_log.debug("Now run the following regular Expressions against the output source:");
		_log.debug("\"http://apply.grants.gov/system/\\(.+\\)-V\\(.+\\)\"");
		_log.debug("new SystemDataTypeVersionNamespaceURI( new SystemDataTypeVersionKey(\"\\1\",\"\\2\") ).toString()");
	}
}
