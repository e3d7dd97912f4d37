/*
 * Command-line loader that copies form versions known to a FormXMLDAO into database form and
 * form-dialect tables. It also offers a dry run that performs every lookup but writes nothing. The
 * DAO's check-form-parts flag is the shared switch: insertFormVersionInDB reads it before each
 * write and skips every write while it is true. Callers set the flag to true to check, and only
 * after the check passes do they set it to false and run the same method again to store the forms.
 * main parses the options, and the -c, -i and -a commands each build their own DAO and follow this
 * check-then-write order wherever they write.
 */
package gov.brivonia.server.AgencyForms;

import gov.brivonia.server.appsys.forms.FormVersion;
import gov.brivonia.server.appsys.forms.FormVersionKey;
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

public class LoadAgencyForms {
	/**
	 * Read once at class load; the static block passes it to log4j before anything else runs.
	 */
	public static String logConfigFile = System
    	.getProperty("LogConfigFile");    
	private static Logger _log = Logger.getLogger(LoadAgencyForms.class);
	
	/**
     * Initialize the log and static resources.
     */
    static {
        // initialize the log
        PropertyConfigurator.configure(logConfigFile);

        // Getting the ConnectionFactory instance starts the database layer before main runs. A
        // failure here is only printed, so the class still loads and main still runs.
        try {
            if (_log.isDebugEnabled()) {
            	_log.debug("Initializing Hibernate");
            }
            
            ConnectionFactory.getInstance();
                        
            if (_log.isDebugEnabled()) {
                _log
                    	.debug("Finished Initializing Hibernate");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	/** insert a form into DB
	 * @param formVersion FormVersion object to be inserted into DB
	 * @param formXMLDAO formXMLDAO
	 * @return boolean True when successfully insert the form into DB
	 */
	public static boolean insertFormVersionInDB(FormVersion formVersion, FormXMLDAO formXMLDAO){
		// Builds the form row from the FormVersion. The owning agency is copied only when one is
		// set; otherwise that TForm field keeps its default.
		TForm tForm = new TForm();
		tForm.setFormID(new Long(formVersion.getFormId()));
		tForm.setFormName(formVersion.getFormName());
		tForm.setVersion(formVersion.getFormVersionKey().getVersion());
		tForm.setActive(new Long(formVersion.getActive()));
		tForm.setOmbNumber(formVersion.getOmbNumber());
		tForm.setDescription(formVersion.getDescription());
		tForm.setFormType(formVersion.getFormType());
		if(formVersion.getOwningAgency() != null)
			tForm.setOwningAgency(formVersion.getOwningAgency().getCode());
		// The key is looked up again by form ID and used for the schema and dialect lookups. Any
		// exception thrown from here down to the first try block is not caught and goes to the
		// caller.
		FormVersionKey formVersionKey = formXMLDAO.getFormVersionKey((formVersion.getFormId()));
		tForm.setXmlRoot(formVersion.getXmlRoot());
		byte[] schema = formXMLDAO.getFormVersionSchema(formVersionKey)
		.getSchemaData();
		tForm.setSchemaForm(schema);
		//insert into form table
		DAOFactory daoFactory = DAOFactory.getDAOFactory();
		TFormDAO tFormDAO = daoFactory.getTFormDAO();
		try{
			// The write is skipped in check mode. A failed write is logged and reported as false
			// rather than thrown.
			if(!formXMLDAO.isCheckFormParts()){
					tFormDAO.makePersistent(tForm);						
			}
		}catch(Exception e){
			_log.error("Problem when loading the form with form name=" + tForm.getFormName()
					+ " form version =" + tForm.getVersion(),e);
			e.printStackTrace();
			return false;
		}
		
	Collection dialects = formXMLDAO.getFormVersionDialects(formVersionKey);
	TFormDialectDAO tFormDialectDAO = daoFactory.getTFormDialectDAO();
	// Existing dialect rows for this form ID are deleted before the current ones are added, so
	// rerunning the load replaces them instead of duplicating them. Check mode skips the delete.
	if(!formXMLDAO.isCheckFormParts()){
		tFormDialectDAO.deleteByFormID(new Long(formVersion.getFormId()));
	}
	if (dialects != null) {									
													
			try{
				Iterator iterator = dialects.iterator();
				while (iterator.hasNext()) {
					TFormDialect tFormDialect = new TFormDialect();
					// Each element of the collection must be a Dialect; any other type throws
					// ClassCastException, which the catch below turns into false.
					gov.brivonia.server.appsys.Dialect appsysDialect = (gov.brivonia.server.appsys.Dialect) iterator
							.next();
					TFormDialectPK tFormDialectPK = new TFormDialectPK(new Long(formVersion.getFormId()),
							appsysDialect.getName());
					tFormDialect.setFormDialectPK(tFormDialectPK);
					FormVersionPublicationDialect formVersionPublicationDialect = formXMLDAO
							.getFormVersionPublicationDialect(formVersionKey, appsysDialect);
					byte[] pages = null;
					// Only the two XFDL dialects supply page data. Any other dialect name keeps
					// pages null, and outside check mode that row is still saved with null pages.
					if (gov.brivonia.server.appsys.Dialect.XFDL22_DIALECT.getName().equals(
							appsysDialect.getName())) {
						pages = ((XFDL22FormVersionPublicationDialect) formVersionPublicationDialect)
								.getPageData();
					} else if (gov.brivonia.server.appsys.Dialect.XFDL23_DIALECT.getName().equals(
							appsysDialect.getName())) {
						pages = ((XFDL23FormVersionPublicationDialect) formVersionPublicationDialect)
								.getPageData();
					} else {
						if (_log.isDebugEnabled()) {
							_log.debug("Does not support such dialect " + appsysDialect.getName());
						}
					}
					tFormDialect.setPages(pages);								
					if(!formXMLDAO.isCheckFormParts()){
						tFormDialectDAO.makePersistent(tFormDialect);								
					}
				}
	
			}catch(Exception e){
				_log.error("Problem when loading into form_dialect table.",e);
				e.printStackTrace();
				// Stops at the first failing dialect; rows already saved for earlier dialects of
				// this form are not removed here.
				return false;
			}
	} else {
		if (_log.isDebugEnabled()) {
			_log.debug("Form " + tForm.getFormName() + " and Version " + tForm.getVersion()
					+ " do not have a dialect.");
		}							
	}
	return true;
	}
	/** check out all forms in formlist.xml
	 * @param formXMLDAO DAO giving access to the forms in formlist.xml
	 * @return boolean True when everything is ok.
	 */
	public static boolean checkForms(FormXMLDAO formXMLDAO){
		// success holds the last form's result. checkSuccess starts true and turns false on any
		// failure, so an empty or null list counts as passed.
		boolean success = false;
		boolean checkSuccess = true;
		// Turns check mode on and leaves it on, so a caller that wants to write must switch it off
		// afterwards.
		formXMLDAO.setCheckFormParts(true);
		List formVersions = formXMLDAO.getAllFormVersions();
		if (formVersions != null) {
			if (_log.isDebugEnabled()) {
				_log.debug("The number of forms =" + formVersions.size());
			}
			for (int i = 0; i < formVersions.size(); i++) {
				FormVersion formVersion = (FormVersion) formVersions.get(i);					
				// Failures are caught per form so the loop goes on, and every bad form gets logged
				// in one run.
				try {					
					success = insertFormVersionInDB(formVersion,formXMLDAO);					
				} catch (Exception e) {
					 success = false;				
					 e.printStackTrace();
					 _log.error("Fail in checking form: " + formVersion.getFormName(),e);
				}
				if (success) {
					if (_log.isDebugEnabled()) {
						_log.debug("Ok with Form " + formVersion.getFormName() + " version "
								+ formVersion.getFormVersionKey().getVersion() +
								" formID=" + formVersion.getFormId());
					}
				} else {
					checkSuccess = false;
					if (_log.isDebugEnabled()) {
						_log.debug("Problem with Form " + formVersion.getFormName() + " version "
								+ formVersion.getFormVersionKey().getVersion() +
								" formID=" + formVersion.getFormId());
					}
				} 							
			}
		}
		return checkSuccess;
	}
	/** builds the command line options
	 */
	private static Options setupOptions() {
		// create Options object
   		Options opts = new Options();
   		// add options
   		opts.addOption("h", false, "Show this Help Message."); 
   		opts.addOption("c", false, "Check formlist.xml.");
   		opts.addOption("i", false, "Insert all the forms in the formlist.xml into DB.");
   		// Only -a takes a value: the full name of one form version, as shown in the help text.
   		opts.addOption("a", true, "Insert the individual form into DB.\n For example," +
   				" type \"LoadAgencyForms -a SF424-V1.0\"");
   		return opts;
	}
	/**
	 * main method. It handles all command line commands.
	 */
	public static void main(String[] args) throws MarshalException,
	ValidationException{
		
			// setup all options		
			Options options = setupOptions();
			// create the command line parser
	   		CommandLineParser parser = new PosixParser();
	   		CommandLine cmd = null;
			try {
				// parse the command line arguments
				cmd = parser.parse( options, args );							
			} catch( ParseException exp ) {
		    	_log.error("Parsing failed.  Reason: " + exp.getMessage());
		    	return;
			}
			// With no recognized option, or with -h, main prints the help and does nothing else.
			// Otherwise -c, -i and -a are tested in that order, and every one given runs.
			if((cmd.getOptions().length == 0)||(cmd.hasOption("h"))) {
				HelpFormatter formatter = new HelpFormatter();
		        formatter.printHelp( "LoadAgencyForms", options );
			} else{
				if(cmd.hasOption("c")) {//c			
					boolean success = false;
					FormXMLDAO formXMLDAO = null;
					try{
						// Each command builds its own FormXMLDAO. If that fails, main returns at
						// once and any later command in the same run is skipped.
						formXMLDAO = new FormXMLDAO();																						
					}catch(Exception e){
						e.printStackTrace();
						if (_log.isDebugEnabled()) {
							 _log.debug("\nFail to initiate FormXMLDAO.");
						}
						 _log.error("Fail to initiate FormXMLDAO.",e);
						 return;
					}
					// Check mode keeps insertFormVersionInDB from writing, so -c reads every form
					// without touching the tables. Unlike checkForms, it only logs each form's
					// result and gives no overall verdict.
					formXMLDAO.setCheckFormParts(true);
					if (_log.isDebugEnabled()) {
						_log.debug("Start to check the forms.");
					}
					List formVersions = formXMLDAO.getAllFormVersions();
					if (formVersions != null) {
						if (_log.isDebugEnabled()) {
							_log.debug("The number of forms =" + formVersions.size());
						}
						for (int i = 0; i < formVersions.size(); i++) {
							FormVersion formVersion = (FormVersion) formVersions.get(i);					
							try {					
								success = insertFormVersionInDB(formVersion,formXMLDAO);					
							} catch (Exception e) {
								 success = false;				
								 e.printStackTrace();
								 _log.error("Fail in checking form: " + formVersion.getFormName(),e);
							}
							if (success) {
								if (_log.isDebugEnabled()) {
									_log.debug("Ok with Form " + formVersion.getFormName() + " version "
											+ formVersion.getFormVersionKey().getVersion() +
											" formID=" + formVersion.getFormId());
								}
							} else {
								if (_log.isDebugEnabled()) {
									_log.debug("Problem with Form " + formVersion.getFormName() + " version "
											+ formVersion.getFormVersionKey().getVersion() +
											" formID=" + formVersion.getFormId());
								}
							}						
						}
					}
					if (_log.isDebugEnabled()) {
						 _log.debug("Command Completed");
					}
				}			
				if(cmd.hasOption("i")) {//i			
					boolean success = false;
					FormXMLDAO formXMLDAO = null;
					try{
						formXMLDAO = new FormXMLDAO();																						
					}catch(Exception e){
						e.printStackTrace();
						if (_log.isDebugEnabled()) {
							 _log.debug("\nFail to initiate FormXMLDAO.");
						}
						 _log.error("Fail to initiate FormXMLDAO.",e);
						 return;
					}
					if (_log.isDebugEnabled()) {
						_log.debug("Start to check the forms.");
					}
					// -i writes nothing unless every form passes the dry run; one failure ends the
					// command before any row is stored.
					boolean checkSuccess = checkForms(formXMLDAO);
					if(!checkSuccess){
						if (_log.isDebugEnabled()) {
							 _log.debug("Fail to pass the forms checking procedure.");
						}
						 _log.error("Fail to pass the forms checking procedure.");
						 return;
						}else{
							if (_log.isDebugEnabled()) {
								 _log.debug("All forms are ok. Now begin to insert the forms.");
							}
						}
					// Now insert the form into DB	                    
					formXMLDAO.setCheckFormParts(false);
					// The list is fetched again after check mode is turned off. A form that now
					// fails is logged and the rest are still stored. An exception thrown before
					// insertFormVersionInDB's own try blocks is not caught here and ends main.
					List formVersions = formXMLDAO.getAllFormVersions();
					if (formVersions != null) {
						for (int i = 0; i < formVersions.size(); i++) {
							FormVersion formVersion = (FormVersion) formVersions.get(i);												
							success = insertFormVersionInDB(formVersion,formXMLDAO);													
							if (success) {
								if (_log.isDebugEnabled()) {
									_log.debug("Inserting or updating Form " + formVersion.getFormName() +
											" version "
											+ formVersion.getFormVersionKey().getVersion() +
											" formID=" + formVersion.getFormId()
											+ " in database");
								}
							} else {
								if (_log.isDebugEnabled()) {
									_log.debug("Can not inserting or updating Form " + formVersion.getFormName() +
											" version "
											+ formVersion.getFormVersionKey().getVersion() +
											" formID=" + formVersion.getFormId()
											+ " in database");
								}
							} 							
						}
					}								
					if (_log.isDebugEnabled()) {
						 _log.debug("Command Completed");
					}
				}
				if(cmd.hasOption("a")) {//a			
					boolean success = false;
					FormXMLDAO formXMLDAO = null;
					try{
						formXMLDAO = new FormXMLDAO();																						
					}catch(Exception e){
						e.printStackTrace();
						if (_log.isDebugEnabled()) {
							 _log.debug("Fail to initiate FormXMLDAO.");
						}
						 _log.error("\nFail to initiate FormXMLDAO.",e);
						 return;
					}
					// The value is a form version name, such as SF424-V1.0 from the help text.
					// FormVersionKey rejects a name it cannot parse with IllegalArgumentException,
					// which ends the command.
					String fullName = cmd.getOptionValue("a");
					if (_log.isDebugEnabled()) {
						_log.debug("Start to check the form \"" + fullName + "\"");
					}
					FormVersionKey formVersionkey = null;
					try {							
							formVersionkey = new FormVersionKey(fullName);												
						} catch (IllegalArgumentException ex) {							
								if (_log.isDebugEnabled()) {
									_log.debug("Can not determine the form version.");
								}
								_log.error("Can not determine the form version.",ex);								
								return;	
						}
    					FormVersion formVersion = formXMLDAO.getFormVersion(formVersionkey);
    					// An unknown form ends the command with only a debug message, so nothing
    					// appears at error level.
    					if(formVersion == null){
    						if (_log.isDebugEnabled()) {
    							_log.debug("Can not find the form.");
     						}
     						return;
    					}    					
    					// Same two-pass order as -i, but for a single form: a dry run in check
    					// mode, then the real write only if the dry run passed.
    					formXMLDAO.setCheckFormParts(true);
    					success = insertFormVersionInDB(formVersion,formXMLDAO);																		
						if (!success) {
							if (_log.isDebugEnabled()) {
								 _log.debug("Fail to pass the form checking procedure.");
							}
							 _log.error("Fail to pass the forms checking procedure.");
							 return;
						}else{
							if (_log.isDebugEnabled()) {
								 _log.debug("The form is ok. Now begin to insert the forms.");
							}
						}
						// Now insert the form into DB	                    
    					formXMLDAO.setCheckFormParts(false);
    					// A failure here is logged only at debug level, unlike the failed check
    					// above, which also logs an error.
    					success = insertFormVersionInDB(formVersion,formXMLDAO);
    					if (success) {
								if (_log.isDebugEnabled()) {
									_log.debug("Inserting or updating Form " + formVersion.getFormName() +
											" version "
											+ formVersion.getFormVersionKey().getVersion() +
											" formID=" + formVersion.getFormId()
											+ " in database");
								}
							} else {
								if (_log.isDebugEnabled()) {
									_log.debug("Can not inserting or updating Form " + formVersion.getFormName() +
											" version "
											+ formVersion.getFormVersionKey().getVersion() +
											" formID=" + formVersion.getFormId()
											+ " in database");
								}
							} 					
					
					if (_log.isDebugEnabled()) {
						 _log.debug("Command Completed");
					}
				}
			}
	}
}
