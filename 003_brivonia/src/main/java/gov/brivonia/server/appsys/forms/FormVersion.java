package gov.brivonia.server.appsys.forms;

import gov.brivonia.server.security.Agency;

import java.util.Date;

/**
 * A FormVersion represents the meta-data for an specific OGG-XML Form, including the identifier
 * for the form, its numbered series as well as information like OMB #, version, expiration, etc.
 * It is a direct subclass of FormVersionKey and thus both a FormKey and a FormVersionKey beyond
 * the metadata it provides above and beyond.
 */

public class FormVersion extends FormVersionKey implements FormKeyed,FormVersionKeyed
{
	// Initialized to a placeholder number which should NEVER be left set like this
	private static long	INIT_FORMID = -42;
	
	/**
	 * Starts at INIT_FORMID (-42) until setFormId is called, so -42 means no id has been assigned
	 * yet.
	 */
	private long 	_formId			= INIT_FORMID;
	private String	_ombNumber;
	private String	_formType;
	private String	_xmlRoot;
	private long	_active;
	private Agency	_owningAgency;
	
	private Date	_expirationDate;
	
	/**
	 * Starts at -43, a separate marker from the form id's -42, until setFifId is called.
	 */
	private long _fifId = -43;
	
	public FormVersion(String formName, String version)
	{
		super(formName,version);
	}
	
	/**
	 * Only the name and version are copied. Passing another FormVersion does not carry over its
	 * id, OMB number, agency or other metadata.
	 */
	public FormVersion(FormVersionKey formKey)
	{
		super(formKey.getFormName(), formKey.getVersion());
	}

	/**
	 * Returns the FormKey data for this FormVersion.
	 */
	public FormKey getFormKey()
	{
		// Returns this very object, not a copy, so a caller holding the FormKey can cast back and
		// reach every setter.
		return this;
	}

	/**
	 * Returns all of the FormKey data plus all of the FormVersion data for this FormVersion. In this case it just
	 * returns the same object since the FormVersion class is a subtype of the FormVersionKey class. Any other possible
	 * FormVersionKeyed classes, besides this one, would most certainly want to return a new FormVersionKey instance so
	 * as not to expose any other properties of the object.
	 */
	public FormVersionKey getFormVersionKey()
	{
		return this;
	}

	public long getActive()
	{
		return _active;
	}

	public void setActive(long active)
	{
		_active = active;
	}

	public Date getExpirationDate()
	{
		return _expirationDate;
	}

	public void setExpirationDate(Date expirationDate)
	{
		_expirationDate = expirationDate;
	}

	public long getFormId()
	{
		return _formId;
	}

	public void setFormId(long formId)
	{
		_formId = formId;
	}

	public Agency getOwningAgency()
	{
		return _owningAgency;
	}

	public void setOwningAgency(Agency owningAgency)
	{
		_owningAgency = owningAgency;
	}

	public String getOmbNumber()
	{
		return _ombNumber;
	}

	public void setOmbNumber(String ombNumber)
	{
		_ombNumber = ombNumber;
	}

	public String getFormType()
	{
		return _formType;
	}
	
	public void setFormType(String formType)
	{
		_formType = formType;
	}

	public String getXmlRoot()
	{
		return _xmlRoot;
	}

	public void setXmlRoot(String xmlRoot)
	{
		_xmlRoot = xmlRoot;
	}

	public long getFifId()
	{
		return _fifId;
	}
	
	public void setFifId(long fifId)
	{
		_fifId = fifId;
	}
}
