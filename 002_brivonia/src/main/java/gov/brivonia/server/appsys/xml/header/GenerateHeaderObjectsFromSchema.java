package gov.brivonia.server.appsys.xml.header;

import java.io.FileNotFoundException;

import org.apache.log4j.Logger;
import org.exolab.castor.builder.SourceGenerator;

/**
 * Utilizes Castor to generate the classes of the xml.header package from the Header schema.
 * 
 * After generation, run a regular expression such as the following against the output source:
 *  e.g. Regex On input:     "http://apply.brivonia.gov/system/\(.+\)-V\(.+\)"
 *  e.g.    Replacement:     "new SystemDataTypeVersionNamespaceURI( new SystemDataTypeVersionKey("\1","\2") ).toString()"  
 * 
 */
class GenerateHeaderObjectsFromSchema
{

	private static Logger _log = Logger.getLogger( GenerateHeaderObjectsFromSchema.class );

	// Target output location, relative to the current working folder
	private static String destinationDir = "Source";

	// Source location from startup folder
	private static String sourceSchemaDir = "Configuration\\Products\\conf\\CustomerForms\\SystemDataTypes";

	// Package of the generated classes
	private static String destinationPackage = GenerateHeaderObjectsFromSchema.class.getPackage().getName();

	// File Name relative to the source location
	private static String sourceSchemaName = "Header-V1.0.xsd";

	/**
	 * @param args
	 * @throws FileNotFoundException on the Source Path Configuration (as above)
	 */
	public static void main( String[] args ) throws FileNotFoundException
	{

		// Mirrors the footer generator. Only the schema name, Header-V1.0.xsd, and the target
		// package differ.
		SourceGenerator sourceGen = new SourceGenerator();
		sourceGen.setDestDir( destinationDir );
		// Non-fatal Castor warnings are printed, not suppressed.
		sourceGen.setSuppressNonFatalWarnings( false ); // report warnings 
		sourceGen.setCreateMarshalMethods( true );
		sourceGen.setTestable( false );
		sourceGen.setVerbose( true );
		sourceGen.setGenerateImportedSchemas( true );
		sourceGen.setEqualsMethod( true );
		// The path is relative to the working folder and uses backslashes, so run this from the
		// startup folder on Windows. Imported schemas are generated too.
		sourceGen.generateSource( sourceSchemaDir + "\\" + sourceSchemaName, destinationPackage );

		// The reminder appears only with debug logging on. The replacement must still be applied
		// by hand.
		if ( _log.isDebugEnabled() )
		{
			_log.debug( "Now run the following regular Expressions against the output source:" );
		}
		if ( _log.isDebugEnabled() )
		{
			_log.debug( "\"http://apply.grants.gov/system/\\(.+\\)-V\\(.+\\)\"" );
		}
		if ( _log.isDebugEnabled() )
		{
			_log.debug( "new SystemDataTypeVersionNamespaceURI( new SystemDataTypeVersionKey(\"\\1\",\"\\2\") ).toString()" );
		}

	}

}
