/*
 * Command-line tool that reads the form family list XML, checks that every form it names exists in
 * the database, and can then write the families, their cover sheets and their form memberships to
 * the database. main parses -h, -c and -i; both -c and -i load the list through
 * buildFormFamilyList and stop if it is null or if checkFormFamilyList fails, and only -i goes on
 * to insertFormFamilyListInDB. The static initializer runs first: it configures log4j from the
 * LogConfigFile property and starts Hibernate through ConnectionFactory. The form directory system
 * property is the base both for the list file path and for the cover page paths.
 */
package gov.brivonia.server.FormFamilies;

import gov.brivonia.commons.bizobj.SystemConfiguration;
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

public class LoadFormFamilies {
	/**
	 * Read once at class load and passed straight to PropertyConfigurator.configure below, so the
	 * LogConfigFile property has to be set when the JVM starts.
	 */
	public static String logConfigFile = System.getProperty("LogConfigFile");
	private static Logger logger = Logger.getLogger(LoadFormFamilies.class);
	static {
		PropertyConfigurator.configure(logConfigFile);
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("Initializing Hibernate");
			}
			// A failure while starting Hibernate is only printed, so class loading still succeeds
			// and main runs anyway.
			ConnectionFactory.getInstance();
			if (logger.isDebugEnabled()) {
				logger.debug("Finished Initializing Hibernate");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static FormFamilyList buildFormFamilyList() {

		FormFamilyList newList = null;
		// The path is a plain concatenation of the form directory property and the FORMFAMILYLIST
		// configuration value, so the directory value must end with a separator.
		String listFileName =
			System.getProperty("com.trw.inflowsuite.formdir")
				+ SystemConfiguration.getString("FORMFAMILYLIST");
		try {
			FileReader listFile = new FileReader(listFileName);
			// The inner finally closes the reader whether or not unmarshalling succeeds;
			// validation then runs on the built object after the file is closed.
			try {
				newList = (FormFamilyList) FormFamilyList.unmarshal(listFile);
			} finally {
				listFile.close();
			}
			// Schema violations surface here as a ValidationException, which the catch below turns
			// into a null result like every other failure.
			newList.validate();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (MarshalException e) {
			if (logger.isDebugEnabled()) {
				logger.debug(
					"Marshaling Exception while reading: "
						+ listFileName
						+ "\n"
						+ "Code: "
						+ e.getErrorCode()
						+ " Message: "
						+ e.getMessage());
			}
			e.printStackTrace();
			return null;
		} catch (ValidationException e) {
			if (logger.isDebugEnabled()) {
				logger.debug(
					"Validation Exception while reading: "
						+ listFileName
						+ "\n"
						+ "Code: "
						+ e.getErrorCode()
						+ " Message: "
						+ e.getMessage());
			}
			e.printStackTrace();
			return null;
		}
		// Every failure path returns null, so both callers in main test for null before using the
		// list.
		return newList;
	}

	public static boolean checkFormFamilyList(FormFamilyList formFamilyList) {
		if (logger.isDebugEnabled()) {
			logger.debug("Checking FormFamilyList");
		}
		// Stops at the first family whose check fails and returns false; an empty list returns
		// true.
		Enumeration listEnum = formFamilyList.enumerateFormFamily();
		FormFamily formFamily = null;

		while (listEnum.hasMoreElements()) {
			formFamily = (FormFamily) listEnum.nextElement();
			// Check out the Form Family
			if (!checkFormFamily(formFamily)) {
				if (logger.isDebugEnabled()) {
					logger.debug("Failure in FormFamily " + formFamily.getName());
				}
				return false;
			}
		}
		return true;
	}

	public static boolean checkFormFamily(FormFamily formFamily) {
		if (logger.isDebugEnabled()) {
			logger.debug("Checking FormFamily " + formFamily.getName());
		}

		//  Check that mandatory Forms exist
		if (logger.isDebugEnabled()) {
			logger.debug("Checking " + formFamily.getRequiredMandatory().getFormCount() + " available Forms");
		}
		// The categories are checked in the order mandatory, requiredOptional, available, and the
		// first category that fails ends the check; each getter's result is dereferenced, so it
		// must not be null.
		if (!checkFormList(formFamily.getRequiredMandatory())) {
			return false;
		}

		//  Check that requiredOptional Forms exist
		if (logger.isDebugEnabled()) {
			logger.debug("Checking " + formFamily.getRequiredOptional().getFormCount() + " requiredOptional Forms");
		}
		if (!checkFormList(formFamily.getRequiredOptional())) {
			return false;
		}

		//  Check that available Forms exist
		if (logger.isDebugEnabled()) {
			logger.debug("Checking " + formFamily.getAvailable().getFormCount() + " available Forms");
		}
		if (!checkFormList(formFamily.getAvailable())) {
			return false;
		}
		return true;
	}

	public static boolean checkFormList(FormListType formList) {
		// Each form id is looked up in its own session and transaction; the method returns false
		// at the first form that cannot be loaded or that has an empty name, and true when every
		// form passes, including when the list is empty.
		Form[] forms = formList.getForm();
		Form form = null;

		for (int f = 0; f < forms.length; f++) {
			form = forms[f];
			System.out.print("Searching for form id=" + form.getFormid() + "...");

			TForm tForm = null;
			Session session = null;
			Transaction transaction = null;
			try {
				session = HibernateAppUtil.getSession();
				transaction = session.beginTransaction();

				tForm = new TForm();
				// load fills tForm with the row whose key is the form id boxed as a Long; any
				// exception from this lookup or from the commit counts as a missing form.
				session.load(tForm, new Long(form.getFormid()));

				transaction.commit();
				session.close();
				HibernateAppUtil.closeSession(session);
			} catch (Exception e) {
				e.printStackTrace();
				// Rollback runs only when a transaction was started and not committed, and the
				// session is closed only if it is still open, so this cleanup fits a failure at
				// any step of the try.
				if (session != null && session.isOpen()) {
					if (transaction != null && !transaction.wasCommitted()) {
						transaction.rollback();
					}
					HibernateAppUtil.closeSession(session);
				}
				logger.error("Failed!");
				return false;
			}
			// A loaded form with an empty name also counts as not found.
			if ((tForm == null) || ("".equals(tForm.getFormName()))) {
				logger.error("Failed!");
				return false;
			} else {
				if (logger.isDebugEnabled()) {
					logger.debug("Found " + tForm.getFormName() + "-V" + tForm.getVersion());
				}
			}
		}
		//  otherwise,  we found them all!
		return true;
	}

	private static void insertFormFamilyListInDB(FormFamilyList formfamilylist) {

		if (logger.isDebugEnabled()) {
			logger.debug("Inserting the Form Families ...");
		}
		FormFamily[] ff = formfamilylist.getFormFamily();
		// The codes drive the loop below: 0 selects optional forms stored with status O, 1 selects
		// mandatory forms with M and 2 selects available forms with A; each code equals its array
		// position, so the switch on j and the test on formRequired[j] pick the same category.
		int[] formRequired = { 0, 1, 2 };
		if (logger.isDebugEnabled()) {
			logger.debug("Inserting " + ff.length + " form families");
		}
		DAOFactory daoFactory = DAOFactory.getDAOFactory();
		TFamilyDAO tFamilyDAO = daoFactory.getTFamilyDAO();
		for (int i = 0; i < ff.length; i++) {

			if (logger.isDebugEnabled()) {
				logger.debug("Inserting form family : " + ff[i].getName());
			}

			TFamily tFamily = new TFamily();

			// The id from the XML is widened to long and used as the key for the family row, its
			// cover rows and its form rows.
			long familyID = ff[i].getId();
			tFamily.setFamilyID(new Long(familyID));
			tFamily.setFamilyName(ff[i].getName());
			String owningAgency = ff[i].getOwningAgency();
			tFamily.setFamilyOwningAgency(owningAgency);
			// The first mandatory form becomes the family's parent form, so every family needs at
			// least one mandatory form; with none, getForm(0) throws and the insert run stops.
			long parentFormID = ff[i].getRequiredMandatory().getForm(0).getFormid();
			tFamily.setParentFormID(new Long(parentFormID));
			try {
				// A failed family insert is only printed and logged; the loop still writes cover
				// and form rows under that family id.
				tFamilyDAO.makePersistent(tFamily);
			} catch (Exception e) {
				e.printStackTrace();
				if (logger.isDebugEnabled()) {
					logger.debug("Unable to insert family : " + ff[i].getName());
				}
			}
			Coversheets coverSheets = ff[i].getCoversheets();
			Coversheet coversheet[] = coverSheets.getCoversheet();
			TFamilyCover tFamilyCover = null;
			TFamilyCoverDAO tFamilyCoverDAO = daoFactory.getTFamilyCoverDAO();
			// Cover rows for the family are deleted before inserting, so running the load again
			// replaces the covers rather than adding duplicates.
			tFamilyCoverDAO.deleteByFamilyID(new Long(familyID));
			if (coversheet != null) {
				for (int k = 0; k < coversheet.length; k++) {
					tFamilyCover = new TFamilyCover();
					tFamilyCover.setFamilyID(new Long(familyID));
					tFamilyCover.setDialect(coversheet[k].getDialect());
					//read the cover page in byte[], 
					//and set the cover LOB as a byte[]
					byte[] coverPage = readCoverPageInByteArray(coversheet[k].getFileName());
					// If the cover file cannot be read, coverPage is null and the cover row is
					// still saved with a null LOB.
					tFamilyCover.setCoverLob(coverPage);
					try {
						tFamilyCoverDAO.makePersistent(tFamilyCover);
					} catch (Exception e) {
						e.printStackTrace();
						if (logger.isDebugEnabled()) {
							logger.debug(
								"Unable to insert family Cover : "
									+ ff[i].getName()
									+ " and dialect :"
									+ coversheet[k].getDialect());
						}
					}
				}
			}
			Available available = ff[i].getAvailable();
			RequiredMandatory mandatory = ff[i].getRequiredMandatory();
			RequiredOptional optional = ff[i].getRequiredOptional();
			Form[] availableForms = available.getForm();
			Form[] mandatoryForms = mandatory.getForm();
			Form[] optionalForms = optional.getForm();
			Form formType[] = optionalForms;
			TFamilyFormDAO tFamilyFormDAO = daoFactory.getTFamilyFormDAO();
			// Form membership rows use the same delete-then-insert pattern, keyed by family id, so
			// a rerun replaces them.
			tFamilyFormDAO.deleteByFamilyID(new Long(familyID));
			for (int j = 0; j < formRequired.length; j++) {
				switch (j) {
					case 0 :
						if (logger.isDebugEnabled()) {
							logger.debug("Inserting optional forms");
						}
						formType = optionalForms;
						break;
					case 1 :
						if (logger.isDebugEnabled()) {
							logger.debug("Inserting mandatory forms");
						}
						formType = mandatoryForms;
						break;
					case 2 :
						if (logger.isDebugEnabled()) {
							logger.debug("Inserting available forms");
						}
						formType = availableForms;
						break;
				}
				for (int k = 0; k < formType.length; k++) {
					TFamilyForm tFamilyForm = new TFamilyForm();
					TFamilyFormPK tFamilyFormPK =
						new TFamilyFormPK(new Long(familyID), new Long(formType[k].getFormid()));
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
					// Form order is the position inside its own category, so each category starts
					// again at 0; for example, two optional and three mandatory forms get orders
					// 0,1 and 0,1,2.
					tFamilyForm.setFormOrder(new Integer(k));
					try {
						tFamilyFormDAO.makePersistent(tFamilyForm);
					} catch (Exception e) {
						e.printStackTrace();
						if (logger.isDebugEnabled()) {
							logger.debug(
								"Unable to insert family : "
									+ ff[i].getName()
									+ " , family id: "
									+ familyID
									+ " and form id :"
									+ formType[k].getFormid());
						}
					}

				} //end of inserting Forms

			} // end forms inserting optional/mandatory/available

		} //end of all Families
	}

	public static void printFormList(FormFamilyList formlist, OutputStream os) throws MarshalException, ValidationException {
		// Writes the whole list as XML through Castor into a PrintWriter wrapped around the
		// caller's stream.
		formlist.marshal(new PrintWriter(os));
	}

	private static Options setupOptions() {
		Options opts = new Options();
		opts.addOption("h", false, "Show this Help Message");
		opts.addOption("c", false, "Check formlist.xml");
		opts.addOption("i", false, "Insert all the forms in the formlist.xml into DB");
		return opts;
	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String[] args) throws MarshalException, ValidationException {
		Options options = setupOptions();
		CommandLineParser parser = new PosixParser();

		CommandLine cmd = null;
		try {
			cmd = parser.parse(options, args);
		} catch (ParseException exp) {
			logger.error("Parsing failed.  Reason: " + exp.getMessage());
			return; //quit this app now
		}

		// With no options, or with -h, only the help text is printed; -c and -i may be given
		// together, and then the list is read and checked once for each option.
		if ((cmd.getOptions().length == 0) || (cmd.hasOption("h"))) {
			HelpFormatter formatter = new HelpFormatter();
			formatter.printHelp("ManageFormFamilies", options);
			return; //quit this app now
		} else {
			if (cmd.hasOption("c")) {
				// Read in the current formList
				FormFamilyList formfamilylist = LoadFormFamilies.buildFormFamilyList();
				if (formfamilylist == null) {
					if (logger.isDebugEnabled()) {
						logger.debug("Open form family list failed");
					}
					return; // We can't continue without a formlist
				}

				// Check that all of the forms specified can be located

				if (!LoadFormFamilies.checkFormFamilyList(formfamilylist)) {
					if (logger.isDebugEnabled()) {
						logger.debug("Bad form family list");
					}
					return; // We can't continue before fixing the problem
				}
				if (logger.isDebugEnabled()) {
					logger.debug("Command Completed");
				}
			}

			if (cmd.hasOption("i")) {
				FormFamilyList formFamilyList = LoadFormFamilies.buildFormFamilyList();
				if (formFamilyList == null) {
					if (logger.isDebugEnabled()) {
						logger.debug("Open form family list failed");
					}
					return; // We can't continue without a formlist
				}

				if (!LoadFormFamilies.checkFormFamilyList(formFamilyList)) {
					if (logger.isDebugEnabled()) {
						logger.debug("Bad form family list");
					}
					return; // We can't continue before fixing the problem
				}

				// Insert the form families in the DB
				insertFormFamilyListInDB(formFamilyList);

				if (logger.isDebugEnabled()) {
					logger.debug("Command Completed");
				}
			}
		}
	}

	//helper method :: read the coverpage file in a byte[]
	private static byte[] fileToByteArr(File file) {

		// The buffer is sized from file.length() cast to int, and one read call has to fill it; a
		// short read logs the counts and returns null, so reading 4096 of 8192 bytes gives null.
		byte fileBytes[] = new byte[(int) file.length()];
		FileInputStream fis = null;
		try {

			fis = new FileInputStream(file);
			long rB = fis.read(fileBytes);
			if (rB == file.length()) {
				return fileBytes;
			}
			if (logger.isDebugEnabled()) {
				logger.debug(
					"File Read Byte[] Error: Only read " + rB + " of " + file.length() + " total bytes.");
			}
			return null;
		} catch (FileNotFoundException fne) {
			if (logger.isDebugEnabled()) {
				logger.debug("File Read Byte[] Error: " + fne.getMessage());
			}
			fne.printStackTrace();
		} catch (IOException ioe) {
			if (logger.isDebugEnabled()) {
				logger.debug("File Read Byte[] Error: " + ioe.getMessage());
			}
			ioe.printStackTrace();
		} finally {
			// The finally block closes the stream on every path, including the returns inside the
			// try.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Reached only after a caught exception, so any read failure gives null.
		return null;
	}

	private static byte[] readCoverPageInByteArray(String coverPageName) {

		if (logger.isDebugEnabled()) {
			logger.debug("reading Cover Page: " + coverPageName);
		}
		// Cover file names from the XML are resolved against the same form directory property as
		// the list file, again by plain concatenation.
		String coverPagePath = System.getProperty("com.trw.inflowsuite.formdir") + coverPageName;
		File coverPage = new File(coverPagePath);
		byte[] fileBytes = fileToByteArr(coverPage);
		if (logger.isDebugEnabled() && fileBytes != null) {
			logger.debug("Cover Page length=" + fileBytes.length);
		}
		// Returns the bytes, or null after logging an error that is written whatever the debug
		// level.
		if (fileBytes == null) {
			logger.error("Unable to obtain Cover Page for " + coverPageName);
		} else {
			return fileBytes;
		}
		return null;
	}
}
