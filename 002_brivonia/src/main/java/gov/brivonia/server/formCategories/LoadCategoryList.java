/*
 * Command-line tool that reads a category list from an XML file through Castor unmarshalling. It
 * checks through Hibernate that every form in each category's available list exists, and with -i
 * it writes the categories and their ordered form assignments through the DAO layer. Class loading
 * first configures log4j from the LogConfigFile system property and then starts the connection
 * factory. main parses the options, builds the list, runs checkCategoryList (which walks
 * checkCategory and checkFormList), and calls insertCategoryListInDB only when that check passes.
 * Read and check failures end the run with a log message instead of an exception.
 */
package gov.brivonia.server.formCategories;

import gov.brivonia.commons.bizobj.SystemConfiguration;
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
import org.hibernate.Session;
import org.hibernate.Transaction;

public class LoadCategoryList {
	
	//Load Up the Log4j / Logger initialization properties
	public static  String logConfigFile = System.getProperty("LogConfigFile");
	static {
		//At class load time, setup the logger according to the configured property file
		org.apache.log4j.PropertyConfigurator.configure(logConfigFile);
	}	
	private static Logger logger = Logger.getLogger(LoadCategoryList.class);

	static {
		try
		{
			if(logger.isDebugEnabled()){
				logger.debug("Initializing Hibernate");
			}
			// Initializes the connection factory and Hibernate
			ConnectionFactory.getInstance(); 
			if(logger.isDebugEnabled()){
				logger.debug("Finished Initializing Hibernate");
			}
		}
		catch(Exception e) { 
			// An initialisation failure is only printed; the class still loads and the chosen
			// command still runs.
			e.printStackTrace(); 
		}                
	}

	
	/**
	 * Returns null when the file cannot be opened or read or unmarshalling fails. If only the
	 * later validate call throws, the list already unmarshalled is still returned, because newList
	 * was assigned before validate ran.
	 */
	public static CategoryList buildCategoryList() {
		CategoryList newList = null;
		
		// The directory property and the configured file name are joined with no separator, so the
		// directory value must end with one; for example "/forms/" and "list.xml" give
		// "/forms/list.xml".
		String listFileName = 
			System.getProperty(
		  "com.trw.inflowsuite.formdir" ) + SystemConfiguration.getString("CATEGORYLIST");
		
		try {
			FileReader listFile = 
					new FileReader( listFileName );
			try {
				newList = (CategoryList)CategoryList.unmarshal( listFile );
			} finally {
				// The reader is closed in finally so it is released even when unmarshalling
				// throws; validation runs after the close.
				listFile.close();
			}
			newList.validate();
		} catch ( FileNotFoundException e ) {
			if(logger.isDebugEnabled()){
				logger.debug("File not found exception in buildCategoryList");
			}
			e.printStackTrace();
		} catch ( IOException e ) {
			e.printStackTrace();
			if(logger.isDebugEnabled()){
				logger.debug("IO file exception in buildCategoryList");
			}
		} catch ( MarshalException e ) {
			if(logger.isDebugEnabled()){
				logger.debug("Marshaling Exception while reading: " + listFileName 
					+ "\n" + "Code: " + e.getErrorCode() 
					+ " Message: " + e.getMessage() );
			}
			e.printStackTrace();
		} catch ( ValidationException e ) {
			if(logger.isDebugEnabled()){
				logger.debug  ( "Validation Exception while reading: " 
					+ listFileName + "\n" + "Code: " + e.getErrorCode() 
					+ " Message: " + e.getMessage() 
				);
			}
			e.printStackTrace();
		}

		return newList;

	}

	/**
	 * A category passes exactly when every form in its available list is found.
	 */
	public static boolean checkCategory(Category category) {
		if(logger.isDebugEnabled()){
			logger.debug("Checking Category " + category.getName());
		}
		// check "available" list
		if(!checkFormList(category.getAvailable())) { return false; }
		return true;
	}

	/**
	 * Loads each form id in its own session and transaction and returns false at the first form
	 * that cannot be loaded or has an empty name. It returns true otherwise, including for an
	 * empty array.
	 */
	public static boolean checkFormList(FormListType formList) {
		Form[] forms = formList.getForm();
		Form form = null;
		for(int f=0; f < forms.length; ++f) {
			form = forms[f];
			System.out.print("Searching for form id=" + form.getFormid() + "...");
			TForm tForm = null;
			Session session = null;
			Transaction transaction = null;
			try
			{
				session = HibernateAppUtil.getSession();
				transaction = session.beginTransaction();
				tForm = new TForm();
				
				// load fills the new TForm from the row with this id; an exception from load,
				// commit or close goes to the catch and fails the whole check.
				session.load(tForm, new Long(form.getFormid()));
				transaction.commit();
				session.close();
				HibernateAppUtil.closeSession(session);
			}
			catch(Exception e)
			{
				// Rolls back and closes only what was actually opened, since either may still be
				// null when getSession or beginTransaction threw.
				if(transaction != null && transaction.isActive()) { transaction.rollback(); }
				if(session != null && session.isOpen()) { HibernateAppUtil.closeSession(session); }
				e.printStackTrace();
				logger.error("Failed!");
				return false;
			}
			if(tForm!=null && !"".equals(tForm.getFormName()))
			{
				if(logger.isDebugEnabled()){
					logger.debug("Found " + tForm.getFormName() + "-V" + tForm.getVersion());
				}
			}
			else
			{
				logger.error("Failed!");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Walks the categories in list order and stops at the first failing one, so later categories
	 * are not checked.
	 */
	public static boolean checkCategoryList(CategoryList categoryList) {
		Enumeration listEnum = categoryList.enumerateCategory();
		Category category = null;
		while( listEnum.hasMoreElements() )
		{
			category = (Category)listEnum.nextElement();
			if(!checkCategory(category))
			{
				if(logger.isDebugEnabled()){
					logger.debug("Failure in Category " + category.getName());
				}
				return false;
			}
		}
		return true;
	}

	/**
	 * For each category, persists its row, then replaces its form assignments by deleting the
	 * existing rows for the category id and inserting one row per available form. Persist failures
	 * are printed and logged without stopping the loop, so the other categories and forms still go
	 * in.
	 */
	private static void insertCategoryListInDB(CategoryList categoryList){

		Category [ ] categories = categoryList.getCategory();
		if(logger.isDebugEnabled()){
			logger.debug("Inserting " + categories.length + " categories");
		}

		DAOFactory daoFactory = DAOFactory.getDAOFactory();
		TCategoryDAO tCategoryDAO = daoFactory.getTCategoryDAO();
		for( int i=0; i< categories.length; i++){
			if(logger.isDebugEnabled()){
				logger.debug("Inserting category: " + categories[i].getName());
			}

			TCategory tCategory = new TCategory();
			// The id comes from the XML and keys both the category row and all of its form rows.
			long categoryID = categories[i].getId();
			tCategory.setCategoryID(new Long(categoryID));
			tCategory.setCategoryName( categories[i].getName());
			tCategory.setDescription(categories[i].getDescription());
			try{
				tCategoryDAO.makePersistent(tCategory);
			}catch(Exception e){
				e.printStackTrace();
				if(logger.isDebugEnabled()){
					logger.debug("Unable to insert Category : " + categories[i].getName());
				}
			}

			Available available = categories[i].getAvailable();
			Form[] availableForms = available.getForm();
			
			Form[] formType = availableForms;
			
			// Replace the existing form assignments of this category
			TCategoryFormDAO tCategoryFormDAO = daoFactory.getTCategoryFormDAO();
			// Deleting first makes a rerun replace the category's assignments rather than add to
			// them; this runs even when persisting the category just failed.
			tCategoryFormDAO.deleteByCategoryID(new Long(categoryID));

			for( int k=0; k< formType.length; k++) {
				TCategoryForm tCategoryForm = new TCategoryForm();
				TCategoryFormPK tCategoryFormPK = new TCategoryFormPK( new Long(categoryID), new Long(formType[k].getFormid()));
				tCategoryForm.setCategoryFormPK(tCategoryFormPK);
				String status = "A";
				tCategoryForm.setStatus(status);
				// The order is the form's zero-based position in the XML; for example, forms 101
				// then 205 get orders 0 and 1, both with status "A".
				tCategoryForm.setFormOrder(new Integer(k));
				try{
					tCategoryFormDAO.makePersistent(tCategoryForm);
				}catch(Exception e){
					e.printStackTrace();
					if(logger.isDebugEnabled()){
						logger.debug("Unable to insert Category : " + categories[i].getName()
								+ " , category id: " + categoryID + " and form id :" + formType[k].getFormid());
					}
				}
				
			}
		}
	}

	/**
	 * Writes the list as XML through a PrintWriter wrapped around the given stream.
	 */
	public static void printFormList(CategoryList categoryList, OutputStream os) throws MarshalException, ValidationException {
		categoryList.marshal( new PrintWriter(os) );
		return;
	}

	
	private static Options setupOptions() {
		Options opts = new Options();
		opts.addOption("h", false, "Show this Help Message");
		opts.addOption("c", false, "Check formlist.xml");
		opts.addOption("i", false, "Insert all the forms in the formlist.xml into DB");
		return opts;
	}

	/**
	 * The options are not exclusive: with both -c and -i set, the list is read and checked twice
	 * before the insert.
	 */
	public static void main( String[] args ) throws MarshalException, ValidationException {
		Options options = setupOptions();
		CommandLineParser parser = new PosixParser();
        CommandLine cmd = null;
        try
        {
            cmd = parser.parse(options, args);
        }
        catch(ParseException exp)
        {
            logger.error("Parsing failed.  Reason: " + exp.getMessage());
			return;
        }

		
		// If they specified the help option, this will be the only action taken.
		if( cmd.getOptions().length == 0 || cmd.hasOption("h") ){
            HelpFormatter formatter = new HelpFormatter();
            formatter.printHelp( "ManageCategories", options );
			return;
		}

		// Check the formlist.xml - command line version
		if(cmd.hasOption("c") ){
			CategoryList categoryList = buildCategoryList( );
			if ( categoryList == null) {
				if(logger.isDebugEnabled()){
					logger.debug("Open category list failed");
				}
				return;
			}
			if (!checkCategoryList( categoryList ) ) {
				if(logger.isDebugEnabled()){
					logger.debug("Bad category list");
				}
				return;
			}
			if(logger.isDebugEnabled()){
				logger.debug("Command Completed");
			}
		}

		// Load formlist.xml into the database	
		if(cmd.hasOption("i") ){
			CategoryList categoryList = buildCategoryList( );
			if ( categoryList == null) {
				if(logger.isDebugEnabled()){
					logger.debug("Open category list failed");
				}
				return;
			}
			// The full check runs before any write, so a single missing form leaves the database
			// untouched.
			if (!checkCategoryList( categoryList ) ) {
				if(logger.isDebugEnabled()){
					logger.debug("Bad category list");
				}
				return;
			}
			insertCategoryListInDB(categoryList);
			if(logger.isDebugEnabled()){
				logger.debug("Command Completed");
			}
		}

		return;
	}
	/**
	 * Reads the file with one read call into a buffer sized to the file length. It returns the
	 * bytes only when that call filled the buffer, and returns null otherwise or on any I/O error.
	 */
	private static byte[] fileToByteArr(File file){

		byte[] fileBytes = new byte [(int)file.length()];
		try {
			FileInputStream fis = new FileInputStream(file);
			long bytesRead = fis.read(fileBytes);
			if( bytesRead == file.length() ){
				return fileBytes;
			} else {
				if(logger.isDebugEnabled()){
					logger.debug("File Read Byte[] Error: Only read " + bytesRead 
							+ " of " + file.length() + " total bytes.");
				}
				return null;
			}
		} catch( FileNotFoundException fne){
			if(logger.isDebugEnabled()){
				logger.debug("File Read Byte[] Error: " + fne.getMessage() );
			}
			fne.printStackTrace();
			return null;
			
		} catch (IOException ioe){
			if(logger.isDebugEnabled()){
				logger.debug("File Read Byte[] Error: " + ioe.getMessage() );
			}
			ioe.printStackTrace();
			return null;
		}
	}
}
