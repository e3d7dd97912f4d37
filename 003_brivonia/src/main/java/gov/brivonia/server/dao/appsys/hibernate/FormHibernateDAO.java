/*
 * Implements FormDAO by handing each read to a FormsPipelineManager held in a field. Every read
 * catches any exception, logs it as an error and returns a fallback: a new empty ArrayList where
 * the result is a list or collection, and null where it is a single object. Callers therefore
 * cannot tell a failure apart from an empty or absent result. Every insert, update and delete
 * method throws UnsupportedOperationException. The two FormKey methods build their key from the
 * form name and the fixed version "1.0".
 */
package gov.brivonia.server.dao.appsys.hibernate;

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
import gov.brivonia.server.business.appsys.FormsPipelineManager;
import gov.brivonia.server.dao.appsys.FormDAO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class FormHibernateDAO implements FormDAO {
	private static Logger _log = Logger.getLogger(FormHibernateDAO.class);
	/**
	 * Created when the DAO is constructed and shared by every call on this instance; the field is
	 * package-private, so classes in the same package can reach it.
	 */
	FormsPipelineManager mgr = new FormsPipelineManager();

	public List getAllFormVersions() { 
		try {
			return mgr.getAllFormVersions(); 
		} catch (Exception e) {
			_log.error("Failed to get all versions ",e);
			// A fresh mutable list is returned on each failure rather than a shared constant.
			return new ArrayList();
		}
	}
	
	public List getAllFormVersionsByCategory(String category) { 
		try {
			return mgr.getAllFormVersionsByCategory(category); 
		} catch (Exception e) {
			_log.error("Failed to get all versions by category ",e);
			return new ArrayList();
		}
	}

	public FormVersionKey getFormVersionKey(long formid) { 
		try {
			return mgr.getFormVersionKey(formid); 
		} catch (Exception e) {
			_log.error("Failed to get formversionkey "+formid, e);
			// Null here stands for any exception thrown by the manager, including a failed lookup
			// of the id.
			return null;
		}
	}

	public FormVersion getFormVersion(FormVersionKey formVersionKey) { 
		try {
			return mgr.getFormVersion(formVersionKey);
		} catch (Exception e) {
			_log.error("Failed to get form version for : "+formVersionKey, e);
			return null;
		}
	}

	public FullFormVersion getFullFormVersion(FormVersionKey formVersionKey) { 
		try {
			// The full version, with its data, comes from the manager's getFormWithData rather
			// than from getFormVersion.
			return mgr.getFormWithData(formVersionKey);
		} catch (Exception e) {
			_log.error("Failed to get full form version "+formVersionKey, e);
			return null;
		}
	}

	/**
	 * @see gov.brivonia.server.dao.appsys.FormDAO#getFormVersionSchema(gov.brivonia.server.appsys.forms.FormVersionKey)
	 */
	public FormVersionSchema getFormVersionSchema(FormVersionKey formVersionKey) { 
		try {
			return mgr.getFormSchema(formVersionKey); 
		} catch (Exception e) {
			_log.error("Failed to get sample schema "+formVersionKey, e);
			return null;
		}
	}

	/**
	 * @see gov.brivonia.server.dao.appsys.FormDAO#getFormVersionSampleXML(gov.brivonia.server.appsys.forms.FormVersionKey)
	 */
	public FormVersionSampleXML getFormVersionSampleXML(FormVersionKey formVersionKey) { 
		try {
			return mgr.getSampleXml(formVersionKey);
		} catch (Exception e) {
			_log.error("Failed to get sample xml "+formVersionKey, e);
			return null;
		}
	}

	public FormVersionRenderer getFormVersionRenderer(FormVersionKey formVersionKey) { 
		try {
			return mgr.getFormRenderer(formVersionKey); 
		} catch (Exception e) {
			_log.error("Failed to get renderer for : "+formVersionKey, e);
			return null;
		}
	}
	
	//only works within family 1.0, not for auto-upgrading, use getform*Key* methods instead
	public FormVersion getNewestFormVersion(FormKey formKey) {
		try {
			// For a form named "X" this always asks for the key ("X", "1.0"), whatever other
			// versions exist, so the result is not necessarily the newest version.
			return mgr.getFormVersion(new FormVersionKey(formKey.getFormName(), "1.0"));
		} catch (Exception e) {
			_log.error("Failed to get form version for : "+formKey, e);
			return null;
		}
	}
	
	//only works within 1.0 family, not for auto-upgrades use getform*Key* methods instead
	public List getFormVersions(FormKey formKey) { 
		// The result holds at most one element, the "1.0" version. A failure leaves it empty
		// rather than returning null.
		ArrayList retval = new ArrayList();
		try {
			List x = new ArrayList();
			FormVersion fv = mgr.getFormVersion(new FormVersionKey(formKey.getFormName(), "1.0"));
			// A null result from the manager is not added, so a form with no "1.0" version gives
			// an empty list.
			if( fv != null)
				retval.add(fv);
		} catch (Exception e) {
			_log.error("Failed to get form version(s) for : "+formKey, e);
		}
		return retval;
	}

	public Collection getFormVersionDialects(FormVersionKey formVKey) { 
		try {
			// Unlike the single-dialect lookups below, a failure here yields an empty collection,
			// not null.
			return mgr.getDialects(formVKey); 
		} catch (Exception e) {
			_log.error("Failed to get the dialect for : "+formVKey, e);
			return new ArrayList();
		}
	}

	public FormVersionPublicationDialect getFormVersionPublicationDialect(FormVersionKey formVKey, Dialect dialect) { 
		try {
			// The log message on failure says processing dialect, although this method looks up
			// the publication dialect.
			return mgr.getPublicationDialect(formVKey, dialect); 
		} catch (Exception e) {
			_log.error("Failed to get the processing dialect for : "+formVKey, e);
			return null;
		}
	}

	public FormVersionProcessingDialect getFormVersionProcessingDialect(FormVersionKey formVKey, Dialect dialect) { 
		try {
			return mgr.getProcessor(formVKey, dialect); 
		} catch (Exception e) {
			_log.error("Failed to get the processing dialect for "+formVKey, e);
			return null;
		}
	}
	
	/**
	 * Like all the write methods that follow, this throws every time, so callers that may modify
	 * forms must catch UnsupportedOperationException.
	 */
	public void insertForm(FormKey form) { throw new UnsupportedOperationException("Modification of the FormList is unsupported at this time"); }
	public void deleteForm(FormKey form) { throw new UnsupportedOperationException("Modification of the FormList is unsupported at this time"); }

	public void insertFullFormVersion(FullFormVersion fullFormV) { throw new UnsupportedOperationException("Modification of the FormList is unsupported at this time"); }
	public void updateFullFormVersion(FullFormVersion fullFormV) { throw new UnsupportedOperationException("Modification of the FormList is unsupported at this time"); }

	public void updateFormVersion(FormVersion formV) { throw new UnsupportedOperationException("Modification of the FormList is unsupported at this time"); }

	public void updateFormVersionSampleXML(FormVersionSampleXML formVsample) { throw new UnsupportedOperationException("Modification of the FormList is unsupported at this time"); }
	public void updateFormVersionSchema(FormVersionSchema formSchema) { throw new UnsupportedOperationException("Modification of the FormList is unsupported at this time"); }
	public void updateFormVersionRenderer(FormVersionRenderer formRenderer) { throw new UnsupportedOperationException("Modification of the FormList is unsupported at this time"); }

	public void deleteFormVersion(FormVersionKey formVKey) { throw new UnsupportedOperationException("Modification of the FormList is unsupported at this time"); }


}
