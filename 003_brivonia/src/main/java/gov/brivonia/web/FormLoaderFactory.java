package gov.brivonia.web;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Blob;
import java.sql.ResultSet;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Singleton that moves form files (XFD, XSD, FO) between disk and the blob columns of the forms,
 * schema and format objects tables, keyed by form ID.
 */
public class FormLoaderFactory
{

	private static Logger logger =
		Logger.getLogger(FormLoaderFactory.class);

	/**
	 * Created lazily by getInstance. The constructor is private, so any instance method, loadAll
	 * included, runs only after flf is set.
	 */
	private static FormLoaderFactory flf;

	private static JDBC jdbc = JDBC.getInstance();

	// Fields in current forms table
	private static String FORMID_ = "FORMID";
	private static String FORMNAME_ = "FORMNAME";
	private static String ACTIVE_ = "ACTIVE";
	private static String VERSION_ = "VERSION";
	private static String XFDCONTENTS_ = "XFD";

	// Fields in schema table
	private static String SCHEMAID_ = "SCHEMAID";
	private static String SCHEMAFORMID_ = "SCHEMA_FORMID";
	private static String SCHEMAFORM_ = "SCHEMAFORM";

	// Fields in format objects table
	private static String FOBID_ = "FOBID";
	private static String FOBFORMID_ = "FOB_FORMID";
	private static String FOBOBJECTS_ = "FORMATOBJECTS";

	// Table names
	private static String FORMSTABLENAME = "TLKFORMS";
	private static String SCHEMATABLENAME = "TLKSCHEMA";
	private static String FOTABLENAME = "TLKFORMATOBJCTS";

	// Query builders
	private static String equals = " = ";
	private static String charInd = "'";

	// argument which takes filename
	private String fileName_;

	/* **********************************************************************
	 * FormLoaderFactory constructor.
	 * **********************************************************************
	 */
	private FormLoaderFactory() { }

	/* **********************************************************************
	 * Locate the XFD data associated with the formID
	 *
	 * @param long - formID
	 * **********************************************************************
	 */
	public byte[] getXFD( long formID )
	{
		// Returns an empty array both when no row matches and when the read fails; the caller gets
		// the same result either way.
		return loadTableData(formID,FORMSTABLENAME,FORMID_,XFDCONTENTS_);
	}

	/* **********************************************************************
	 * Locate the Schema data associated with the formID
	 *
	 * @param long - formID
	 * **********************************************************************
	 */
	public byte[] getSchema( long formID )
	{
		return loadTableData(formID,SCHEMATABLENAME,SCHEMAFORMID_,SCHEMAFORM_);
	}

	/* **********************************************************************
	 * Locate the Format Objects data associated with the formID
	 *
	 * @param long - formID
	 * **********************************************************************
	 */
	public byte[] getFO( long formID )
	{
		return loadTableData(formID,FOTABLENAME,FOBFORMID_,FOBOBJECTS_);
	}

	/* **********************************************************************
	 * Insert XFD data into the FORMS table
	 *
	 * @param long - formID
	 * @param hashmap of table column properties
	 * **********************************************************************
	 */
	public boolean putXFD( long formID, HashMap docMap)
	{
		boolean taskComplete = false;
		// Get form name from forms table first using formID
		// if the formID is invalid, get the data from the incoming docMap
		String formname = loadName(formID);
		// loadName gives "" when the ID has no row or the query fails, and the name then comes
		// from docMap. If docMap has no name either, the file looked up is "null.xfd".
		if (formname.length() == 0)
		{
			formname = (String) docMap.get(FORMNAME_);
		}
		// Append data type
		byte [] formContents = loadFileData(formname + ".xfd");
		// An empty or unreadable file leaves the table untouched and returns false.
		if (formContents.length > 0) {
			taskComplete = saveTableData(formID,FORMSTABLENAME,FORMID_,XFDCONTENTS_,formContents,docMap);
		}
		return taskComplete;
	}

	/* **********************************************************************
	 * Insert XSD data into the SCHEMA table
	 *
	 * @param long - formID
	 * @param hashmap of table column properties
	 * **********************************************************************
	 */
	public boolean putSchema( long formID, HashMap docMap)
	{
		boolean taskComplete = false;
		// Get form name from forms table first using formID
		// if the formID is invalid, get the data from the incoming docMap
		String formname = loadName(formID);
		if (formname.length() == 0)
		{
			formname = (String) docMap.get(FORMNAME_);
		}
		// Append data type
		byte [] formContents = loadFileData(formname + ".xsd");
		if (formContents.length > 0) {
			taskComplete = saveTableData(formID,SCHEMATABLENAME,SCHEMAFORMID_,SCHEMAFORM_,formContents,docMap);
		}
		return taskComplete;
	}

	/* **********************************************************************
	 * Insert FO data into the Format Objects table
	 *
	 * @param long - formID
	 * @param hashmap of table column properties
	 * **********************************************************************
	 */
	public boolean putFO( long formID, HashMap docMap)
	{
		boolean taskComplete = false;
		// Get form name from forms table first using formID
		// if the formID is invalid, get the data from the incoming docMap
		String formname = loadName(formID);
		if (formname.length() == 0)
		{
			formname = (String) docMap.get(FORMNAME_);
		}
		// Append data type
		byte [] formContents = loadFileData(formname + ".fo");
		if (formContents.length > 0) {
			taskComplete = saveTableData(formID,FOTABLENAME,FOBFORMID_,FOBOBJECTS_,formContents,docMap);
		}
		return taskComplete;
	}

	/* **********************************************************************
	 * Gets the singleton instance of the class.
	 * **********************************************************************
	 */
	public static synchronized FormLoaderFactory getInstance()
	{
		if (flf == null)
		{
			flf = new FormLoaderFactory();
		}
		return flf;
	}

	// Method to retrieve form name associated with the formID
	// needed to validate all data in different tables
	private String loadName(long formID)
	{
		// locate specific formname
		ResultSet rs = jdbc.query(FORMSTABLENAME,FORMID_ + equals + Long.toString(formID));
		try {
			// if there is a record
			if (rs.next()) {
				// get the form name
				String formname = rs.getString(FORMNAME_);
				// close the connection
				if (rs != null) rs.close();
				// return the name
				return formname;
			}
			// close the connection
			if (rs != null) rs.close();
			if (logger.isDebugEnabled())
			{
				logger.debug("FormLoaderFactory.loadName: No data in ResultSet ");
			}
		}
		catch (Exception e) {
			if (logger.isDebugEnabled())
			{
				logger.debug("FormLoaderFactory.loadName: Could not create ResultSet ");
			}
		}
		// return the empty string
		return "";
	}

	// Method to retrieve form data associated with the formID
	// Supplied tableName, queryColumn and blobColumn are used to specify
	// which data is to be collected.  Correct blob data is returned as
	// a byte array
	private byte[] loadTableData(long formID, String tableName, String queryColumn, String blobName)
	{
		if (tableName.length() > 0)
		{
			// find the blob which has the contents
			String queryString = queryColumn + equals + Long.toString(formID);
			ResultSet rs = jdbc.query(tableName,queryString);
			try {
				// if record found
				if (rs.next()) {
					// retrieve selected blob
					Blob blob = rs.getBlob(blobName);
					// read exactly the length of the blob
					int len = new Long(blob.length()).intValue();
					// JDBC Blob positions start at 1. len is the blob length narrowed to an int,
					// so the whole blob is read in one call.
					long one = 1;
					byte [] contents = blob.getBytes(one, len);
					// close the connection
					if (rs != null) rs.close();
					// return the blob contents
					return contents;
				}
				// close the connection
				if (rs != null) rs.close();
			}
			catch (Exception e) {
				if (logger.isDebugEnabled())
				{
					logger.debug("FormLoaderFactory.loadTableData: Could not create ResultSet " + queryString);
				}
				if (logger.isDebugEnabled())
				{
					logger.debug(e.getLocalizedMessage());
				}
				e.printStackTrace(System.out);
				// close the connection
				try {
					if (rs != null) rs.close();
				}
				catch (Exception ce) {
					if (logger.isDebugEnabled())
					{
						logger.debug(ce.getLocalizedMessage());
					}
				}
			}
		}
		else if (logger.isDebugEnabled())
		{
			logger.debug("FormLoaderFactory.loadTableData: No table defined");
		}
		// return an empty byte array
		return (new String("")).getBytes();
	}

	// Retrieve data from a file
	private byte [] loadFileData(String fileName) {
		try {
			// The configured DATATOP and FORMS values are joined with no separator, so each must
			// end with its own path separator.
			String fullPath = SystemConfiguration.getString("DATATOP") +
							  SystemConfiguration.getString("FORMS") + fileName;

			// Define the input file
			File inputFile = new File(fullPath);
			// Get fhe file data as a stream
			FileInputStream in = new FileInputStream(inputFile);
			// allocate space for output
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int c;
			try {
				// Continue reading until end of file
				while ((c = in.read()) != -1) {
					// Copies one byte per read call until read returns -1 at end of file.
					out.write(c);
				}
			} finally {
				in.close();
			}
			return out.toByteArray();
		} catch (IOException e) {
			if (logger.isDebugEnabled())
			{
				logger.debug("IOException: " + e.getMessage());
			}
			// return empty bytearray
			return ( new String("")).getBytes();
		}
	}

	// Method to save form data associated with the formID
	// Supplied tableName, queryColumn, blobColumn and contents are used to specify
	// which data is to be stored.
	public boolean saveTableData(long formID, String tableName, String queryColumn,
				String blobName, byte[] blobData, HashMap docMap)
	{
		boolean updateComplete = false;
		try {
			// set query to match
			String queryString = queryColumn + equals + Long.toString(formID);
			// default index for blob column = 0
			int blobColumn = 0;

			// retrieve the appropriate index based on passed table name
			if (tableName.equalsIgnoreCase(FORMSTABLENAME))
			{
				// Index handed to updateColumnBytes for the blob column. Tables other than these
				// three keep 0.
				blobColumn = 5;
			}
			if (tableName.equalsIgnoreCase(SCHEMATABLENAME))
			{
				blobColumn = 3;
			}
			if (tableName.equalsIgnoreCase(FOTABLENAME))
			{
				blobColumn = 3;
			}

			// if record can't be located, create it
			ResultSet rs = jdbc.query(tableName,queryString);
			try {
				// if record is located
				if (rs.next()) {
					// close
					rs.close();
					// An existing row only has its blob replaced; docMap is not used on this path.
					jdbc.updateColumnBytes(tableName,blobName,queryString,blobData,blobColumn);
					if (logger.isDebugEnabled())
					{
						logger.debug("Update complete");
					}
					updateComplete = true;
				}
				else {
					if (rs != null) {
						rs.getStatement().close();
					}
					// A missing row is inserted from docMap first, so the blob update that follows
					// has a row to write to.
					jdbc.insert(tableName,docMap);
					jdbc.updateColumnBytes(tableName,blobName,queryString,blobData,blobColumn);
					if (logger.isDebugEnabled())
					{
						logger.debug("Update complete");
					}
					updateComplete = true;
				}
			} catch (Exception e) {
				// Any failure here returns false and is logged only at debug level.
				if (logger.isDebugEnabled())
				{
					logger.debug("FormLoaderFactory.saveTableData: Failed to update formid: " + formID );
				}
				if (logger.isDebugEnabled())
				{
					logger.debug(e.getLocalizedMessage());
				}
				// if connection was opened but no action taken, close it
				if (rs != null) rs.close();
			}
		} catch (Exception e) {
			if (logger.isDebugEnabled())
			{
				logger.debug("FormLoaderFactory.saveTableData: Failed to update formid: " + formID );
			}
			if (logger.isDebugEnabled())
			{
				logger.debug(e.getLocalizedMessage());
			}
		}
		return updateComplete;
	}

	// Load all form data
	public void loadAll()
	{
		// define some sample forms
		int [] formID = { 1,2,3,5,6,7,8,9};
		// formID, active, version and formname are parallel arrays read by the same index, so they
		// must stay the same length. ID 4 is not in the list, and form 1 is stored as inactive.
		int [] active = { 0,1,1,1,1,1,1,1};
		String [] version = {"1.00","1.00","1.00","1.00","1.00","1.00","1.00","1.00"};
		String [] formname = {"Cover","SF-424","SF-424A","SF-424C","SF-424D",
								"Program","Budget","SF-424B"};
		// for all forms to be tested
		for (int i=0;i<formID.length;i++) {
			HashMap docMap = new HashMap();
			// build the hashmap of data values
			docMap.put(FORMID_,Long.toString(formID[i]));
			docMap.put(FORMNAME_,formname[i]);
			docMap.put(ACTIVE_,Long.toString(active[i]));
			docMap.put(VERSION_,version[i]);
			// put the XFD into the table
			boolean result = flf.putXFD(formID[i],docMap);
			if (result) {
				if (logger.isDebugEnabled()){
					logger.debug("Successfully stored XFD for: " + formname[i]);
				}
			}
			else {
				if (logger.isDebugEnabled()){
					logger.debug("Unable to load XFD for: " + formname[i]);
				}
			}
			// put the Schema into the table
			result = flf.putSchema(formID[i],docMap);
			if (result) {
				if (logger.isDebugEnabled()){
					logger.debug("Successfully stored XFD for: " + formname[i]);
				}
			}
			else {
				if (logger.isDebugEnabled()){
					logger.debug("Unable to load XSD for: " + formname[i]);
				}
			}
			// put the Format Objects into the table
			result = flf.putFO(formID[i],docMap);
			if (result) {
				if (logger.isDebugEnabled()){
					logger.debug("Successfully stored XFD for: " + formname[i]);
				}
			}
			else {
				if (logger.isDebugEnabled()){
					logger.debug("Unable to load FO for: " + formname[i]);
				}
			}
		}
	}

	/* **********************************************************************
	 * Main method, used for exercising the class.
	 *
	 * @param args
	 * **********************************************************************
	 */
	public static void main(String[] args)
	{
		// This local shadows the static field but holds the same singleton.
		FormLoaderFactory flf = getInstance();
		if (logger.isDebugEnabled()){
			logger.debug(new String(flf.getXFD(7)));
		}
		// Exits explicitly so the process ends after the single test read, even if other threads
		// are still running.
		System.exit(0);
	}
}
