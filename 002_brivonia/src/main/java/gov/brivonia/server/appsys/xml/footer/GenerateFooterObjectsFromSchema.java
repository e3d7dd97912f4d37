package gov.brivonia.server.appsys.xml.footer;

import java.io.FileNotFoundException;

import org.apache.log4j.Logger;
import org.exolab.castor.builder.SourceGenerator;

/**
 * Utilizes Castor to generate the classes of the xml.footer package from the Footer schema.
 * 
 * After generation, run a regular expression such as the following against the output source:
 *  e.g. Regex On input:     "http://apply.brivonia.gov/system/\(.+\)-V\(.+\)"
 *  e.g.    Replacement:     "new SystemDataTypeVersionNamespaceURI( new SystemDataTypeVersionKey("\1","\2") ).toString()"  
 * 
 */
class GenerateFooterObjectsFromSchema
{

	private static Logger logger = Logger.getLogger( GenerateFooterObjectsFromSchema.class );

	// Target output location, relative to the current working folder
	private static String destinationDir = "Source";

	// Source location from startup folder
	private static String sourceSchemaDir = "Configuration\\Products\\conf\\CustomerForms\\SystemDataTypes";

	// Package of the generated classes
	private static String destinationPackage = GenerateFooterObjectsFromSchema.class.getPackage().getName();

	// File Name relative to the source location
	private static String sourceSchemaName = "Footer-V1.0.xsd";

	/**
	 * @param args
	 * @throws FileNotFoundException on the Source Path Configuration (as above)
	 */
	public static void main( String[] args ) throws FileNotFoundException
	{

		// Generated classes get field-by-field equals methods, and classes are also produced for
		// any schema the Footer schema imports.
		SourceGenerator sourceGen = new SourceGenerator();
		sourceGen.setDestDir( destinationDir );
		// Non-fatal warnings from Castor are printed rather than hidden.
		sourceGen.setSuppressNonFatalWarnings( false ); // report warnings 
		sourceGen.setCreateMarshalMethods( true );
		sourceGen.setTestable( false );
		sourceGen.setVerbose( true );
		sourceGen.setGenerateImportedSchemas( true );
		sourceGen.setEqualsMethod( true );
		// The schema path is relative to the working folder and joined with backslashes, so run
		// this from the startup folder on Windows. Output goes under Source in this class's own
		// package.
		sourceGen.generateSource( sourceSchemaDir + "\\" + sourceSchemaName, destinationPackage );

		// These lines only appear when debug logging is on, and the namespace replacement still
		// has to be run by hand on the generated source.
		if ( logger.isDebugEnabled() )
		{
			logger.debug( "Now run the following regular Expressions against the output source:" );
		}
		if ( logger.isDebugEnabled() )
		{
			logger.debug( "\"http://apply.grants.gov/system/\\(.+\\)-V\\(.+\\)\"" );
		}
		if ( logger.isDebugEnabled() )
		{
			logger.debug( "new SystemDataTypeVersionNamespaceURI( new SystemDataTypeVersionKey(\"\\1\",\"\\2\") ).toString()" );
		}
		
	}

}
