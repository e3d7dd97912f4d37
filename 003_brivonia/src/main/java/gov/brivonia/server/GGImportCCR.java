package gov.brivonia.server;

import com.trw.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;

public class GGImportCCR {

  private static Logger logger = Logger.getLogger(GGImportCCR.class);

  private CSVParser parser = new CSVParser();
	private LDAP ldap  = new LDAP();

/*
Data in CSV file
- - - - - - - - 
*/
  
  private Vector csvData = new Vector();

  private String filename = "";
  private String filetype = "";

  private static String AORGROUP = "AORManager";
  
  /**
   * Constructor
  */
  public GGImportCCR()
	{
	}

  private void loadData()
  {
    //  Load the data - filename has already been validated
    csvData = parser.readData (filename);
  }
  
  /**
   * Any exception counts as a missing file. Directories are rejected.
   */
  private boolean testForFile( String filename )
  /*
  Null string not checked (constructor must init)
  File must exist and read-only is ok
  */
  {
    try
    {
      File f = new File(filename);

      //  Must exist
      if ( f.exists() == false ) {
        return (false);
      }

      //  Must be able to read
      if ( f.canRead() == false ) {
        return (false);
      }

      //  Must be a file
      if ( f.isFile() == true ) {
        return ( true );
      }
    } 
    catch (Exception e)
    {
      return ( false );
    }

    return (false);
  }


  /**
   * Applies each CSV row to LDAP by the code in column 3: 1 and 4 remove the user, 2 adds it, A
   * removes then re-adds it, and 3 only logs.
   */
  private boolean loadLDAP( String importType )
  {
    Hashtable ht;
    
    //todo: code descriptions - see below
    /*
    1-delete
    2-add
    3-update
    4-expired
    A-add (MPIN only)
    */

    String duns9 = "";
    String duns4 = "";
    String uid = "";
    String password = "";
    String tmpChar = "";
    Vector rowVector = new Vector();
    boolean addFailed = false;

    for (int i=0; i<csvData.size(); i++)
    {
      // Every row must hold at least 4 columns, and 5 for MPIN. A shorter row throws outside any
      // catch and ends the whole run.
      rowVector = (Vector) csvData.get(i);
      duns9 = (String) rowVector.get(0);
      duns4 = "";
      duns4 = (String) rowVector.get(1);
      // The user ID is column 0 followed by column 1, e.g. "123456789" and "0001" give
      // "1234567890001".
      uid = duns9 + duns4;
      password = "";
      
      //  MPIN - use MPIN as password
      if ( importType.equalsIgnoreCase("MPIN") ) {
        // DUNS imports never read column 4, so users added from them get no password.
        password = (String) rowVector.get(4);
      }
        
      tmpChar = (String) rowVector.get(3);
      // An empty code column leaves '9', which falls to the default case, so the row is skipped
      // without a log line.
      char code = '9';
      
      if  ( tmpChar.length() > 0 ) {
        code = tmpChar.charAt(0);
      }
      switch ( code )
      {
        case '1':
          //  Delete user
          try {
            if ( logger.isDebugEnabled() ) {
              logger.debug("Delete DUNS #: " + uid);
            }
            ldap.removeUser ( uid );
          } 
          catch ( ProcessingException pe )
          {
            if ( logger.isDebugEnabled() ) {
              logger.debug("Exception: " + pe.getMessage());
            }
          }
          break;

        case '2':
          //  ADD to LDAP
          ht = new Hashtable();
          ht.put("cn", uid);
          ht.put("sn", " ");
          ht.put("uid", uid);
          ht.put("givenName", uid);
          if ( password != null && password.length() > 0 ) {
            ht.put("userPassword", password);
          }
            
          try {
            // The group membership is only added when addUser did not throw.
            ldap.addUser ( ht );
            ldap.addUserToGroup ( AORGROUP, uid  );
            if ( logger.isDebugEnabled() ) {
              logger.debug("About to add: " + uid);
            }
          } 
          catch ( ProcessingException pe )
          {
            logger.error("Add failed for " + uid + ": " + pe.getMessage(), pe);
            addFailed = true;
          }
          break;

        case '3':
          //  Do nothing
          if ( logger.isDebugEnabled() ) {
            logger.debug("Update DUNS #: " + uid);
          }
          break;

        case '4':
          //  Delete user - todo: change status
          try {
            if ( logger.isDebugEnabled() ) {
              logger.debug("Expired DUNS #: " + uid);
            }
            ldap.removeUser ( uid );
          } 
          catch ( ProcessingException pe )
          {
            if ( logger.isDebugEnabled() ) {
              logger.debug("Exception: " + pe.getMessage());
            }
          }
          break;

        case 'A':
          //  Valid only for MPIN - delete and add
          //  todo: Same as case 1 and 2 except for password info
          if ( !importType.equalsIgnoreCase("MPIN") ) { break; }
          
          // A failed removal is ignored so the add below still runs when the user does not exist
          // yet.
          try {
            ldap.removeUser ( uid );
          } 
          catch ( ProcessingException pe )
          {
          }
          try {
            ht = new Hashtable();
            ht.put("cn", uid);
            ht.put("sn", " ");
            ht.put("uid", uid);
            ht.put("givenName", uid);
            ht.put("userPassword", password);
            
            ldap.addUser ( ht );
            ldap.addUserToGroup ( AORGROUP, uid  );
            if ( logger.isDebugEnabled() ) {
              logger.debug("About to add: " + uid);
            }
          } 
          catch ( ProcessingException pe )
          {
            logger.error("Add failed for " + uid + ": " + pe.getMessage(), pe);
            addFailed = true;
          }
          break;

        default:
          break;
      } // switch ( charAt(0) )

    } // for ( int i...
    
    // This returns false when a code 2 or A add failed. Other failures on single rows are only
    // logged at debug level, and no failure stops later rows.
    return ( !addFailed );
  }

  /**
   * All usage text goes to the debug log, so nothing is shown unless debug logging is on.
   */
  private void showUsage( String message )
  {
    if ( logger.isDebugEnabled() ) {
      logger.debug(message);
    }

    if ( logger.isDebugEnabled() ) {
      logger.debug("--------------------------------");
    }
    showUsage();
  }

  private void showUsage()
  {
    if ( logger.isDebugEnabled() ) {
      logger.debug("Usage: ");
    }

    if ( logger.isDebugEnabled() ) {
      logger.debug("   GGImportCCR filename type");
    }

    if ( logger.isDebugEnabled() ) {
      logger.debug(" ");
    }

    if ( logger.isDebugEnabled() ) {
      logger.debug("Filename: CSV file to process");
    }

    if ( logger.isDebugEnabled() ) {
      logger.debug("Type: DUNS -or- MPIN");
    }

    if ( logger.isDebugEnabled() ) {
      logger.debug(" ");
    }

    if ( logger.isDebugEnabled() ) {
      logger.debug("ex: GGImportCCR CFD03213 DUNS");
    }
  }

  private boolean checkParameters ( String[] args )
  {
    if (args.length < 2)
    {
      showUsage();
      return (false);
    }

    //  Filename
    filename = args[0];
    // Both fields are set before they are checked; loadData later relies on the filename stored
    // here.
    filetype = args[1];
    if ( filename.length() != 0 && testForFile( filename ) )
    {
      //  File exists ok
    }
    else
    {
      showUsage( "Invalid or missing file: " + filename );
      return (false);
    }

    //  File type
    if ( filetype.length() != 0 && 
        ( filetype.equalsIgnoreCase("duns") || filetype.equalsIgnoreCase("mpin") ) )
    {
      //  Type ok
    }
    else
    {
      showUsage( "Invalid type: " + filetype );
      return (false);
    }
    
    return (true);
    
  }

  /**
   * Main entry point
   * @param args String[] command-line parms
   */
  public static void main(String[] args)
  {
    GGImportCCR ccrImport = new GGImportCCR();

    //  Check parms - file and type
    if ( !ccrImport.checkParameters( args ))
    {
      //  Invalid params and usage has already been displayed
      System.exit(1);
    }

    //  File is ok - load to vector
    ccrImport.loadData();

    //  Process file
    if ( !ccrImport.loadLDAP(args[1]) )
    {
      System.exit(1);
    }
        
  }

}
