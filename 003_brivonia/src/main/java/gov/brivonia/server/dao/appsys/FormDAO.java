package gov.brivonia.server.dao.appsys;

import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.forms.FormKey;
import gov.brivonia.server.appsys.forms.FormVersion;
import gov.brivonia.server.appsys.forms.FormVersionKey;
import gov.brivonia.server.appsys.forms.FormVersionProcessingDialect;
import gov.brivonia.server.appsys.forms.FormVersionPublicationDialect;
import gov.brivonia.server.appsys.forms.FormVersionRenderer;
import gov.brivonia.server.appsys.forms.FormVersionSampleXML;
import gov.brivonia.server.appsys.forms.FormVersionSchema;
import gov.brivonia.server.appsys.forms.FullFormVersion;

import java.util.Collection;
import java.util.List;

/**
 * Data Access Object for the Forms of the application system: their versions, and
 * each version's schema, sample XML, renderer and dialects.
 * FormDAOFactory makes the implementation named by the configuration key FormDAO
 * (FormXMLDAO reads the form list file, FormHibernateDAO the database).
 */
public interface FormDAO
{
	/** @return a List of every FormVersion */
	public List getAllFormVersions();

	/** @return the newest FormVersion of the Form, null if there is none */
	public FormVersion getNewestFormVersion(FormKey formKey);

	/** @return a List of the FormVersions of the Form */
	public List getFormVersions(FormKey formKey);

	/** @return the key of the FormVersion with the given form id, null if there is none */
	public FormVersionKey getFormVersionKey(long formid);

	/** @return the FormVersion, null if there is none */
	public FormVersion getFormVersion(FormVersionKey formVersionKey);

	/** @return the FormVersion with all of its parts */
	public FullFormVersion getFullFormVersion(FormVersionKey formVersionKey);

	public FormVersionSchema getFormVersionSchema(FormVersionKey formVersionKey);

	public FormVersionSampleXML getFormVersionSampleXML(FormVersionKey formVersionKey);

	public FormVersionRenderer getFormVersionRenderer(FormVersionKey formVersionKey);

	/** @return the Dialects the FormVersion is published in */
	public Collection getFormVersionDialects(FormVersionKey formVersionKey);

	public FormVersionPublicationDialect getFormVersionPublicationDialect(FormVersionKey formVersionKey, Dialect dialect);

	public FormVersionProcessingDialect getFormVersionProcessingDialect(FormVersionKey formVersionKey, Dialect dialect);

	public void insertForm(FormKey form);

	public void deleteForm(FormKey form);

	public void insertFullFormVersion(FullFormVersion fullFormV);

	public void updateFullFormVersion(FullFormVersion fullFormV);

	public void updateFormVersion(FormVersion formV);

	public void updateFormVersionSampleXML(FormVersionSampleXML formVsample);

	public void updateFormVersionSchema(FormVersionSchema formSchema);

	public void updateFormVersionRenderer(FormVersionRenderer formRenderer);

	public void deleteFormVersion(FormVersionKey formVKey);
}
