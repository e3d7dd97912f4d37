/*
 * Implements FormDAO by answering every lookup with a fixed default value and accepting every
 * write with no effect. No method reads its arguments, keeps state or throws, so calls may come in
 * any order and lookups never return null.
 */
package gov.brivonia.server.dao.application.hibernate;

import gov.brivonia.server.appsys.forms.FormVersionKey;
import gov.brivonia.server.appsys.forms.FullFormVersion;
import gov.brivonia.server.dao.DataAccessException;
import gov.brivonia.server.dao.application.FormDAO;
import gov.brivonia.server.valueObject.forms.TForm;
import gov.brivonia.server.valueObject.forms.TFormDialect;

import java.util.ArrayList;
import java.util.List;

public class HibernateFormDAO implements FormDAO {

	/**
	 * Returns -1 for any key, null included, with no lookup.
	 */
	public long getFormIdFromVersionKey(FormVersionKey formVersion) throws DataAccessException {
		return -1L;
	}

	public FormVersionKey getFormVersionKey(long formId) throws DataAccessException {
		// Built fresh on each call from two empty strings, whatever formId is passed.
		FormVersionKey fv = new FormVersionKey("", "");
		return fv;
	}

	public TForm getFormVersion(long formId) throws DataAccessException {
		// A new TForm from the no-argument constructor on each call, so changes one caller makes
		// never appear in later results.
		TForm form = new TForm();
		return form;
	}

	public TForm getFormInfo(long formId) throws DataAccessException {
		TForm form = new TForm();
		return form;
	}

	public byte[] getFormVersionSchema(long formId) throws DataAccessException {
		// A zero-length array rather than null, so callers can check length directly.
		byte[] schema = new byte[0];
		return schema;
	}

	public byte[] getFormVersionSampleXML(long formId) throws DataAccessException {
		byte[] sampleXml = new byte[0];
		return sampleXml;
	}

	public byte[] getFormVersionRenderer(long formId) throws DataAccessException {
		byte[] renderer = new byte[0];
		return renderer;
	}

	public List getFormVersions(String formName) throws DataAccessException {
		// A fresh empty list on each call; formName is never examined.
		return new ArrayList();
	}

	public List getFormVersionDialects(long formId) {
		return new ArrayList();
	}

	/**
	 * From here down, writes return without storing anything, so later reads never reflect them.
	 */
	public void insertForm(TForm form) throws DataAccessException {
	}

	public void insertForm(TForm form, TFormDialect[] dialect) throws DataAccessException {
	}

	public void deleteForm(long formId) throws DataAccessException {
	}

	public void updateFullFormVersion(FullFormVersion fullFormV) {
	}

	public void updateFormInfo(long formId) throws DataAccessException {
	}

	public void updateFormVersionSampleXML(long formId, byte[] sampleXML) throws DataAccessException {
	}

	public void updateFormVersionSchema(long formId, byte[] schema) throws DataAccessException {
	}

	public void updateFormVersionRenderer(long formId, byte[] renderer) throws DataAccessException {
	}

}
