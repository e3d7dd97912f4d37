/*
 * A command-line tool that reads an XML form-family list from the form directory, checks that each
 * form it names can be loaded from the database, and can then write the families, their cover
 * sheets and their form links to the database. main reads the -h, -c and -i flags; both -c and -i
 * build the list with buildFormFamilyList and check it with checkFormFamilyList, and -i then calls
 * insertFormFamilyListInDB. The static initializer runs first, configuring log4j and the
 * connection factory before any session is opened. Cover-sheet files are read through
 * readCoverPageInByteArray and fileToByteArr, using the same formdir property as the list file.
 */
package gov.brivonia.server.FormFamilies;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.appsys.util.ConnectionFactory;
import gov.brivonia.server.appsys.util.HibernateAppUtil;
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.TFamilyCoverDAO;
import gov.brivonia.server.dao.application.TFamilyDAO;
import gov.brivonia.server.dao.application.TFamilyFormDAO;
import gov.brivonia.server.valueObject.family.TFamily;
import gov.brivonia.server.valueObject.family.TFamilyCover;
import gov.brivonia.server.valueObject.family.TFamilyForm;
import gov.brivonia.server.valueObject.family.TFamilyFormPK;
import gov.brivonia.server.valueObject.forms.TForm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;

import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

public class LoadFormFamilies {

  /**
   * Read once at class load and passed to the static block, so the LogConfigFile system property
   * must be set before the JVM loads this class.
   */
  public static String logConfigFile = System.getProperty("LogConfigFile");

  private static Logger logger = Logger.getLogger(LoadFormFamilies.class);

  /* This static block is responsible for initializing the hibernate */
  static {
    // Configure the log4j properties
    PropertyConfigurator.configure(logConfigFile);

    // An initialization failure only prints a stack trace; the class still loads, so the problem
    // shows up later when a session is requested.
    try {
      if (logger.isDebugEnabled())
        logger.debug("Initializing Hibernate");
      // Called only for its side effect of setting up Hibernate; the returned instance is
      // discarded.
      ConnectionFactory.getInstance();
      if (logger.isDebugEnabled())
        logger.debug("Finished Initializing Hibernate");
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Routine to build a FormFamilyList using data in source files
   * @return FormFamilyList, or null on failure
   */
  public static FormFamilyList buildFormFamilyList() {
    FormFamilyList newList = null;

    // The path is plain string concatenation, so the formdir property must end with a separator
    // (e.g. "/forms/" + "list.xml"); if the property is unset, the path starts with the text
    // "null".
    String listFileName = System.getProperty("com.trw.inflowsuite.formdir") + SystemConfiguration.getString("FORMFAMILYLIST");

    try {
      FileReader listFile = new FileReader(listFileName);
      // The inner finally closes the reader even when unmarshalling throws; validation then runs
      // on the object already in memory.
      try {
        newList = FormFamilyList.unmarshal(listFile);
      } finally {
        listFile.close();
      }
      // Castor checks the unmarshalled tree against its schema constraints; a ValidationException
      // goes to the last catch and yields null.
      newList.validate();
    } catch (FileNotFoundException fnfe) {
      // Every failure path returns null, which main reports as a failure to open the list and
      // stops.
      fnfe.printStackTrace();
      return null;
    } catch (IOException ioe) {
      ioe.printStackTrace();
      return null;
    } catch (MarshalException me) {
      if (logger.isDebugEnabled())
        logger.debug("Marshaling Exception while reading: " + listFileName + "\n" +
          "Code: " + me.getErrorCode() + " Message: " + me.getMessage());
      me.printStackTrace();
      return null;
    } catch (ValidationException ve) {
      if (logger.isDebugEnabled())
        logger.debug("Validation Exception while reading: " + listFileName + "\n" +
          "Code: " + ve.getErrorCode() + " Message: " + ve.getMessage());
      ve.printStackTrace();
      return null;
    }

    return (newList);
  }

  /**
   * Performs a series of integrity checks on the information obtained from the FormFamilyList
   * returns true if the passed FormFamily List is ok
   * @param formFamilyList FormFamilyList
   * @return boolean
   */
  public static boolean checkFormFamilyList(FormFamilyList formFamilyList) {
    if (logger.isDebugEnabled())
      logger.debug("Checking FormFamilyList");

    // Pick up the families
    Enumeration listEnum = formFamilyList.enumerateFormFamily();
    FormFamily formFamily = null;

    // Checking stops at the first family that fails, so later families are never examined.
    while (listEnum.hasMoreElements()) {
      
      formFamily = (FormFamily) listEnum.nextElement();
      
      if (!checkFormFamily(formFamily)) {
        if (logger.isDebugEnabled())
          logger.debug("Failure in FormFamily " + formFamily.getName());
        return false;
      }
    }
    return true;
  }

  /**
   * Performs a series of integrity checks on the information obtained from the FormFamily
   * Returns true if the passed FormFamily is ok
   * @param formFamily FormFamily
   * @return boolean
   */
  public static boolean checkFormFamily(FormFamily formFamily) {
    if (logger.isDebugEnabled())
      logger.debug("Checking FormFamily " + formFamily.getName());
    /*
     * Consistency Checks for the FormFamily List XML
     */
    if (logger.isDebugEnabled())
      logger.debug("Checking " + formFamily.getRequiredMandatory().getFormCount() + " available Forms");
    // Lists are checked in the order mandatory, optional, available, and the first failing list
    // ends the check for the whole family.
    if (!checkFormList(formFamily.getRequiredMandatory()))
      return false;

    if (logger.isDebugEnabled())
      logger.debug("Checking " + formFamily.getRequiredOptional().getFormCount() + " requiredOptional Forms");
    if (!checkFormList(formFamily.getRequiredOptional()))
      return false;

    if (logger.isDebugEnabled())
      logger.debug("Checking " + formFamily.getAvailable().getFormCount() + " available Forms");
    if (!checkFormList(formFamily.getAvailable()))
      return false;

    return true;
  }

  /**
   * Routine to validate form list
   * @param formList FormListType
   * @return boolean
   */
  public static boolean checkFormList(FormListType formList) {

    Form[] forms = formList.getForm();
    Form f = null;
    // Each form id gets its own session and transaction, so one lookup failing cannot leave state
    // behind for the next.
    for (int j = 0; j < forms.length; j++) {
      f = forms[j];
      // Progress goes to standard output with no newline, while the result of each lookup goes to
      // the logger.
      System.out.print("Searching for form id=" + f.getFormid() + "...");

      TForm form = null;
      Session session = null;
      Transaction tx = null;
      try {
        session = HibernateAppUtil.getSession();

        tx = session.beginTransaction();

        form = new TForm();
        // Any exception from this lookup, including the id having no row, is treated as a missing
        // form by the catch below.
        session.load(form, new Long(f.getFormid()));

        tx.commit();

        session.close();

        HibernateAppUtil.closeSession(session);

      } catch (Exception e) {
        e.printStackTrace();
        // Rollback and close happen only if the session is still open; the method then returns
        // false and the remaining forms in the list are not checked.
        if (session != null && session.isOpen()) {
          HibernateAppUtil.rollback(tx);
          HibernateAppUtil.closeSession(session);
        }
        logger.error("Failed!");
        return false;
      }
      // A form that loads but has an empty name also fails the check.
      if ((form == null) || ("".equals(form.getFormName()))) {
        logger.error("Failed!");
        return false;
      }
      else {
        if (logger.isDebugEnabled())
          logger.debug("Found " + form.getFormName() + "-V" +
            form.getVersion());
      }
    }
    return true;
  }

  /**
   * Routine to insert the form families in the DB
   * @param formFamilyList FormFamilyList
   */
  private static void insertFormFamilyListInDB(FormFamilyList formFamilyList) {
    if (logger.isDebugEnabled())
      logger.debug("Inserting the Form Families ...");

    // formRequired holds the three pass indices 0, 1 and 2, which the loop below turns into the
    // status letters O, M and A.
    FormFamily[] ff = formFamilyList.getFormFamily();
    int[] formRequired = {
      0, 1, 2};

    if (logger.isDebugEnabled())
      logger.debug("Inserting " + ff.length + " form families");

    DAOFactory df = DAOFactory.getDAOFactory();
    TFamilyDAO familyDAO = df.getTFamilyDAO();
    for (int i = 0; i < ff.length; i++) {
      if (logger.isDebugEnabled())
        logger.debug("Inserting form family : " + ff[i].getName());

      TFamily family = new TFamily();
      long familyID = ff[i].getId();
      family.setFamilyID(new Long(familyID));
      family.setFamilyName(ff[i].getName());
      String owningAgency = ff[i].getOwningAgency();
      family.setFamilyOwningAgency(owningAgency);
      //get Parent form id
      long parentFormID = ff[i].getRequiredMandatory().getForm(0).getFormid();
      family.setParentFormID(new Long(parentFormID));

      // A failed family insert is only logged; the covers and forms for the same family id are
      // still processed.
      try {
        familyDAO.makePersistent(family);
      } catch (Exception e) {
        e.printStackTrace();
        if (logger.isDebugEnabled())
          logger.debug("Unable to insert family : " + ff[i].getName());
      }

      //Read coverSheets for a specific family
      //And insert them into DB
      Coversheets coverSheets =  ff[i].getCoversheets();
      Coversheet[] coversheet = coverSheets.getCoversheet();
      TFamilyCover tFamilyCover = null;
      TFamilyCoverDAO familyCoverDAO = df.getTFamilyCoverDAO();
      //Before inserting the covers for a family, delete all the covers belonging to
      //that family
      familyCoverDAO.deleteByFamilyID(new Long(familyID));

      if(coversheet!=null) {
        for(int k=0; k<coversheet.length; k++) {
          tFamilyCover = new TFamilyCover();
          tFamilyCover.setFamilyID(new Long(familyID));
          tFamilyCover.setDialect(coversheet[k].getDialect());
          //read cover page in byte array
          byte[] coverPage = readCoverPageInByteArray(coversheet[k].getFileName());
          tFamilyCover.setCoverLob(coverPage);

          try {
            familyCoverDAO.makePersistent(tFamilyCover);
          } catch (Exception e) {
            e.printStackTrace();
            if (logger.isDebugEnabled())
              logger.debug("Unable to insert family Cover : " + ff[i].getName() + " and dialect :" +
                           coversheet[k].getDialect());
          }
        }
      }

      //Read all the forms for a specific family
      //And insert them into DB
      Available available = ff[i].getAvailable();
      RequiredMandatory mandatory = ff[i].getRequiredMandatory();
      RequiredOptional optional = ff[i].getRequiredOptional();

      Form[] availableForms = available.getForm();
      Form[] mandatoryForms = mandatory.getForm();
      Form[] optionalForms = optional.getForm();

      // This first value is always replaced inside the switch before it is used.
      Form[] formType = optionalForms;

      TFamilyForm tFamilyForm = null;
      TFamilyFormPK tFamilyFormPK = null;
      TFamilyFormDAO familyFormDAO = df.getTFamilyFormDAO();
      //Before inserting the forms for a family, delete all the forms belonging to
      //that family
      familyFormDAO.deleteByFamilyID(new Long(familyID));
      // One pass per list: j=0 inserts optional forms with status "O", j=1 mandatory with "M", j=2
      // available with "A".
      for (int j = 0; j < formRequired.length; j++) {
        switch(j) {
        case 0:
          if (logger.isDebugEnabled())
            logger.debug("Inserting optional forms");
          formType = optionalForms;
          break;
        case 1:
          if (logger.isDebugEnabled())
            logger.debug("Inserting mandatory forms");
          formType = mandatoryForms;
          break;
        case 2:
          if (logger.isDebugEnabled())
            logger.debug("Inserting available forms");
          formType = availableForms;
          break;
        }
        for(int k=0; k<formType.length; k++) {
          tFamilyForm = new TFamilyForm();
          // The key pairs the family id with the form id from the XML.
          tFamilyFormPK = new TFamilyFormPK(new Long(familyID), new Long(formType[k].getFormid()));
          tFamilyForm.setFamilyFormPK(tFamilyFormPK);
          String status = "";
          if (0 == formRequired[j]) {
            status = "O";
          } else if (1 == formRequired[j]) {
            status = "M";
          } else if (2 == formRequired[j]) {
            status = "A";
          }
          tFamilyForm.setStatus(status);
          // The order is the form's position within its own list, so each list starts again at 0;
          // for example, the third mandatory form gets order 2.
          tFamilyForm.setFormOrder(new Integer(k));

          try {
            // A failed link insert is logged and the loop moves on to the next form.
            familyFormDAO.makePersistent(tFamilyForm);
          } catch (Exception e) {
            e.printStackTrace();
            if (logger.isDebugEnabled())
              logger.debug("Unable to insert family : " + ff[i].getName() + " , family id: " +
                           familyID + " and form id :" + formType[k].getFormid());
          }
        }
      }
    }
  }

  // Routine to write the information in the form list to the given output stream
  public static void printFormList(FormFamilyList formlist, OutputStream os) throws MarshalException, ValidationException {
    // Castor writes the list as XML to the given stream through a PrintWriter; main never calls
    // this method.
    formlist.marshal(new PrintWriter(os));
  }

  /**
   * All three flags are simple switches that take no argument.
   */
  private static Options setupOptions() {
    Options opts = new Options();
    opts.addOption("h", false, "Show this Help Message");
    opts.addOption("c", false, "Check formlist.xml");
    opts.addOption("i", false, "Insert all the forms in the formlist.xml into DB");
    return opts;
  }

  public static void main(String args[]) throws MarshalException,
      ValidationException {

    // First we need to parse the command line options
    Options options = setupOptions();

    CommandLineParser parser = new PosixParser();
    CommandLine cmd = null;

    try {
      cmd = parser.parse(options, args);
    } catch (ParseException exp) {
      logger.error("Parsing failed.  Reason: " + exp.getMessage());
      return;
    }

    // If no options or the -h flag was provided, display usage
    if ((cmd.getOptions().length == 0) ||
        (cmd.hasOption("h"))) {
      HelpFormatter formatter = new HelpFormatter();
      formatter.printHelp("ManageFormFamilies", options);
      return;
    }

    // Now start checking

    if (cmd.hasOption("c")) {
      FormFamilyList formfamilylist = buildFormFamilyList();
      if (formfamilylist == null) {
        if (logger.isDebugEnabled())
          logger.debug("Open form family list failed");
        return;
      }

      if (checkFormFamilyList(formfamilylist) == false) {
        if (logger.isDebugEnabled())
          logger.debug("Bad form family list");
        return;
      }
      if (logger.isDebugEnabled())
        logger.debug("Command Completed");
    }

    if (cmd.hasOption("i")) {
      FormFamilyList formFamilyList = buildFormFamilyList();
      if (formFamilyList == null) {
        if (logger.isDebugEnabled())
          logger.debug("Open form family list failed");
        return;
      }

      if (checkFormFamilyList(formFamilyList) == false) {
        if (logger.isDebugEnabled())
          logger.debug("Bad form family list");
        return;
      }
      // The insert runs only after every form in every family has been found in the database.
      insertFormFamilyListInDB(formFamilyList);
      if (logger.isDebugEnabled())
        logger.debug("Command Completed");
    }
    return;
  }

  /**
   * converts given file to byte array. This method performs greedy read of the file.
   * Returns byte array of the file on success otherwise returns null
   *
   * @param file File
   * @return byte[]
   */
  private static byte[] fileToByteArr(File file) {

    // The buffer is sized from the file length cast to int; for a missing file the length is 0,
    // and opening the stream then raises FileNotFoundException, so the method returns null.
    byte[] fileBytes = new byte[(int)file.length()];
    FileInputStream fis = null;

    try {
      fis = new FileInputStream(file);
      // A single read call is made; if it returns fewer bytes than the file length (e.g. 8 of 10),
      // null is returned rather than reading again. An empty file reads 0 of 0 bytes and yields an
      // empty array.
      long bytesRead = fis.read(fileBytes);
      if(bytesRead == file.length()) {
        return fileBytes;
      } else {
        if(logger.isDebugEnabled())
          logger.debug("File Read Byte[] Error: Only read " + bytesRead + " of " + file.length()
            + " total bytes.");
        return null;
      }
    } catch (FileNotFoundException fne) {
      if(logger.isDebugEnabled())
        logger.debug("File Read Byte[] Error: " + fne.getMessage());
      fne.printStackTrace();
      return null;
    } catch (IOException ioe) {
      if(logger.isDebugEnabled())
        logger.debug("File Read Byte[] Error: " + ioe.getMessage());
      ioe.printStackTrace();
      return null;
    } finally {
      // The stream is closed on every path, including the early returns above; a close failure is
      // only printed.
      if (fis != null) {
        try {
          fis.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * gets the cover page in the byte array format
   *
   * Returns byte array of the file on success otherwise returns null
   *
   * @param coverPageName String
   * @return byte[]
   */
  private static byte[] readCoverPageInByteArray(String coverPageName) {

    //read this coverPage as byte array
    if(logger.isDebugEnabled())
      logger.debug("reading Cover Page: " + coverPageName);
    // Built the same way as the list file path, so the formdir prefix must end with a separator.
    String coverPagePath = System.getProperty("com.trw.inflowsuite.formdir") + coverPageName;
    File coverPage = new File(coverPagePath);
    //read cover page as a byte array
    byte[] fileBytes = fileToByteArr(coverPage);
    // The null is logged here and passed on to insertFormFamilyListInDB, which stores it as the
    // cover lob.
    if (fileBytes == null) {
      logger.error("Unable to obtain Cover Page for " + coverPageName);
      return null;
    }
    if(logger.isDebugEnabled())
      logger.debug("Cover Page length=" + fileBytes.length);
    return fileBytes;
  }

}
