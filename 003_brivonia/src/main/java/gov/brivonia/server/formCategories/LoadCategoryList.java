/*
 * Command-line tool that reads a category list XML file with Castor, checks that every form in
 * each category's available list exists in the database, and can then write the categories and
 * their form links through the DAOs. main parses -h, -c and -i. Both -c and -i go through
 * buildCategoryList and then checkCategoryList, and -i calls insertCategoryListInDB only when that
 * check passes. The static initializer sets up log4j and the Hibernate connection factory that
 * checkFormList and the DAOs use. Most failures are printed and logged rather than thrown, and
 * reach callers as null or false.
 */
package gov.brivonia.server.formCategories;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.appsys.util.ConnectionFactory;
import gov.brivonia.server.appsys.util.HibernateAppUtil;
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.TCategoryDAO;
import gov.brivonia.server.dao.application.TCategoryFormDAO;
import gov.brivonia.server.valueObject.category.TCategory;
import gov.brivonia.server.valueObject.category.TCategoryForm;
import gov.brivonia.server.valueObject.category.TCategoryFormPK;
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

public class LoadCategoryList {

  /**
   * Path of the log4j properties file, read from the LogConfigFile system property when the class
   * loads, just before the static block configures logging with it.
   */
  public static String logConfigFile = System.getProperty("LogConfigFile");
  private static Logger logger;

  static {
    PropertyConfigurator.configure(logConfigFile);
    logger = Logger.getLogger(LoadCategoryList.class);

    // Exceptions from this setup are printed and swallowed, so the class still loads even if the
    // connection factory could not be created.
    try {
      if (logger.isDebugEnabled())
        logger.debug("Initializing Hibernate");
      // Hack to initialize hibernate appUtil
      ConnectionFactory connFactory = ConnectionFactory.getInstance();
      if (logger.isDebugEnabled())
        logger.debug("Finished Initializing Hibernate");
    }catch (Exception ex) {
      ex.printStackTrace();
    }

  }

  public LoadCategoryList() {
    super();
  }

  /**
   * The file path joins the formdir system property and the CATEGORYLIST setting with no separator
   * in between, so the directory value must end with one, e.g. "/forms/" plus "categories.xml".
   * Returns null when the file is missing or unmarshalling fails. If unmarshal succeeds but
   * validate() throws, newList is already set, so the exception is logged and the list is still
   * returned.
   */
  public static CategoryList buildCategoryList() {
    CategoryList newList = null;
    StringBuffer list_fileBuffer = new StringBuffer();
    list_fileBuffer.append(System.getProperty("com.trw.inflowsuite.formdir"));
    list_fileBuffer.append(SystemConfiguration.getString("CATEGORYLIST"));
    String listFileName = list_fileBuffer.toString();

    try {
      FileReader listFile = new FileReader(listFileName);
      try {
        newList = CategoryList.unmarshal(listFile);
      }
      finally {
        listFile.close();
      }
      newList.validate();
    }
    catch (FileNotFoundException e) {
      if (logger.isDebugEnabled())
        logger.debug("File not found exception in buildCategoryList");
      e.printStackTrace();
    }
    catch (IOException e) {
      e.printStackTrace();
      if (logger.isDebugEnabled())
        logger.debug("IO file exception in buildCategoryList");
    }
    catch (org.exolab.castor.xml.MarshalException e) {
      if (logger.isDebugEnabled()) {
        StringBuffer msgBuf = new StringBuffer();
        msgBuf.append("Marshaling Exception while reading: ").append(listFileName).append("\n");
        msgBuf.append("Code: ").append(e.getErrorCode());
        msgBuf.append(" Message: ").append(e.getMessage());
        logger.debug(msgBuf.toString());
      }
      e.printStackTrace();
    }
    catch (org.exolab.castor.xml.ValidationException e) {
      if (logger.isDebugEnabled()) {
        StringBuffer msgBuf = new StringBuffer();
        msgBuf.append("Validation Exception while reading: ").append(listFileName).append("\n");
        msgBuf.append("Code: ").append(e.getErrorCode());
        msgBuf.append(" Message: ").append(e.getMessage());
        logger.debug(msgBuf.toString());
      }
      e.printStackTrace();
    }
    return newList;
  }

  /**
   * Only the category's available form list is checked, and the result is simply that of
   * checkFormList.
   */
  public static boolean checkCategory(Category category) {
    if (logger.isDebugEnabled())
      logger.debug("Checking Category " + category.getName());
    if (checkFormList(category.getAvailable()) == false)
      return false;
    return true;
  }

  /**
   * Checks each form id in order against the database and stops at the first failure; an empty
   * form array returns true. Each id gets its own session and transaction, opened and closed
   * inside the loop.
   */
  public static boolean checkFormList(FormListType formList) {
    Form[] forms = formList.getForm();
    Form form = null;

    for (int f = 0; f < forms.length; f++) {
      form = forms[f];
      System.out.print("Searching for form id=" + form.getFormid() + "...");
      TForm tForm = null;
      Session session = null;
      Transaction transaction = null;
      try {
        session = HibernateAppUtil.getSession(false);
        transaction = session.beginTransaction();
        tForm = new TForm();
        // load fills tForm from the row with this id. A missing row or any other error goes to the
        // catch, which rolls back, closes the session if it is still open and returns false.
        session.load(tForm, new Long(form.getFormid()));
        transaction.commit();
        session.close();
        HibernateAppUtil.closeSession(session);
      }
      catch (Exception ee) {
        if (session != null && session.isOpen()) {
          HibernateAppUtil.rollback(transaction);
          HibernateAppUtil.closeSession(session);
        }
        ee.printStackTrace();
        logger.error("Failed!");
        return false;
      }

      // A row that is found still fails when its form name is empty; e.g. form id 42 with name ""
      // returns false here.
      if (tForm == null || "".equals(tForm.getFormName())) {
        logger.error("Failed!");
        return false;
      }
      else {
        if (logger.isDebugEnabled()) {
          logger.debug("Found " + tForm.getFormName() + "-V" + tForm.getVersion());
        }
      }
    }

    return true;
  }

  /**
   * Stops at the first category that fails, so later categories are not checked; a list with no
   * categories passes.
   */
  public static boolean checkCategoryList(CategoryList categoryList) {
    Enumeration listEnum = categoryList.enumerateCategory();
    Category category = null;
    while (listEnum.hasMoreElements()) {
      category = (Category) listEnum.nextElement();
      if (checkCategory(category) == false) {
        if (logger.isDebugEnabled())
          logger.debug("Failure in Category " + category.getName());
        return false;
      }
    }
    return true;
  }

  /**
   * Each category is written first and its form links after. A failed insert is printed and
   * logged, and the loop moves on to the next record, so some records may be written while others
   * are not. main runs checkCategoryList before calling this.
   */
  private static void insertCategoryListInDB(CategoryList categoryList) {
    Category[] categories = categoryList.getCategory();
    if (logger.isDebugEnabled()) {
      logger.debug("Inserting " + categories.length + " categories");
    }

    DAOFactory daoFactory = DAOFactory.getDAOFactory();
    TCategoryDAO tCategoryDAO = daoFactory.getTCategoryDAO();

    for (int i = 0; i < categories.length; i++) {
      // Insert category record
      if (logger.isDebugEnabled()) {
        logger.debug("Inserting category: " + categories[i].getName());
      }

      TCategory tCategory = new TCategory();
      long categoryID = categories[i].getId();
      tCategory.setCategoryID(new Long(categoryID));
      tCategory.setCategoryName(categories[i].getName());
      tCategory.setDescription(categories[i].getDescription());
      try {
        tCategoryDAO.makePersistent(tCategory);
      }
      catch(Exception e) {
        e.printStackTrace();
        if (logger.isDebugEnabled())
          logger.debug("Unable to insert Category : " + categories[i].getName());
      }

      // Replace the category's form list records
      Available available = categories[i].getAvailable();
      Form[] availableForms = available.getForm();
      Form[] formType = availableForms;
      TCategoryFormDAO tCategoryFormDAO = daoFactory.getTCategoryFormDAO();
      // Existing category-form rows for this id are deleted before the new ones go in, so running
      // -i again replaces the form list instead of adding to it.
      tCategoryFormDAO.deleteByCategoryID(new Long(categoryID));

      for (int k=0; k<formType.length; k++) {
        TCategoryForm tCategoryForm = new TCategoryForm();
        TCategoryFormPK tCategoryFormPK = new TCategoryFormPK(new Long(categoryID), new Long(formType[k].getFormid()));
        tCategoryForm.setCategoryFormPK(tCategoryFormPK);
        String status = "A";
        tCategoryForm.setStatus(status);
        // Form order is the form's position in the file, counting from 0, so the third form listed
        // gets order 2; every row gets status "A".
        tCategoryForm.setFormOrder(new Integer(k));

        try {
          tCategoryFormDAO.makePersistent(tCategoryForm);
        }
        catch(Exception e) {
          e.printStackTrace();
          if (logger.isDebugEnabled())
            logger.debug("Unable to insert Category : " + categories[i].getName() + " , category id: " + categoryID + " and form id :" + formType[k].getFormid());
        }
      }
    }
  }

  /**
   * Writes the list as XML to os through a PrintWriter created here.
   */
  public static void printFormList(CategoryList categoryList, OutputStream os) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
  {
    categoryList.marshal(new PrintWriter(os));
  }

  /**
   * None of the three options takes an argument.
   */
  private static Options setupOptions() {
    Options opts = new Options();

    opts.addOption("h", false, "Show this Help Message");
    opts.addOption("c", false, "Check formlist.xml");
    opts.addOption("i", false, "Insert all the forms in the formlist.xml into DB");

    return opts;
  }

  /**
   * -c and -i are independent and can both be given, and each one reloads and rechecks the file. A
   * failure under -c returns before -i is considered. These failure messages are logged only at
   * debug level.
   */
  public static void main(String[] args) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {

    Options options = setupOptions();
    CommandLineParser parser = new PosixParser();
    CommandLine cmd = null;

    try {
      cmd = parser.parse(options, args);
    }
    catch (ParseException exp) {
      logger.error("Parsing failed.  Reason: " + exp.getMessage());
      return;
    }

    // A run with no options at all prints usage just as -h does; a parse error has already
    // returned above.
    if (cmd.getOptions().length == 0 || cmd.hasOption("h")) {
      HelpFormatter formatter = new HelpFormatter();
      formatter.printHelp("ManageCategories", options );
      return;
    }

    if (cmd.hasOption("c")) {
      CategoryList categoryList = LoadCategoryList.buildCategoryList();
      if (categoryList == null) {
        if (logger.isDebugEnabled())
          logger.debug("Open category list failed");
        return;
      }
      if (checkCategoryList(categoryList) == false) {
        if (logger.isDebugEnabled())
          logger.debug("Bad category list");
        return;
      }
      if (logger.isDebugEnabled())
        logger.debug("Command Completed");
    }

    if (cmd.hasOption("i")) {
      CategoryList categoryList = LoadCategoryList.buildCategoryList();
      if (categoryList == null) {
        if (logger.isDebugEnabled())
          logger.debug("Open category list failed");
        return;
      }
      if (checkCategoryList(categoryList) == false) {
        if (logger.isDebugEnabled())
          logger.debug("Bad category list");
        return;
      }
      insertCategoryListInDB(categoryList);
      if (logger.isDebugEnabled())
        logger.debug("Command Completed");
    }
  }

  /**
   * Reads the whole file with a single read call into an array sized by the file length. If that
   * call returns fewer bytes than the length, or the file cannot be opened or read, null is
   * returned.
   */
  private static byte[] fileToByteArr(File file_) {
    byte[] fileBytes = new byte[(int)file_.length()];
    try {
      FileInputStream fis = new FileInputStream(file_);
      long rB = fis.read(fileBytes);
      if (rB != file_.length()) {
        if (logger.isDebugEnabled())
          logger.debug("File Read Byte[] Error: Only read " + rB + " of " + file_.length() + " total bytes.");
        return null;
      }
    }
    catch (FileNotFoundException fne) {
      if (logger.isDebugEnabled())
        logger.debug("File Read Byte[] Error: " + fne.getMessage());
      fne.printStackTrace();
      return null;
    }
    catch (IOException ioe) {
      if (logger.isDebugEnabled())
        logger.debug("File Read Byte[] Error: " + ioe.getMessage());
      ioe.printStackTrace();
      return null;
    }
    return fileBytes;
  }

  /**
   * Looks up a class by name and turns ClassNotFoundException into the unchecked
   * NoClassDefFoundError.
   */
  static Class class$(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
