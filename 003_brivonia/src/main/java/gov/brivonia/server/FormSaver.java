/*
 * Reads form definition files from the forms data directory, stores them as blobs in three lookup
 * tables keyed by form id, and reads them back. The put methods read the file named after the form
 * with its extension; saveTableData then overwrites the blob in an existing row, or inserts the
 * row from docMap first and then writes the blob. loadAll re-stores the XFD of each form already
 * in the forms table and then adds built-in defaults. storeForm calls through the static flf
 * field, so getInstance must run first.
 */
package gov.brivonia.server;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Blob;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class FormSaver {

  private static Logger logger = Logger.getLogger(FormSaver.class);

  private static FormSaver flf;
  private static JDBC jdbc = JDBC.getInstance();

  /**
   * Column and table names, plus the " = " separator used to build where clauses such as "FORMID =
   * 5" for jdbc.query.
   */
  private static String
      FORMID_ = "FORMID",
      FORMNAME_ = "FORMNAME",
      ACTIVE_ = "ACTIVE",
      VERSION_ = "VERSION",
      XFDCONTENTS_ = "XFD",
      SCHEMAID_ = "SCHEMAID",
      SCHEMAFORMID_ = "SCHEMA_FORMID",
      SCHEMAFORM_ = "SCHEMAFORM",
      FOBID_ = "FOBID",
      FOBFORMID_ = "FOB_FORMID",
      FOBOBJECTS_ = "FORMATOBJECTS",
      // Change the actual table names here
      FORMSTABLENAME = "TLKFORMS",
      SCHEMATABLENAME = "TLKSCHEMA",
      FOTABLENAME = "TLKFORMATOBJCTS",

      equals = " = ",
      charInd = "'";


  private String fileName_;

  private FormSaver() {

  }
  //This routine gets a byte[] with the entire contents of a file in it.
  public byte[] getXFD(long formID) {

    // Reads the XFD blob from the forms table by FORMID; returns an empty array when there is no
    // row or the read fails.
    return loadTableData(formID, FORMSTABLENAME, FORMID_, XFDCONTENTS_);
  }

  //This routine gets a byte[] with the entire contents of a file in it.
  public byte[] getSchema(long formID) {

    // Same lookup, but on the schema table by SCHEMA_FORMID.
    return loadTableData(formID, SCHEMATABLENAME, SCHEMAFORMID_, SCHEMAFORM_);
  }

  //This routine gets a byte[] with the entire contents of a file in it.
  public byte[] getFO(long formID) {

    // Same lookup, but on the format-object table by FOB_FORMID.
    return loadTableData(formID, FOTABLENAME, FOBFORMID_, FOBOBJECTS_);
  }

  //This routine puts a byte[] with the entire contents of a file in it.
  public boolean putXFD(long formID, HashMap docMap, String formname) {
    // An empty name falls back to the FORMNAME entry in docMap, so "" with FORMNAME "SF424" reads
    // SF424.xfd; a null formname throws here.
    if (formname.length() == 0) {
     formname = (String) docMap.get(FORMNAME_);
    }
    byte[] formContents = loadFileData(formname + ".xfd");
    // A missing, unreadable or empty file gives a zero-length array, so nothing is written and the
    // method returns false.
    if (formContents.length > 0)
      return saveTableData(formID, FORMSTABLENAME, FORMID_, XFDCONTENTS_,
                           formContents, docMap);
    return false;
  }
  //This routine puts a byte[] with the entire contents of a file in it.
  public boolean putSchema(long formID, HashMap docMap, String formname) {
    if (formname.length() == 0) {
      formname = (String) docMap.get(FORMNAME_);
    }
    // Same flow as putXFD, but reads the .xsd file into the schema table.
    byte[] formContents = loadFileData(formname + ".xsd");
    if (formContents.length > 0)
      return saveTableData(formID, SCHEMATABLENAME, SCHEMAFORMID_, SCHEMAFORM_,
        formContents, docMap);
    return false;
  }
  //This routine puts a byte[] with the entire contents of a file in it.
  public boolean putFO(long formID, HashMap docMap, String formname) {
    if (formname.length() == 0) {
      formname = (String) docMap.get(FORMNAME_);
    }
    // Same flow as putXFD, but reads the .fo file into the format-object table.
    byte[] formContents = loadFileData(formname + ".fo");
    if (formContents.length > 0)
      return saveTableData(formID, FOTABLENAME, FOBFORMID_, FOBOBJECTS_,
        formContents, docMap);
    return false;
  }

  /**
   * Synchronized so that concurrent first calls cannot create two instances.
   */
  public static synchronized FormSaver getInstance() {
    if (flf == null) flf = new FormSaver();
    return flf;
  }

  private String loadName(long formID) {
    ResultSet rs = jdbc.query(FORMSTABLENAME, FORMID_ + equals + Long.toString(formID));
    try {
      if (rs.next()) {
        String formname = rs.getString(FORMNAME_);
        if (rs != null) {
          rs.close();
        }
        return formname;
      }
      else {
        if (rs != null) {
          rs.close();
        }
        if (logger.isDebugEnabled()) logger.debug("FormSaver.loadName: No data in ResultSet ");
      }
    }
    catch (Exception e) {
      if (logger.isDebugEnabled()) logger.debug(
            "FormSaver.loadName: Could not create ResultSet ");
    }
    return "";

  }


  //This routine gets a byte[] with the entire contents of a file in it.
  private  byte[] loadTableData(long formID, String tableName, String queryColumn, String blobName) {
    byte[] contents;
    if (tableName.length() > 0) {
      // For formID 12 and the forms table this gives "FORMID = 12".
      String queryString = queryColumn + equals + Long.toString(formID);
      ResultSet rs = jdbc.query(tableName, queryString);
      try {
        try {
          if (rs.next()) {
            Blob blob = rs.getBlob(blobName);
            // JDBC Blob positions start at 1, so the read starts at position 1 and takes the whole
            // length, narrowed to int.
            int len = new Long(blob.length()).intValue();
            long one = 1L;
            contents = blob.getBytes(one, len);
            return contents;
          }
        }
        finally {
          // Closes the result set whether or not a row was found, including before the return
          // above.
          if (rs != null) {
            rs.close();
          }
        }
      }
      catch (Exception e) {
        // A null ResultSet also ends up here, through the NullPointerException from rs.next, and
        // produces the empty array below.
        if (logger.isDebugEnabled()) logger.debug(
            "FormSaver.loadTableData: Could not create ResultSet " +
            queryString);
        if (logger.isDebugEnabled()) logger.debug(e.getLocalizedMessage());
        e.printStackTrace(System.out);
      }
    }
    else {
      if (logger.isDebugEnabled()) logger.debug(
        "FormSaver.loadTableData: No table defined");
    }
    // The empty array means no data, whether the table name was empty, no row matched or the read
    // failed.
    return new String("").getBytes();


  }

  private  byte[] loadFileData(String fileName) {
      try {
        // The path is plain concatenation, so any separator has to be part of the configured
        // DATATOP and FORMS values.
        String fullPath = SystemConfiguration.getString("DATATOP") +
                          SystemConfiguration.getString("FORMS") + fileName;
        File inputFile = new File(fullPath);
        FileInputStream in = new FileInputStream(inputFile);
        try {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int c;
        // Copies one byte at a time until read returns -1 at end of stream.
        while ( (c = in.read()) != -1)
          out.write(c);
        return out.toByteArray();
        }
        finally {
          in.close();
        }
      }
      catch (IOException e) {
        // A missing file raises FileNotFoundException, which is an IOException, so it is logged at
        // debug level and gives the empty array below.
        if (logger.isDebugEnabled()) logger.debug("IOException: " + e.getMessage());
      }
    return new String("").getBytes();
  }

  public boolean saveTableData(long formID, String tableName, String queryColumn, String blobName, byte[] blobData, HashMap docMap) {

    try {
      String queryString = queryColumn + equals + Long.toString(formID);
      int blobColumn = 0;
      // Picks the column index passed to updateColumnBytes: 7 for the forms table, 3 for the
      // schema and format-object tables, and 0 for any other table name.
      if (tableName.equalsIgnoreCase(FORMSTABLENAME))
        blobColumn = 7;
      if (tableName.equalsIgnoreCase(SCHEMATABLENAME))
        blobColumn = 3;
      if (tableName.equalsIgnoreCase(FOTABLENAME))
        blobColumn = 3;
      ResultSet rs = jdbc.query(tableName, queryString);
      try {
        if (rs.next()) {
          // An existing row only has its blob replaced; the other values in docMap are not
          // written.
          rs.close();
          jdbc.updateColumnBytes(tableName, blobName, queryString, blobData, blobColumn);
          if (logger.isDebugEnabled()) logger.debug("Update complete");
          return true;
        }
        else {
          if (logger.isDebugEnabled()) logger.debug("Cannot insert row...");
          if (rs != null) {
            rs.close();
          }
          // The row is inserted from docMap first so that the update's where clause has a row to
          // match.
          jdbc.insert(tableName, docMap);
          jdbc.updateColumnBytes(tableName, blobName, queryString, blobData, blobColumn);
          if (logger.isDebugEnabled()) logger.debug("Update complete");
          return true;
        }
      }
      catch (Exception e) {
        if (logger.isDebugEnabled()) logger.debug(
            "FormSaver.saveTableData: Failed to update formid: " + formID);
      if (logger.isDebugEnabled()) logger.debug(e.getLocalizedMessage());
        if (rs != null) {
          // A failure after the query closes the result set here and returns false; failures
          // before that, or from this close, fall to the outer catch.
          rs.close();
        }
        return false;
      }
    }
    catch (Exception e) {
      if (logger.isDebugEnabled()) logger.debug(
          "FormSaver.saveTableData: Failed to update formid: " + formID);
      if (logger.isDebugEnabled()) logger.debug(e.getLocalizedMessage());
    }
    return false;
  }
  /**
   * Re-stores the XFD of every form already in the forms table, then adds the built-in defaults.
   * An empty table gets all 14. Fewer than 14 rows adds each default whose name is absent. 14 or
   * more rows skips the defaults. Returns false when a failure stopped it.
   */
  public boolean loadAll() {

    String qName = "select * from " + FORMSTABLENAME;
    ResultSet rs = jdbc.query(qName);

    String formname = "";
    int formID = 0;
    int active = 0;
    String version = "";
    int formCount = 0;
    Vector forms = new Vector();
    // The default arrays are paired by index: index 13 gives id 14, name "SFLLL", active 1 and
    // version "1.00".
    int[] formIDNew = {
      1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};
    int[] activeNew = {
      1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    String[] versionNew = {
      "1.00", "1.00", "1.00", "1.00", "1.00", "1.00", "1.00", "1.00", "1.00",
      "1.00", "1.00", "1.00", "1.00", "1.00"};
    String[] formnameNew = {
      "SF424", "SF424A", "SF424B", "SF424C", "SF424D", "Program", "Budget",
      "Other", "SF424SSA", "SF424SSAASSURANCES", "DoEd_CombinedAssurances",
      "DoEd_SF424_Supplement", "ED524_Budget", "SFLLL"};

    try {
      while (rs.next()) {
        formname = rs.getString(FORMNAME_);
        formID = rs.getInt(FORMID_);
        active = rs.getInt(ACTIVE_);
        version = rs.getString(VERSION_);

        // Each existing row is stored again from the file named after it, so its XFD blob is
        // replaced with the file's current contents.
        storeForm(formID, formname, active, version);
        forms.add(formname);
        formCount++;
        if (logger.isDebugEnabled()) logger.debug("formname: " + formname +
                             "  id: " + formID + " active: " + active +
		  " version: " + version);
      }
      if (rs != null) {
        rs.close();
      }
      if (formCount == 0) {
        for (int i = 0; i < formIDNew.length; i++) {
          storeForm(formIDNew[i], formnameNew[i], activeNew[i], versionNew[i]);
        }
      }
      else if (formCount < formIDNew.length) {
        //check for new forms
        for (int i = 0; i < formIDNew.length; i++) {
          // Matching is by exact name only; an absent default is stored under its default id, so
          // if a row with id 1 holds another name, saveTableData finds that row and overwrites its
          // blob with SF424.xfd.
          if (!forms.contains(formnameNew[i])) {
				if (logger.isDebugEnabled()) logger.debug("New form: " + formnameNew[i]);
            storeForm(formIDNew[i], formnameNew[i], activeNew[i], versionNew[i]);
          }
        }
      }
    }
    catch (Exception e) {
      // An exception stops the remaining rows and the default seeding, and is reported as a failure.
      logger.error("FormSaver.loadAll: Could not store the forms", e);
      // The close is guarded and any error from it is ignored, so false is still returned.
      try { if (rs != null) rs.close(); } catch (Exception ignore) { }
      return false;
    }
    return true;
  }

  public void storeForm(long formID, String formname, long active, String version) {
    // The keys are the forms table's column names, so a row inserted by saveTableData gets the id,
    // name, active flag and version.
    HashMap docMap = new HashMap();
    docMap.put(FORMID_, Long.toString(formID));
    docMap.put(FORMNAME_, formname);
    docMap.put(ACTIVE_, Long.toString(active));
    docMap.put(VERSION_, version);
    boolean result;
    // Goes through the static instance rather than this object; flf is null until getInstance has
    // been called.
    result = flf.putXFD(formID, docMap, formname);
    if (result) {
      if (logger.isDebugEnabled()) logger.debug("Successfully stored XFD for: " + formname);
    }
    else {
      if (logger.isDebugEnabled()) logger.debug("Unable to load XFD for: " + formname);
    }
    if (logger.isDebugEnabled()) logger.debug("------------------------------------------------\n\n");
  }

  /**
   * Command-line entry point. It exits the JVM when loading finishes, with status 1 when it failed.
   */
  public static void main(String[] args) {
    FormSaver flf = FormSaver.getInstance();
      if (logger.isDebugEnabled()) logger.debug("Storing to db using connection: " +
				   SystemConfiguration.getString("WFDBCONNSTR"));
    // Exit status 0 means loadAll finished without an exception.
    System.exit(flf.loadAll() ? 0 : 1);
  } //end main

} //end class
