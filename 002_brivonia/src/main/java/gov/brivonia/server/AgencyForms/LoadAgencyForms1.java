/*
 * Command-line loader that reads form versions through FormXMLDAO and writes each one into form
 * and form-dialect tables, along with its renderer, sample XML, schema and per-dialect page,
 * binding, instance and processor data. insertFormVersionInDB handles one form and has two modes,
 * chosen by the DAO's check flag. With the flag set it fetches every part but writes nothing,
 * which makes it a dry run; with the flag cleared it persists. checkForms runs the dry run over
 * all forms. main dispatches the -c, -i and -a options; each builds its own FormXMLDAO and sets
 * the flag before calling in.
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
	 * Path to the log4j properties file, read from the LogConfigFile system property when the
	 * class loads and handed unchanged to PropertyConfigurator in the static block.
	 */
	public static String logConfigFile=System.getProperty("LogConfigFile");

	private static Logger _log = Logger.getLogger(LoadAgencyForms.class);

	static{
		// Runs once at class load: logging is configured first so later errors can be logged, then
		// the ConnectionFactory singleton is created before any DAO is used.
		PropertyConfigurator.configure(logConfigFile);
		try
		{
			ConnectionFactory.getInstance();
		}
		catch(Exception e)
		{
			// Thrown from a static initializer, this surfaces as an ExceptionInInitializerError,
			// so main never runs when the connection setup fails.
			throw new IllegalStateException(e.getMessage());
		}
	}


    /**
     * Copies one FormVersion into a TForm and its TFormDialect rows, and returns false only when
     * the form persist or the dialect loop throws. Failures while reading the renderer, sample XML
     * or schema are not caught here and reach the caller. Whether anything is written depends on
     * formXMLDAO.isCheckFormParts(), so the caller must set that flag first.
     */
    public static boolean insertFormVersionInDB(FormVersion formVersion, FormXMLDAO formXMLDAO){

		TForm tForm=new TForm();
		tForm.setFormID(new Long(formVersion.getFormId()));
		tForm.setFormName(formVersion.getFormName());
		tForm.setVersion(formVersion.getFormVersionKey().getVersion());
		tForm.setActive(new Long(formVersion.getActive()));
		tForm.setOmbNumber(formVersion.getOmbNumber());
   		tForm.setDescription(formVersion.getDescription());
		tForm.setFormType(formVersion.getFormType());
		// Owning agency is optional; when it is absent the TForm's owning agency is left unset.
		if (formVersion.getOwningAgency()!=null)
			tForm.setOwningAgency(formVersion.getOwningAgency().getCode());
		// The key used for every part lookup below comes from the DAO by form ID, not from the key
		// inside the FormVersion passed in.
		FormVersionKey fkey=formXMLDAO.getFormVersionKey(formVersion.getFormId());
   		tForm.setXmlRoot(formVersion.getXmlRoot());
		// Each getter result is dereferenced at once, so a part the DAO cannot supply throws out
		// of this method instead of returning false.
		byte[] renderer=formXMLDAO.getFormVersionRenderer(fkey).getRendererData();
		tForm.setRenderer(renderer);
		byte[] sampleXml=formXMLDAO.getFormVersionSampleXML(fkey).getSampleXMLData();
		tForm.setSampleXml(sampleXml);
		byte[] schema=formXMLDAO.getFormVersionSchema(fkey).getSchemaData();
		tForm.setSchemaForm(schema);

		//persist
		DAOFactory DF=DAOFactory.getDAOFactory();
		TFormDAO tFormDAO= DF.getTFormDAO();

		try{
			// In check mode the persist is skipped, so the method still walks every part of the
			// form without touching the database.
			if (!formXMLDAO.isCheckFormParts())
			  tFormDAO.makePersistent(tForm);
		}catch(Exception e){
			_log.error("Problem when loading the form with form name="+tForm.getFormName()+" form version ="+tForm.getVersion(),e);
			e.printStackTrace();
			return false;
		}

		Collection dialects = formXMLDAO.getFormVersionDialects(fkey);

		TFormDialectDAO tFormDialectDAO=DF.getTFormDialectDAO();

		// Existing dialect rows for this form ID are deleted before the loop writes new ones, so
		// the new set replaces the old; this is also skipped in check mode.
		if (!formXMLDAO.isCheckFormParts())
		 tFormDialectDAO.deleteByFormID(new Long(formVersion.getFormId()));

		if (dialects!=null)
			try{
				Iterator dit=dialects.iterator();
				while(dit.hasNext())
				{
					TFormDialect tFormDialect=new TFormDialect();
					gov.brivonia.server.appsys.Dialect dialect=(gov.brivonia.server.appsys.Dialect)dit.next();
					TFormDialectPK pk=new TFormDialectPK(new Long(formVersion.getFormId()),dialect.getName());
					tFormDialect.setFormDialectPK(pk);
					FormVersionPublicationDialect fpd=formXMLDAO.getFormVersionPublicationDialect(fkey,dialect);
					byte[] pages=null;
					byte[] processor=null;
					byte[] bindings=null;
					byte[] instance=null;
					// Which data is stored depends on the dialect name. XFDL22 supplies pages only
					// and gets one-byte arrays for bindings and instance. XFDL23 supplies all
					// three. Any other dialect leaves all three null and is still stored.
					if (gov.brivonia.server.appsys.Dialect.XFDL22_DIALECT.getName().equals(dialect.getName()))
					{
						pages=((XFDL22FormVersionPublicationDialect)fpd).getPageData();
						bindings=new byte[1];
						instance=new byte[1];
					}
					else if (gov.brivonia.server.appsys.Dialect.XFDL23_DIALECT.getName().equals(dialect.getName()))
					{
						pages=((XFDL23FormVersionPublicationDialect)fpd).getPageData();
						bindings=((XFDL23FormVersionPublicationDialect)fpd).getBindingData();
						instance=((XFDL23FormVersionPublicationDialect)fpd).getInstanceData();
					}
					else
					{
						if (_log.isDebugEnabled())
							_log.debug("Does not support such dialect "+dialect.getName());
					}
					tFormDialect.setPages(pages);
					tFormDialect.setBindings(bindings);
					tFormDialect.setInstance(instance);
					// Processor data is fetched for every dialect, unsupported ones included, and
					// a failure here lands in the catch below.
					FormVersionProcessingDialect fpcd=formXMLDAO.getFormVersionProcessingDialect(fkey,dialect);
					processor=fpcd.getProcessorData();
					tFormDialect.setProcessor(processor);
					if (!formXMLDAO.isCheckFormParts()){
						tFormDialectDAO.makePersistent(tFormDialect);
					}

				}
			}
			catch(Exception e){
				_log.error("Problem when loading into form_dialect table.",e);
				e.printStackTrace();
				return false;
			}
		else
		{
			if (_log.isDebugEnabled())
				_log.debug("Form "+tForm.getFormName()+" and Version "+tForm.getVersion()+" do not have a dialect.");
		}

		return true;
	}

	/**
	 * Dry run over every form: sets check mode on the DAO, passes each FormVersion to
	 * insertFormVersionInDB, and returns true only if no call returned false or threw. Check mode
	 * is still set on return, so a caller that wants to insert must clear it afterwards.
	 */
	public static boolean checkForms(FormXMLDAO formXMLDAO)
	{
		boolean ret=false;
		boolean allIsOK=true;
		// Checking Form
		formXMLDAO.setCheckFormParts(true);
		List formVersions = formXMLDAO.getAllFormVersions();

		if (_log.isDebugEnabled())
			_log.debug("The number of forms ="+formVersions.size());
		if (formVersions!=null)
		for (int i=0;i<formVersions.size();i++)
		{
			FormVersion fv=(FormVersion)formVersions.get(i);
			try
			{
				ret=insertFormVersionInDB(fv,formXMLDAO);
			}catch(Exception e)
			{
				ret=false;
				e.printStackTrace();
				_log.error("Fail in checking form: "+fv.getFormName(),e);
			}
			if (ret)
			{
				if (_log.isDebugEnabled())
				_log.debug("Ok with Form " + fv.getFormName() + " version "
								+ fv.getFormVersionKey().getVersion() + " formID="
								+ fv.getFormId());
			}
			else
			{
				allIsOK=false;
				if (_log.isDebugEnabled())
				_log.debug("Problem with Form " + fv.getFormName() + " version "
								+ fv.getFormVersionKey().getVersion() + " formID="
								+ fv.getFormId());
			}
		}
		return allIsOK;
	}

	 @SuppressWarnings("static-access")
	private static Options setupOptions()
	 {
		// Four flags: -h, -c and -i take no value, while -a takes a form's full name, as in
		// SF424-V1.0.
		Options opts = new Options();
		opts.addOption("h", false, "Show this Help Message.");
		opts.addOption("c", false, "Check formlist.xml.");
		opts.addOption("i", false,
				"Insert all the forms in the formlist.xml into DB.");
		opts.addOption("a",true,"Insert the individual form into DB.\n For example, type \"LoadAgencyForms -a SF424-V1.0\"");
		return opts;
	}

	/**
	 * Options are not exclusive: -c, -i and -a are tested in that order and each one present runs.
	 * No option at all, or -h, prints help instead.
	 */
	public static void main (String[] args) throws MarshalException, ValidationException {

		Options options = setupOptions();
		CommandLineParser parser = new PosixParser();
		CommandLine cmd = null;
		boolean ret=false;

		// parse command
		try {
			cmd = parser.parse(options, args);
		} catch (ParseException exp) {
			_log.error("Parsing failed.  Reason: " + exp.getMessage());
			return;
		}

		// see if there are any commands to process
		if (cmd.getOptions().length == 0 || cmd.hasOption("h")) {

			// Display options Help Message if not options
			HelpFormatter formatter = new HelpFormatter();
			formatter.printHelp("LoadAgencyForms", options);
		} else {
			if (cmd.hasOption("c")) {
				FormXMLDAO formXMLDAO=null;
				try{
					formXMLDAO= new FormXMLDAO();
				}
				catch(Exception e)
				{
					e.printStackTrace();
					if (_log.isDebugEnabled())
						_log.debug("\nFail to initiate FormXMLDAO.");
					_log.error("Fail to initiate FormXMLDAO.",e);
					return;
				}

				// -c only reports: each form is dry-run and logged at debug level, and a failure
				// neither stops the loop nor changes anything afterwards.
				formXMLDAO.setCheckFormParts(true);

				if (_log.isDebugEnabled())
					_log.debug("Start to check the forms.");
				List formVersions=formXMLDAO.getAllFormVersions();
				if (_log.isDebugEnabled())
					_log.debug("The number of forms ="+formVersions.size());
				if (formVersions!=null)
				for (int i=0;i<formVersions.size();i++)
				{
					FormVersion fv=(FormVersion)formVersions.get(i);
					try
					{
						ret=insertFormVersionInDB(fv,formXMLDAO);
					}catch(Exception e)
					{
						ret=false;
						e.printStackTrace();
						_log.error("Fail in checking form: "+fv.getFormName(),e);
					}
					if (ret)
					{
						if (_log.isDebugEnabled())
						_log.debug("Ok with Form " + fv.getFormName() + " version "
										+ fv.getFormVersionKey().getVersion() + " formID="
										+ fv.getFormId());
					}
					else
					{
						if (_log.isDebugEnabled())
						_log.debug("Problem with Form " + fv.getFormName() + " version "
										+ fv.getFormVersionKey().getVersion() + " formID="
										+ fv.getFormId());
					}
				}

				if (_log.isDebugEnabled())
					_log.debug("Command Completed");
			}

			if (cmd.hasOption("i")) {
				FormXMLDAO formXMLDAO=null;
				try{
					formXMLDAO= new FormXMLDAO();
				}
				catch(Exception e)
				{
					e.printStackTrace();
					if (_log.isDebugEnabled())
						_log.debug("\nFail to initiate FormXMLDAO.");
					_log.error("Fail to initiate FormXMLDAO.",e);
					return;
				}

				if (_log.isDebugEnabled())
					_log.debug("Start to check the forms.");
				// -i is all or nothing at the check stage: one failing form aborts before anything
				// is written. Only after that is check mode cleared and the form list read again
				// for the real insert.
				if (!checkForms(formXMLDAO)){
					if (_log.isDebugEnabled())
						_log.debug("Fail to pass the forms checking procedure.");
					_log.error("Fail to pass the forms checking procedure.");
					return;
				}
				else if (_log.isDebugEnabled()) {
					_log.debug("All forms are ok. Now begin to insert the forms.");
				}

				formXMLDAO.setCheckFormParts(false);
				List formVersions=formXMLDAO.getAllFormVersions();
				if (formVersions!=null)
					for (int i=0;i<formVersions.size();i++)
					{
						FormVersion fv=(FormVersion)formVersions.get(i);
						// Unlike the check loop, this call is not wrapped, so an exception while
						// reading a form's parts ends main; a false return is only logged.
						ret=insertFormVersionInDB(fv,formXMLDAO);
						if (ret)
						{
							if (_log.isDebugEnabled())
							_log.debug("Inserting or updating Form " + fv.getFormName() + " version "
											+ fv.getFormVersionKey().getVersion() + " formID="
											+ fv.getFormId() +" in database");
						}
						else
						{
							if (_log.isDebugEnabled())
							_log.debug("Can not inserting or updating Form " + fv.getFormName() + " version "
											+ fv.getFormVersionKey().getVersion() + " formID="
											+ fv.getFormId() +" in database");
						}

					}
				if (_log.isDebugEnabled())
				_log.debug("Command Completed");
			}
			if(cmd.hasOption("a")){
				FormXMLDAO formXMLDAO=null;
				try{
					formXMLDAO= new FormXMLDAO();
				}
				catch(Exception e)
				{
					e.printStackTrace();
					if (_log.isDebugEnabled())
						_log.debug("Fail to initiate FormXMLDAO.");
					_log.error("\nFail to initiate FormXMLDAO.",e);
					return;
				}

				// -a does the same for one form. The value is parsed into a FormVersionKey, which
				// throws IllegalArgumentException when it cannot be parsed. The form is then
				// dry-run and, if that passes, inserted.
				String fullName=cmd.getOptionValue("a");
				if (_log.isDebugEnabled())
					_log.debug("Start to check the form \""+fullName+"\"");
				formXMLDAO.setCheckFormParts(true);
				FormVersionKey formVersionkey=null;
				try{
					formVersionkey=new FormVersionKey(fullName);
				}
				catch(IllegalArgumentException il)
				{
					if (_log.isDebugEnabled())
						_log.debug("Can not determine the form version.");
					_log.error("Can not determine the form version.",il);
					return;
				}
				FormVersion fv=formXMLDAO.getFormVersion(formVersionkey);
				// An unknown form ends the command with only a debug message and no error log.
				if (fv==null)
				{
					if (_log.isDebugEnabled())
						_log.debug("Can not find the form.");
					return;
				}
				ret=insertFormVersionInDB(fv,formXMLDAO);
				if (!ret){
					if (_log.isDebugEnabled())
						_log.debug("Fail to pass the form checking procedure.");
					_log.error("Fail to pass the forms checking procedure.");
					return;
				}
				if (_log.isDebugEnabled())
							_log.debug("The form is ok. Now begin to insert the forms.");
				// Clearing check mode here makes the second call persist the same FormVersion that
				// just passed the dry run.
				formXMLDAO.setCheckFormParts(false);
				ret=insertFormVersionInDB(fv,formXMLDAO);
				if (ret)
					{
						if (_log.isDebugEnabled())
						_log.debug("Inserting or updating Form " + fv.getFormName() + " version "
									+ fv.getFormVersionKey().getVersion() + " formID="
									+ fv.getFormId() +" in database");
					}
				else
					{
					if (_log.isDebugEnabled())
						_log.debug("Can not inserting or updating Form " + fv.getFormName() + " version "
									+ fv.getFormVersionKey().getVersion() + " formID="
									+ fv.getFormId() +" in database");
					}
				if (_log.isDebugEnabled())
					_log.debug("Command Completed");
			}
		}
	}
}
