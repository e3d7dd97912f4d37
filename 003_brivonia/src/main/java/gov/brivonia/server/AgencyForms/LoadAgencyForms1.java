/*
 * Loads form definitions into the database, or only checks that they are complete, from a
 * command-line entry point. A static block configures logging and the connection pool before
 * anything runs. For one form version, insertFormVersionInDB reads the renderer, sample XML,
 * schema and per-dialect data through FormXMLDAO. It then writes one TForm row and one
 * TFormDialect row per dialect, unless the DAO's check flag is set. With the flag set, the same
 * path only exercises every read. main chooses the mode: -c checks all forms, -i checks all forms
 * and then loads them, and -a checks and then loads one named form.
 */
package gov.brivonia.server.AgencyForms;

import gov.brivonia.server.appsys.forms.FormVersion;
import gov.brivonia.server.appsys.forms.FormVersionKey;
import gov.brivonia.server.appsys.forms.FormVersionProcessingDialect;
import gov.brivonia.server.appsys.forms.FormVersionPublicationDialect;
import gov.brivonia.server.appsys.forms.XFDL22FormVersionPublicationDialect;
import gov.brivonia.server.appsys.forms.XFDL23FormVersionPublicationDialect;
import gov.brivonia.server.appsys.util.ConnectionFactory;
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.TFormDAO;
import gov.brivonia.server.dao.application.TFormDialectDAO;
import gov.brivonia.server.dao.appsys.xml.FormXMLDAO;
import gov.brivonia.server.valueObject.forms.TForm;
import gov.brivonia.server.valueObject.forms.TFormDialect;
import gov.brivonia.server.valueObject.forms.TFormDialectPK;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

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

public class LoadAgencyForms1 {
	/**
	 * Read once when the class loads, and passed to PropertyConfigurator in the static block, so
	 * the property must be set on the JVM command line.
	 */
	public static String logConfigFile = System.getProperty("LogConfigFile");
	private static Logger _log = Logger.getLogger(LoadAgencyForms.class);

	static {
		// base log configurator
		PropertyConfigurator.configure(logConfigFile);

		// database ConnectionFactory/Pool
		try {
			// Called only to build the pool up front. Any failure is rethrown as
			// IllegalStateException, which fails class initialization, so main never runs.
			ConnectionFactory.getInstance();
		} catch (Exception cfe) {
			throw new IllegalStateException(cfe.getMessage());
		}

	}

	/**
	 * Returns true when the form row and all of its dialect rows were built (and persisted when
	 * not in check mode), and false when a persist or dialect step throws. The caller sets fxdao's
	 * check flag before calling, and the flag decides whether anything is written.
	 */
	public static boolean insertFormVersionInDB(FormVersion formVersion,
			FormXMLDAO fxdao) {

		TForm frm = new TForm();
		frm.setFormID(new Long(formVersion.getFormId()));
		frm.setFormName(formVersion.getFormName());
		frm.setVersion(formVersion.getFormVersionKey().getVersion());
		frm.setActive(new Long(formVersion.getActive()));
		frm.setOmbNumber(formVersion.getOmbNumber());
		frm.setDescription(formVersion.getDescription());
		frm.setFormType(formVersion.getFormType());
		if (formVersion.getOwningAgency() != null)
			frm.setOwningAgency(formVersion.getOwningAgency().getCode());

		// setup form root element
		frm.setXmlRoot(formVersion.getXmlRoot());

		// struct:Renderer
		FormVersionKey fvk = fxdao
				.getFormVersionKey(formVersion.getFormId());
		// These three part reads use the returned objects directly and sit outside any try. A
		// missing part therefore reaches the caller as an exception rather than a false result.
		// checkForms and the -c branch catch it; the -i and -a loops do not.
		byte[] renderer = (fxdao.getFormVersionRenderer(fvk)).getRendererData();
		frm.setRenderer(renderer);

		// struct:Sample xml
		byte[] sampleXml = (fxdao.getFormVersionSampleXML(fvk))
				.getSampleXMLData();
		frm.setSampleXml(sampleXml);

		// struct:Schema form
		byte[] schema = (fxdao.getFormVersionSchema(fvk)).getSchemaData();
		frm.setSchemaForm(schema);

		// Saved table list
		DAOFactory df = DAOFactory.getDAOFactory();
		TFormDAO tFormDAO = df.getTFormDAO();
		try {
			// In check mode nothing is written, so the same method acts as a dry-run validator.
			if (!fxdao.isCheckFormParts()) {
				tFormDAO.makePersistent(frm);
			}
		} catch (Exception e) {
			_log.error("Problem when loading the form with form name="+ frm.getFormName()+" form version ="+ frm.getVersion(), e);
			e.printStackTrace();
			return false;
		}

		Collection dialects = fxdao.getFormVersionDialects(fvk);

		TFormDialectDAO tFormDialectDAO = df.getTFormDialectDAO();

		// Delete TFormDialect for the form in the TFormDialect table
		if (!fxdao.isCheckFormParts()) {
			// Existing dialect rows for this form ID are removed before reinsertion, so a rerun
			// replaces them instead of adding duplicates. This call is outside the try, so its
			// exceptions propagate to the caller.
			tFormDialectDAO.deleteByFormID(new Long(formVersion.getFormId()));
		}
		// Insert the entries into the TFormDialect table
		if (dialects != null) {
			try {
				Iterator iter = dialects.iterator();
				gov.brivonia.server.appsys.Dialect d = null;
				while (iter.hasNext()) {
					TFormDialect frmDialect = new TFormDialect();
					d = (gov.brivonia.server.appsys.Dialect) iter.next();
					TFormDialectPK frmDialectPK = new TFormDialectPK(
							new Long(formVersion.getFormId()), d.getName());
					frmDialect.setFormDialectPK(frmDialectPK);

					FormVersionPublicationDialect fvpd = fxdao.getFormVersionPublicationDialect(fvk, d);
					byte[] pages = null;
					byte[] proc = null;
					byte[] bindings = null;
					byte[] instance = null;

					// XFDL22 has only page data. Bindings and instance get one-byte arrays rather
					// than null for this dialect.
					if (gov.brivonia.server.appsys.Dialect.XFDL22_DIALECT.getName().equals(d.getName())) {
						pages = ((XFDL22FormVersionPublicationDialect) fvpd).getPageData();
						bindings = new byte[1];
						instance = new byte[1];
					} else if (gov.brivonia.server.appsys.Dialect.XFDL23_DIALECT.getName().equals(d.getName())) {
						pages = ((XFDL23FormVersionPublicationDialect) fvpd).getPageData();
						bindings = ((XFDL23FormVersionPublicationDialect) fvpd).getBindingData();
						instance = ((XFDL23FormVersionPublicationDialect) fvpd).getInstanceData();
					} else {
						// For any other dialect, pages, bindings and instance stay null, but the
						// row is still built and persisted with processor data alone.
						if (_log.isDebugEnabled()) {
							_log.debug("Does not support such dialect " + d.getName());
						}
					}
					frmDialect.setPages(pages);
					frmDialect.setBindings(bindings);
					frmDialect.setInstance(instance);
					
					// proc dialect
					FormVersionProcessingDialect fvpartforms = fxdao.getFormVersionProcessingDialect(fvk, d);
					// Processor data is fetched for every dialect, including unsupported ones. If
					// the DAO returns null here, the dereference throws and the catch below turns
					// it into false.
					proc = (fvpartforms).getProcessorData();
					frmDialect.setProcessor(proc);
					if (!fxdao.isCheckFormParts()) {
						tFormDialectDAO.makePersistent(frmDialect);
					}
				}

				return true;
			} catch (Exception e) {

				_log.error("Problem when loading into form_dialect table." , e);
				e.printStackTrace();
				return false;
			}
		} else {
			if (_log.isDebugEnabled()) {
				_log.debug("Form " + frm.getFormName() + " and Version " + frm.getVersion() + " do not have a dialect.");
			}
		}
		// Reached when the DAO reports no dialects; the form still counts as loaded.
		return true;

	}

	/**
	 * Runs insertFormVersionInDB in check mode on every form and continues past failures so each
	 * one is logged. It returns false if any form returned false or threw. The check flag is left
	 * set, so the caller must clear it before persisting.
	 */
	public static boolean checkForms(FormXMLDAO fxdao) {
		boolean hasProblems = false;
		boolean ret = true;
		fxdao.setCheckFormParts(true);
		List formVersionList = fxdao.getAllFormVersions();
		if (formVersionList != null) {
			if (_log.isDebugEnabled()) {
				_log.debug("The number of forms =" + formVersionList.size());
			}
			for (int i = 0; i < formVersionList.size(); i++) {
				FormVersion formVersion = (FormVersion) formVersionList.get(i);
				try {
					// Despite the variable name, true here means the form passed.
					hasProblems = insertFormVersionInDB(formVersion, fxdao);
				} catch (Exception e) {
					hasProblems = false;
					e.printStackTrace();
					_log.error(
							"Fail in checking form: " + formVersion.getFormName() ,
							e);
				}
				if (hasProblems) {
					if (_log.isDebugEnabled()) {
						_log.debug("Ok with Form " + formVersion.getFormName()
								+ " version "
								+ formVersion.getFormVersionKey().getVersion()
								+ " formID=" + formVersion.getFormId());
					}
				} else {
					ret = false;
					if (_log.isDebugEnabled()) {
						_log.debug("Problem with Form "
								+ formVersion.getFormName()
								+ " version "
								+ formVersion.getFormVersionKey().getVersion()
								+ " formID=" + formVersion.getFormId());
					}
				}
			}
		}
		return ret;
	}

	// Setup the options the command line will accept.
	private static Options setupOptions() {
		// Maintain a list of available options
		Options opts = new Options();

		// Show help
		opts.addOption("h", false, "Show this Help Message.");

		// Check
		opts.addOption("c", false, "Check formlist.xml.");

		// Insert
		opts.addOption("i", false,
				"Insert all the forms in the formlist.xml into DB.");

		// Add
		opts.addOption("a", true,
				"Insert the individual form into DB.\n For example, type \"LoadAgencyForms -a SF424-V1.0\"");

		// The -c and -i flags take no value; -a takes one form name.
		return opts;
	}

	/*
	 * Command line entry point. @param commandOptArgs Command line options.
	 */
	public static void main(String commandOptArgs[]) throws MarshalException,
			ValidationException {

		Options opts = setupOptions();
		CommandLineParser parser = new PosixParser();
		CommandLine cmd = null;
		try {
			cmd = parser.parse(opts, commandOptArgs);
		} catch (ParseException exp) {
			_log.error("Parsing failed.  Reason: " + exp.getMessage());
			return;
		}

		// Running with no options at all, or with -h, prints the usage text and exits without
		// touching the DAO.
		if (cmd.getOptions().length == 0 || cmd.hasOption("h")) {
			HelpFormatter formatter = new HelpFormatter();
			formatter.printHelp("LoadAgencyForms", opts);
			return;
		}

		// The -c, -i and -a branches are independent ifs, so combined flags all run, in that
		// order, each with its own FormXMLDAO.
		if (cmd.hasOption("c")) {

			boolean hasProblems = false;
			FormXMLDAO fxdao = null;
			try {
				fxdao = new FormXMLDAO();
			} catch (Exception e) {
				e.printStackTrace();
				if (_log.isDebugEnabled()) {
					_log.debug("\nFail to initiate FormXMLDAO.");
				}
				_log.error("Fail to initiate FormXMLDAO." ,e);
				return;
			}
			// This branch repeats checkForms inline but only logs each result; the overall outcome
			// is never acted on.
			fxdao.setCheckFormParts(true);
			if (_log.isDebugEnabled()) {
				_log.debug("Start to check the forms.");
			}
			List formVersionList = fxdao.getAllFormVersions();
			if (formVersionList != null) {
				if (_log.isDebugEnabled()) {
					_log.debug("The number of forms =" + formVersionList.size());
				}
				for (int i = 0; i < formVersionList.size(); i++) {
					FormVersion formVersion = (FormVersion) formVersionList.get(i);
					try {
						hasProblems = insertFormVersionInDB(formVersion, fxdao);
					} catch (Exception e) {
						hasProblems = false;
						e.printStackTrace();
						_log.error(
								"Fail in checking form: " + formVersion.getFormName() , e);
					}
					if (hasProblems) {
						if (_log.isDebugEnabled()) {
							_log.debug("Ok with Form "
									+ formVersion.getFormName()
									+ " version "
									+ formVersion.getFormVersionKey()
											.getVersion() + " formID="
									+ formVersion.getFormId());
						}

					} else {
						if (_log.isDebugEnabled()) {
							_log.debug("Problem with Form "
									+ formVersion.getFormName()
									+ " version "
									+ formVersion.getFormVersionKey()
											.getVersion() + " formID="
									+ formVersion.getFormId());
						}
					}
				}
			}
			if (_log.isDebugEnabled()) {
				_log.debug("Command Completed");
			}
		}

		// Insert the forms in the formlist.xml into DB
		if (cmd.hasOption("i")) {
			boolean hasProblems = false;
			FormXMLDAO fxdao = null;
			try {
				fxdao = new FormXMLDAO();
			} catch (Exception e) {
				e.printStackTrace();
				if (_log.isDebugEnabled()) {
					_log.debug("\nFail to initiate FormXMLDAO.");
				}
				_log.error("Fail to initiate FormXMLDAO." ,e);
				return;
			}

			if (_log.isDebugEnabled()) {
				_log.debug("Start to check the forms.");
			}

			// Before inserting into DB, check whether there is any problem in
			// the forms
			if (!checkForms(fxdao)) {
				if (_log.isDebugEnabled()) {
					_log.debug("Fail to pass the forms checking procedure.");
				}
				_log.error("Fail to pass the forms checking procedure.");
				return;
			}

			if (_log.isDebugEnabled()) {
				_log.debug("All forms are ok. Now begin to insert the forms.");
			}

			// Insert the forms into DB
			fxdao.setCheckFormParts(false);
			List formVersionList = fxdao.getAllFormVersions();
			if (formVersionList != null) {
				for (int i = 0; i < formVersionList.size(); i++) {
					FormVersion formVersion = (FormVersion) formVersionList.get(i);

					// Insert the forms into DB
					hasProblems = insertFormVersionInDB(formVersion, fxdao);
					if (hasProblems) {
						if (_log.isDebugEnabled()) {
							_log.debug("Inserting or updating Form "
									+ formVersion.getFormName()
									+ " version "
									+ formVersion.getFormVersionKey()
											.getVersion() + " formID="
									+ formVersion.getFormId()
									+ " in database");
						}
					} else {
						if (_log.isDebugEnabled()) {
							_log.debug("Can not inserting or updating Form "
									+ formVersion.getFormName()
									+ " version "
									+ formVersion.getFormVersionKey()
											.getVersion() + " formID="
									+ formVersion.getFormId()
									+ " in database");
						}
					}
				}
			}
			if (_log.isDebugEnabled()) {
				_log.debug("Command Completed");
			}
		}

		// Add the form to DB
		if (cmd.hasOption("a")) {
			boolean hasProblems = false;
			FormXMLDAO fxdao = null;
			try {
				fxdao = new FormXMLDAO();
			} catch (Exception e) {
				e.printStackTrace();
				if (_log.isDebugEnabled()) {
					_log.debug("Fail to initiate FormXMLDAO.");
				}
				_log.error("\nFail to initiate FormXMLDAO." , e);
				return;
			}

			String inputFormName = cmd.getOptionValue("a"); // e.g.
															// SF424-V1.0
			if (_log.isDebugEnabled()) {
				_log.debug("Start to check the form \"" + inputFormName + "\"");
			}

			// Get the form --
			fxdao.setCheckFormParts(true);
			FormVersionKey formVersionkey = null;
			try {
				// The argument is parsed into a key, e.g. "SF424-V1.0" per the help text. A name
				// the key cannot parse raises IllegalArgumentException and the run stops.
				formVersionkey = new FormVersionKey(inputFormName);
			} catch (IllegalArgumentException il) {
				if (_log.isDebugEnabled()) {
					_log.debug("Can not determine the form version.");
				}
				_log.error("Can not determine the form version." , il);
				return;
			}

			// A null result means the DAO has no such form; the run ends with only a debug
			// message.
			FormVersion formVersion = fxdao.getFormVersion(formVersionkey);
			if (formVersion == null) {
				if (_log.isDebugEnabled()) {
					_log.debug("Can not find the form.");
				}
				return;
			}
			// Pass the checking procedure--check the form
			hasProblems = insertFormVersionInDB(formVersion, fxdao);
			if (!hasProblems) {
				if (_log.isDebugEnabled()) {
					_log.debug("Fail to pass the form checking procedure.");
				}
				_log.error("Fail to pass the forms checking procedure.");
				return;
			}

			if (_log.isDebugEnabled()) {
				_log.debug("The form is ok. Now begin to insert the forms.");
			}

			// Insert the form into DB
			fxdao.setCheckFormParts(false);
			hasProblems = insertFormVersionInDB(formVersion, fxdao);
			if (hasProblems) {
				if (_log.isDebugEnabled()) {
					_log.debug("Inserting or updating Form "
							+ formVersion.getFormName()
							+ " version "
							+ formVersion.getFormVersionKey().getVersion()
							+ " formID=" + formVersion.getFormId()
							+ " in database");
				}
			} else {
				if (_log.isDebugEnabled()) {
					_log.debug("Can not inserting or updating Form "
							+ formVersion.getFormName()
							+ " version "
							+ formVersion.getFormVersionKey().getVersion()
							+ " formID=" + formVersion.getFormId()
							+ " in database");
				}
			}
			if (_log.isDebugEnabled()) {
				_log.debug("Command Completed");
			}
		}
	}
}
