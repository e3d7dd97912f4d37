/*
 * Builds a grant application from an XFDL submission. Every constructor ends in the four-argument
 * one: the form DAO comes from FormDAOFactory when none is given, and a RawXFDLApplication is made
 * from the PE form node when only that node is given. That constructor passes each submitted form
 * to the processor the DAO returns for the form's version key and dialect. It then builds the
 * header from the cover page, the data hash of the processed forms and the submission title.
 */
package gov.brivonia.server.appsys.processing.xfdl;

import gov.brivonia.apply.ifs.exception.BadSubFormException;
import gov.brivonia.apply.ifs.exception.BadSubFormRuntimeException;
import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.Dialected;
import gov.brivonia.server.appsys.forms.FormVersionProcessingDialect;
import gov.brivonia.server.appsys.processing.AppSysProcessingException;
import gov.brivonia.server.appsys.processing.AppSysProcessingRuntimeException;
import gov.brivonia.server.appsys.processing.ApplicantsApplication;
import gov.brivonia.server.appsys.processing.GrantApplication;
import gov.brivonia.server.appsys.processing.SubmissionMetaData;
import gov.brivonia.server.appsys.processing.SubmittedForms;
import gov.brivonia.server.appsys.xml.header.GrantApplicationHeader;
import gov.brivonia.server.dao.appsys.FormDAO;
import gov.brivonia.server.dao.appsys.FormDAOFactory;
import gov.brivonia.server.pe.nodes.PEFormNode;

import java.util.Iterator;

/**
 * Represents an Applicant's Application that was submitted via XFDL.
 */

public class XFDLApplicantsApplication extends ApplicantsApplication
		implements GrantApplication, Dialected
{
	private Dialect dialect;
	private SubmissionMetaData subMtDt;

	public XFDLApplicantsApplication(PEFormNode formNode, SubmissionMetaData subMtDt)
			throws AppSysProcessingException, BadSubFormException
	{
		this(FormDAOFactory.getFormDAO(),
			new RawXFDLApplication(formNode), subMtDt);
	}

	public XFDLApplicantsApplication(FormDAO formDAO, PEFormNode formNode, SubmissionMetaData subMtDt)
					throws AppSysProcessingException, BadSubFormException
	{
		this(formDAO, new RawXFDLApplication(formNode), subMtDt);
	}

	XFDLApplicantsApplication(RawXFDLApplication rawApplication, SubmissionMetaData subMtDt)
			throws AppSysProcessingException, BadSubFormException
	{
		this(FormDAOFactory.getFormDAO(), rawApplication, subMtDt);
	}

	XFDLApplicantsApplication(FormDAO formDAO, RawXFDLApplication rawApplication, SubmissionMetaData subMtDt)
					throws AppSysProcessingException, BadSubFormException
	{
		//caches the Dialect of the RawXFDLApplication
		dialect = rawApplication.getDialect();

		// Must be stored before processForms runs, because that method hands it to every form.
		this.subMtDt = subMtDt;

		// The forms are processed before the header is built, because the header needs their data
		// hash.
		SubmittedForms subForms = processForms(formDAO,rawApplication);

		GrantApplicationHeader header = new GrantApplicationHeader(
						rawApplication.getCover(), subForms.getDataHash(),
						rawApplication.getCover().getSubmissionTitle());
		setHeader(header);
		setSubmittedForms(subForms);
		setupGrantApplicationRoot();
	}

	private SubmittedForms processForms(FormDAO formDAO, RawXFDLApplication rawApplication) throws AppSysProcessingException, BadSubFormException
	{
		SubmittedForms submittedForms = new SubmittedForms();
		Iterator xfi = rawApplication.getSubmittedXFDLFormsIterator();
		while (xfi.hasNext())
		{
			try
			{
				XFDLForm xForm = (XFDLForm) xfi.next();
				// setSubmissionMetaData also appends the metadata XML to the form's root element,
				// so each form carries its own copy before it reaches its processor.
				xForm.setSubmissionMetaData(subMtDt);
				//We get the Actual processor for this dialect
				FormVersionProcessingDialect processor =
					formDAO.getFormVersionProcessingDialect(xForm.getFormVersionKey(),xForm.getDialect());
				//Actually process the form!
				submittedForms.addSubmittedForm(processor.process(xForm));
			}
			catch(BadSubFormRuntimeException e)
			{
				// The first failing form ends processing, so no partial SubmittedForms is ever
				// returned. BadSubFormRuntimeException becomes a checked BadSubFormException with
				// a fixed message. AppSysProcessingRuntimeException gives up the
				// AppSysProcessingException it wraps, which is rethrown directly.
				throw new BadSubFormException("Bad sub form exception caught");
			}
			catch(AppSysProcessingRuntimeException aspre)
			{
				throw (AppSysProcessingException) aspre.getWrappedException();
			}
		}
		return submittedForms;
	}

	public Dialect getDialect()
	{
		return dialect;
	}
}
