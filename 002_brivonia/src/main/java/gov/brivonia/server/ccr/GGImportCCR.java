/*
 * Command-line importer that validates a file name and a type (DUNS or MPIN), reads the file's
 * rows through CSVParser into csvData, then applies each row's change code to the LDAP directory
 * through LdapUtils. main must call checkParameters before loadData, because that call stores the
 * filename loadData reads. It exits with status 1 when the arguments are rejected or any LDAP
 * change fails, and returns normally otherwise. Users are keyed by the DUNS and plus-4 columns
 * joined with no prefix, and added users are placed in the AORManager group.
 */
package gov.brivonia.server.ccr;

import gov.brivonia.server.util.CSVParser;
import gov.brivonia.server.util.LdapUtils;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;

public class GGImportCCR {
    private static Logger logger = Logger.getLogger(GGImportCCR.class);

    private CSVParser parser = new CSVParser();
    /**
     * Rows as returned by CSVParser.readData. loadLDAP casts each element to a Vector whose
     * elements are Strings.
     */
    private Vector csvData = new Vector();
    private String filename = "";
    private String filetype = "";
    /**
     * The group that every user created by a '2' row or an MPIN 'A' row is added to.
     */
    private static String AORGROUP = "AORManager";

    private void loadData()
    {
        this.csvData = CSVParser.readData(this.filename);
    }

    /**
     * Returns true only for a path that exists, is readable and is a regular file, so a directory
     * is rejected. Any exception during the checks, such as a SecurityException, also yields
     * false.
     */
    private boolean testForFile(String filename)
    {
        try
        {
            File f = new File(filename);
            if (!f.exists())
            {
                return false;
            } //end -- if file doesn't exist
            if (!f.canRead())
            {
                return false;
            } //end -- if file can't be read
            if (f.isFile())
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Row columns used are 0 DUNS, 1 plus-4, 3 change code and 4 password (MPIN imports only). A
     * shorter row makes get throw. Returns false if any LDAP change failed.
     */
    private boolean loadLDAP(String importType)
    {
        Hashtable ht = new Hashtable();
        String duns9 = "";
        String duns4 = "";
        String uid = "";
        String password = "";
        String tmpChar = "";
        char code;
        Vector rowVector = new Vector();
        boolean ok = true;

        for (int i = 0; i < csvData.size(); i++)
        {
            rowVector = (Vector) csvData.get(i);
            duns9 = (String) rowVector.get(0);
            duns4 = "";
            duns4 = (String) rowVector.get(1);
            // The uid is the plain concatenation, for example "123456789" and "0001" give
            // "1234567890001". No prefix is added and a short plus-4 is not padded.
            uid = duns9 + duns4;
            password = "";
            if (importType.equalsIgnoreCase("MPIN"))
            {
                // Only MPIN imports read column 4; a DUNS import leaves password empty for every
                // row.
                password = (String) rowVector.get(4);
            } // end -- if this is a MPIN import

            tmpChar = (String) rowVector.get(3);
            // An empty change code defaults to '9', which matches no case and falls to the default
            // branch, so the row is skipped. Only the first character of a longer code is used, so
            // "2X" acts as '2'.
            code = '9';
            if (tmpChar.length() > 0)
            {
                code = tmpChar.charAt(0);
            }

            switch (code)
            {
                case '1': //delete user
                    {
                        try
                        {
                            if (logger.isDebugEnabled())
                                logger.debug("Delete DUNS #: " + uid);
                            // Failures are logged as errors and reported in the return value;
                            // the loop goes on.
                            LdapUtils.removeUser(uid);
                        }
                        catch (Exception pe)
                        {
                            logger.error("Exception: " + pe.getMessage(), pe);
                            ok = false;
                        } // end -- try - catch
                        break;
                    } // end -- delete user
                case '2': //new user
                    {
                        ht = new Hashtable();
                        ht.put("cn", uid);
                        ht.put("sn", " ");
                        ht.put("uid", uid);
                        ht.put("givenName", uid);
                        ht.put("userPassword", password);
                        try
                        {
                            // If addUser throws, addUserToGroup is skipped and the row counts as
                            // failed. If the add succeeds but the group step throws, the user
                            // stays in the directory without the group.
                            LdapUtils.addUser(ht);
                            LdapUtils.addUserToGroup(AORGROUP,uid);
                            if (logger.isDebugEnabled())
                                logger.debug("About to add: " + uid);
                            break;
                        } // end -- try
                        catch (Exception pe)
                        {
                            logger.error("Exception: " + pe.getMessage(), pe);
                            ok = false;
                        } // end -- try - catch
                        break;
                    } // end -- case 2:
                case '3': //update user
                    {
                        if (logger.isDebugEnabled())
                            logger.debug("Update DUNS #: " + uid);
                        // Updates change nothing in the directory; the row is only logged at debug
                        // level.
                        break;
                    } // end -- case 3
                case '4': //retire user
                    {
                        try
                        {
                            if (logger.isDebugEnabled())
                                logger.debug("Expired DUNS #: " + uid);
                            // A retire is handled as a full removal of the user, the same call a
                            // delete makes.
                            LdapUtils.removeUser(uid);
                        }
                        catch (Exception pe)
                        {
                            logger.error("Exception: " + pe.getMessage(), pe);
                            ok = false;
                        }
                        break;
                    } // end case 4:
                case 'A':
                    {
                        // In a DUNS import an 'A' row skips this block and falls through to the
                        // default branch, so it has no effect.
                        if (importType.equalsIgnoreCase("MPIN"))
                        {
                            try
                            {
                                // Any existing entry is removed first so the add below recreates
                                // it with the new password. A failure here does not mark the row
                                // as failed.
                                LdapUtils.removeUser(uid);
                            }
                            catch (Exception pe)
                            {
                                //duns might not exist in LDAP
                            }
                            try
                            {
                                ht = new Hashtable();
                                ht.put("cn", uid);
                                ht.put("sn", " ");
                                ht.put("uid", uid);
                                ht.put("givenName", uid);
                                ht.put("userPassword", password);
                                LdapUtils.addUser(ht);
                                LdapUtils.addUserToGroup(AORGROUP,uid);
                                if (logger.isDebugEnabled())
                                    logger.debug("About to add: " + uid);
                                break;
                            } // end -- try
                            catch (Exception pe)
                            {
                                logger.error("Exception: " + pe.getMessage(), pe);
                                ok = false;
                            } // end -- try - catch
                            break;
                        } // end -- if this is a MPIN load, delete first then add
                    } // end -- case A
                default: // end
            } // end -- switch of update code
        } // end -- for - loop through vector
        // Only thrown exceptions clear ok. The boolean returned by LdapUtils.addUser is ignored,
        // and the pre-add removal in MPIN 'A' rows never clears it.
        return ok;
    }

    private void showUsage(String message)
    {
        if (logger.isDebugEnabled()) logger.debug(message);
        if (logger.isDebugEnabled()) logger.debug("--------------------------------");
        showUsage();
    } // end -- showUsage with message

    /**
     * Usage text goes only to the debug log, so with debug logging off a rejected command line
     * exits with status 1 and prints nothing.
     */
    private void showUsage()
    {
        if (logger.isDebugEnabled()) logger.debug("Usage: ");
        if (logger.isDebugEnabled()) logger.debug("   GGImportCCR filename type");
        if (logger.isDebugEnabled()) logger.debug(" ");
        if (logger.isDebugEnabled()) logger.debug("Filename: CSV file to process");
        if (logger.isDebugEnabled()) logger.debug("Type: DUNS -or- MPIN");
        if (logger.isDebugEnabled()) logger.debug(" ");
        if (logger.isDebugEnabled()) logger.debug("ex: GGImportCCR CFD03213 DUNS");
    } // end -- showUsage

    /**
     * Needs at least two arguments and ignores any extra ones. It stores filename and filetype for
     * later steps and accepts the type in any letter case, so "Mpin" passes.
     */
    private boolean checkParameters(String[] args)
    {
        if (args.length < 2)
        {
            showUsage();
            return false;
        }
        this.filename = args[0];
        this.filetype = args[1];
        if ((filename.length() == 0) || (testForFile(this.filename) == false))
        {
            showUsage("Invalid or missing file: " + this.filename);
            return false;
        }
        if ((filetype.length() == 0) || ((filetype.equalsIgnoreCase("duns") == false) && (filetype.equalsIgnoreCase("mpin")==false)))
        {
            showUsage("Invalid type: " + this.filetype);
            return false;
        }
        return true;
    } // end - checkParameters

    public static void main(String[] args)
    {

        GGImportCCR ccrImport = new GGImportCCR();
        boolean valid = ccrImport.checkParameters(args);
        if (valid == false)
        {
            System.exit(1);
        }
        ccrImport.loadData();
        // Passes args[1], already checked by checkParameters, as the import type; loadLDAP
        // compares it to "MPIN" without regard to case.
        if (!ccrImport.loadLDAP(args[1])) //can either be duns or mpin
        {
            System.exit(1);
        }
    } // end -- main

} // end -- class GGImportCCR
