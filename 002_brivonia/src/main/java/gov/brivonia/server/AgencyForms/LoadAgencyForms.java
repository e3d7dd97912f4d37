/*
 * Command-line loader that reads form versions through FormXMLDAO, turns each into a TForm row and
 * its TFormDialect rows, and stores them through the DAOs from DAOFactory. The static block
 * configures log4j and the connection factory when the class loads, before main runs. main handles
 * the -h, -c, -i and -a options in that order, and each path creates its own FormXMLDAO. The DAO's
 * checkFormParts flag is the shared state: when it is true, insertFormVersionInDB builds
 * everything but writes nothing. So -i and -a run a checking pass with the flag on, then clear it
 * and run the same method again to write.
 */
package gov.brivonia.server.AgencyForms;

import gov.brivonia.server.appsys.Dialect;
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

/**
 * This class is the main class to  Load Agency Form 
 **/

public class LoadAgencyForms {

    /**
     * Path taken from the LogConfigFile system property at class load and handed to log4j in the
     * static block below.
     */
    public static String logConfigFile = System.getProperty("LogConfigFile");
    private static Logger _log = Logger.getLogger(LoadAgencyForms.class);

    static {
        // configure log4j
        PropertyConfigurator.configure(logConfigFile);
        // initialize the factory.
        try {
        		if (_log.isDebugEnabled()){
        			_log.debug("Initializing Hibernate");
        		}
        		// Called only for its side effect of initializing the factory. Any exception is
        		// printed and swallowed, so main still runs afterwards.
        		ConnectionFactory.getInstance();
        		if (_log.isDebugEnabled()){
        			_log.debug("Finished Initializing Hibernate");
        		}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
    /*
     * This function builds the form and its dialects from the form XML and stores them
     * in the database unless only the form parts are being checked.
     * This function used in checking the form or inserting the form.
     */
    public static boolean  insertFormVersionInDB(FormVersion formVersion, FormXMLDAO formxmadao) {
    		// Copies the form's metadata into a new TForm, boxing the numeric ID and active flag
    		// as Long.
    		TForm form=new TForm();
    		form.setFormID(new Long(formVersion.getFormId()));
    		form.setFormName(formVersion.getFormName());
    		form.setVersion(formVersion.getFormVersionKey().getVersion());
    		form.setActive(new Long(formVersion.getActive()));
    		form.setOmbNumber(formVersion.getOmbNumber());
    		form.setDescription(formVersion.getDescription());
    		form.setFormType(formVersion.getFormType());
    		// The owning agency is optional; when it is null, the TForm's agency field is simply
    		// left unset.
    		if (formVersion.getOwningAgency()!=null){
    			form.setOwningAgency(formVersion.getOwningAgency().getCode());
    		}
    		// The key used for the schema and dialect lookups comes from asking the DAO for this
    		// form ID, not from formVersion.getFormVersionKey(). So both lookups follow whatever
    		// version the DAO maps to that ID.
    		FormVersionKey fvkey= formxmadao.getFormVersionKey(formVersion.getFormId());
    		form.setXmlRoot(formVersion.getXmlRoot());
    		// These lookups sit outside any try block, so their exceptions propagate instead of
    		// returning false. checkForms and the -c loop catch them; the -i insert loop and the
    		// -a path do not.
    		byte[] schema=formxmadao.getFormVersionSchema(fvkey).getSchemaData();
    		form.setSchemaForm(schema);
    		DAOFactory df=DAOFactory.getDAOFactory();
    		TFormDAO fdao=df.getTFormDAO();
		try{
			// In check mode the form is only built, which exercises the lookups above; nothing is
			// persisted.
			if (!formxmadao.isCheckFormParts()){
	    			fdao.makePersistent(form);
			}
    		}catch (Exception e){
	         	_log.error("Problem when loading the form with form name="+form.getFormName()+" form version ="+form.getVersion(), e);
	         	e.printStackTrace();
	         	return false;
		}
		//load form_dialect table
		Collection dialects=formxmadao.getFormVersionDialects(fvkey); 
		TFormDialectDAO fddao=df.getTFormDialectDAO();
		if (!formxmadao.isCheckFormParts()){
			// Existing dialect rows for this form ID are removed before new ones are added, so a
			// reload replaces them rather than adding to them. This runs outside the try, and this
			// method does not restore the rows if a later insert fails.
			fddao.deleteByFormID(new Long(formVersion.getFormId()));
		}
		if (dialects !=null){
			try {
				// Each dialect produces one TFormDialect whose key is the pair (form ID, dialect
				// name).
				for (Iterator iter=dialects.iterator(); iter.hasNext(); )
				{
					TFormDialect fromdialect=new TFormDialect();
					Dialect dialect = (Dialect)iter.next();
					TFormDialectPK formdialectPK=new TFormDialectPK(new Long (formVersion.getFormId()), dialect.getName());
					fromdialect.setFormDialectPK(formdialectPK);
					FormVersionPublicationDialect publicationdialect=formxmadao.getFormVersionPublicationDialect (fvkey, dialect);
					byte [] pages=null;
					// Page data is taken only for XFDL22 and XFDL23, and the cast relies on the
					// DAO returning the matching subclass. Any other dialect is still stored, with
					// null pages. A ClassCastException here is caught below and makes the method
					// return false.
					if (Dialect.XFDL22_DIALECT.getName().equals(dialect.getName())){
						pages=((XFDL22FormVersionPublicationDialect)publicationdialect).getPageData();
					}else if (Dialect.XFDL23_DIALECT.getName().equals(dialect.getName())){
						pages=((XFDL23FormVersionPublicationDialect)publicationdialect).getPageData();
					}else{
						if (_log.isDebugEnabled()) _log.debug("Does not support such dialect "+dialect.getName());
					}
					fromdialect.setPages(pages);
					if (!formxmadao.isCheckFormParts()){
						fddao.makePersistent(fromdialect);
					}
				}
			}catch (Exception e){
				_log.error("Problem when loading into form_dialect table.", e);
				e.printStackTrace();
				return false;
			}
		}else{
			if (_log.isDebugEnabled()) _log.debug("Form "+form.getFormName()+" and Version "+form.getVersion()+" do not have a dialect.");
		}
		// Also reached when the form has no dialects at all; that case counts as success.
		return true;
    	}
    /*
     * This function is to check whether all the forms that can be read from the formlist.xml are OK.
     */
    public static boolean  checkForms(FormXMLDAO formxmlDAO){
	    	// ok holds the result for the current form. allok becomes false on the first failure
	    	// and stays false, so an empty or null list yields true.
	    	boolean ok = false;
	    	boolean allok=true;
	    	// Switches the DAO to check mode so the pass writes nothing. The flag is still on when
	    	// this method returns, so a caller must clear it before inserting, as the -i path
	    	// does.
	    	formxmlDAO.setCheckFormParts(true);
    		List forms=formxmlDAO.getAllFormVersions();
    		FormVersion formVersion=null; 
    		if (forms!=null){
        		if (_log.isDebugEnabled()) _log.debug("The number of forms ="+forms.size());
        		for (int i=0;i<forms.size();i++){
        			formVersion=(FormVersion)forms.get(i);
        			try{
        				ok  = insertFormVersionInDB(formVersion,formxmlDAO);
        			}catch (Exception e){
        				ok=false;
        				e.printStackTrace();
        			 	_log.error("Fail in checking form: "+formVersion.getFormName(), e);
        			}
        			if (ok){
        				if (_log.isDebugEnabled()) _log.debug("Ok with Form "+formVersion.getFormName()+" version "+formVersion.getFormVersionKey().getVersion()+ " formID="+formVersion.getFormId());
        			}else{
        				allok=false;
        				if (_log.isDebugEnabled()) _log.debug("Problem with Form "+formVersion.getFormName()+" version "+formVersion.getFormVersionKey().getVersion()+ " formID="+formVersion.getFormId());
        			}
        		}
    		}
    	return allok;
    }
    
    /**
     * Only -a takes an argument, the full form name; -h, -c and -i are plain flags.
     */
    private static Options setupOptions() {
   	 // create the Options
   	 Options opts = new Options();
   	 opts.addOption("h", false, "Show this Help Message.");
   	 opts.addOption("c", false, "Check formlist.xml.");
   	 opts.addOption("i", false, "Insert all the forms in the formlist.xml into DB.");
   	 opts.addOption("a", true, "Insert the individual form into DB.\n For example, type \"LoadAgencyForms -a SF424-V1.0\"");
   	 return opts;
   	}


    /**
     * The options are not mutually exclusive. For example, "-c -i" runs the -c pass and then the
     * whole -i procedure, each with a fresh FormXMLDAO.
     */
    public static void main(String[] args) throws MarshalException, ValidationException {
    		Options options = setupOptions();
    		// build command line parser.
    		CommandLineParser parser = new PosixParser();
    		// read the command line arguments into an object
    		CommandLine cmd = null;
    		try {
      		cmd = parser.parse( options, args);
    		} catch (ParseException exp) {
    			_log.error( "Parsing failed.  Reason: " + exp.getMessage() );
    			return;
    		}
    		// Running with no options at all prints the same help as -h.
    		if (cmd.getOptions().length == 0 || cmd.hasOption("h"))
    		{
    		    HelpFormatter formatter = new HelpFormatter();
    		    formatter.printHelp("LoadAgencyForms", options);
    		    return;
    		}
    		if(cmd.hasOption("c"))
    		{

	    		boolean ok = false;
		    	FormXMLDAO formxmlDAO=null;
		    	try {
		    		// create a FormXMLDAO 
		    		formxmlDAO= new FormXMLDAO();
		    	}catch (Exception e){
		    		e.printStackTrace();
		    		if (_log.isDebugEnabled()) _log.debug("\nFail to initiate FormXMLDAO.");
		    		_log.error("Fail to initiate FormXMLDAO.", e);
		    		return;
		    	}
		    		// Performs the same checking pass as checkForms, but only logs each form's
		    		// outcome at debug level; it keeps no overall result and never writes.
		    		formxmlDAO.setCheckFormParts(true);
		    	if (_log.isDebugEnabled()) _log.debug("Start to check the forms.");
		    		List forms=formxmlDAO.getAllFormVersions();
		    		FormVersion formVersion=null; 
		    		if (forms!=null){
		        		if (_log.isDebugEnabled()) _log.debug("The number of forms ="+forms.size());
		        		for (int i=0;i<forms.size();i++){
		        			formVersion=(FormVersion)forms.get(i);
		        			try{
		        				ok  = insertFormVersionInDB(formVersion,formxmlDAO);
		        			}catch (Exception e){
		        				ok=false;
		        				e.printStackTrace();
		        			 	_log.error("Fail in checking form: "+formVersion.getFormName(), e);
		        			}
		        			if (ok){
		        				if (_log.isDebugEnabled()) _log.debug("Ok with Form "+formVersion.getFormName()+" version "+formVersion.getFormVersionKey().getVersion()+ " formID="+formVersion.getFormId());
		        			}else{
		        				if (_log.isDebugEnabled()) _log.debug("Problem with Form "+formVersion.getFormName()+" version "+formVersion.getFormVersionKey().getVersion()+ " formID="+formVersion.getFormId());
		        			}
		        		}
		    		}
	        	if (_log.isDebugEnabled())_log.debug("Command Completed");
		    	}
    		if(cmd.hasOption("i"))
    		{
		    	boolean ok = false;
		    	FormXMLDAO formxmlDAO=null;
		    	try {

		    		// create a FormXMLDAO 
		    		formxmlDAO= new FormXMLDAO();
		    	}catch (Exception e){
		    		e.printStackTrace();
		    		if (_log.isDebugEnabled()) _log.debug("\nFail to initiate FormXMLDAO.");
		    		_log.error("Fail to initiate FormXMLDAO.", e);
		    		return;
		    	}
	
		    	if (_log.isDebugEnabled()) _log.debug("Start to check the forms.");
		    	// A single failing form stops the whole run here, so the database is written only
		    	// after every form has passed the check.
		    	if (!checkForms(formxmlDAO)){
		    		if (_log.isDebugEnabled()) _log.debug("Fail to pass the forms checking procedure.");
		    		_log.error("Fail to pass the forms checking procedure.");
		    		return;
		    	}
		    	if (_log.isDebugEnabled()) _log.debug("All forms are ok. Now begin to insert the forms.");
		    	formxmlDAO.setCheckFormParts(false);
	    		// The list is fetched again in write mode. A failing form is logged at debug level
	    		// only, and the loop moves on to the next form.
	    		List forms=formxmlDAO.getAllFormVersions();
	    		FormVersion formVersion=null; 
	    		if (forms!=null){
	        		for (int i=0;i<forms.size();i++){
	        			formVersion=(FormVersion)forms.get(i);
	        			ok  = insertFormVersionInDB(formVersion, formxmlDAO);
	        			if (ok){
	        				if (_log.isDebugEnabled()) _log.debug("Inserting or updating Form "+formVersion.getFormName()+" version "+formVersion.getFormVersionKey().getVersion()+ " formID="+formVersion.getFormId()+ " in database");
	        			}else{
	        				if (_log.isDebugEnabled()) _log.debug("Can not inserting or updating Form "+formVersion.getFormName()+" version "+formVersion.getFormVersionKey().getVersion()+ " formID="+formVersion.getFormId()+ " in database");
	        			}
	        		}
	    		}
	        	if (_log.isDebugEnabled())_log.debug("Command Completed");
	    	}
    		if(cmd.hasOption("a"))
    		{
		    	boolean ok = false;
		    	FormXMLDAO formxmlDAO=null;
		    	try {

		    		// create a FormXMLDAO 
		    		formxmlDAO= new FormXMLDAO();
		    	}catch (Exception e){
		    		e.printStackTrace();
		    		if (_log.isDebugEnabled()) _log.debug("Fail to initiate FormXMLDAO.");
		    		_log.error("\nFail to initiate FormXMLDAO.", e);
		    		return;
		    	}
		    	// The value is the full form name, for example "SF424-V1.0" as the help text
		    	// shows; FormVersionKey's constructor derives the key from it.
		    	String fullName = cmd.getOptionValue("a");
		    	if (_log.isDebugEnabled()) _log.debug("Start to check the form \""+fullName+"\"");
		    	FormVersionKey formVersionkey=null;
		    	try{
		    		formVersionkey = new FormVersionKey(fullName);
		    	}catch (IllegalArgumentException il){
		    		if (_log.isDebugEnabled()) _log.debug("Can not determine the form version.");
		    		_log.error("Can not determine the form version.", il);
		    		return;
		    	}
		    		FormVersion formVersion=formxmlDAO.getFormVersion(formVersionkey);

		    	// An unknown form ends the run with only a debug message, so it is not seen unless
		    	// debug logging is on.
		    	if (formVersion==null){
		    		if (_log.isDebugEnabled()) _log.debug("Can not find the form.");
		    		return;
		    	}
		    	// The same two-step order as -i, applied to one form: a check pass with writes
		    	// off, then a second call with writes on, made only if the check succeeded.
		    	formxmlDAO.setCheckFormParts(true);
		    	ok  = insertFormVersionInDB(formVersion, formxmlDAO);
		    	if (!ok){
		    		if (_log.isDebugEnabled()) _log.debug("Fail to pass the form checking procedure.");
		    		_log.error("Fail to pass the forms checking procedure.");
		    		return;
		    	}
		    	if (_log.isDebugEnabled()) _log.debug("The form is ok. Now begin to insert the forms.");
		    	formxmlDAO.setCheckFormParts(false);
	    		ok  = insertFormVersionInDB(formVersion,formxmlDAO);
	    		if (ok){
	    			if (_log.isDebugEnabled()) _log.debug("Inserting or updating Form "+formVersion.getFormName()+" version "+formVersion.getFormVersionKey().getVersion()+ " formID="+formVersion.getFormId()+ " in database");
	    		}else{
	    			if (_log.isDebugEnabled()) _log.debug("Can not inserting or updating Form "+formVersion.getFormName()+" version "+formVersion.getFormVersionKey().getVersion()+ " formID="+formVersion.getFormId()+ " in database");
	    		}
	        	if (_log.isDebugEnabled())_log.debug("Command Completed");
	    	}   	
    }
}
