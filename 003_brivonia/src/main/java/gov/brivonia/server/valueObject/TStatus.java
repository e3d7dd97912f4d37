/*
 * Holds one record of nine String fields about a process's status. setAll fills them in one call,
 * hasEqualMapping compares them field by field, toString dumps them as text, and clone makes a
 * deep copy. All fields start null. No method parses or checks the strings, so timestamps and
 * status codes are kept exactly as given. hasEqualMapping is the value comparison here; equals and
 * hashCode stay Object's identity versions, so two TStatus objects with the same values are still
 * distinct keys in a HashMap.
 */
package gov.brivonia.server.valueObject;

import java.io.Serializable;

public class TStatus implements Cloneable, Serializable
{
	 private String PROCESSID;
	 private String TIMESTAMP;
	 private String UPDATE_TIME;
	 private String NAME;
	 private String SUBTYPE;
	 private String STATUS;
	 private String INFO;
	 private String OWNER;
	 private String CONTACT;

	public TStatus()
	{
	}

	/**
	 * Only PROCESSID is filled; the other eight fields stay null until they are set.
	 */
	public TStatus(String PROCESSIDIn)
	{
		PROCESSID = PROCESSIDIn;
	}

	public String getPROCESSID()
	{
		return (PROCESSID);
	}
	public void setPROCESSID(String PROCESSIDIn)
	{
		PROCESSID = PROCESSIDIn;
	}
	public String getTIMESTAMP()
	{
		return (TIMESTAMP);
	}
	public void setTIMESTAMP(String TIMESTAMPIn)
	{
		TIMESTAMP = TIMESTAMPIn;
	}
	public String getUPDATE_TIME()
	{
		return (UPDATE_TIME);
	}
	public void setUPDATE_TIME(String UPDATE_TIMEIn)
	{
		UPDATE_TIME = UPDATE_TIMEIn;
	}
	public String getNAME()
	{
		return (NAME);
	}
	public void setNAME(String NAMEIn)
	{
		NAME = NAMEIn;
	}
	public String getSUBTYPE()
	{
		return (SUBTYPE);
	}
	public void setSUBTYPE(String SUBTYPEIn)
	{
		SUBTYPE = SUBTYPEIn;
	}
	public String getSTATUS()
	{
		return (STATUS);
	}
	public void setSTATUS(String STATUSIn)
	{
		STATUS = STATUSIn;
	}
	public String getINFO()
	{
		return (INFO);
	}
	public void setINFO(String INFOIn)
	{
		INFO = INFOIn;
	}
	public String getOWNER()
	{
		return (OWNER);
	}
	public void setOWNER(String OWNERIn)
	{
		OWNER = OWNERIn;
	}
	public String getCONTACT()
	{
		return (CONTACT);
	}
	public void setCONTACT(String CONTACTIn)
	{
		CONTACT = CONTACTIn;
	}

	/**
	 * Overwrites every field, and a null argument clears that field, so a caller that wants to
	 * keep a value must pass it in again. The argument order matches the field order that
	 * hasEqualMapping and toString use.
	 */
	public void setAll(String PROCESSIDIn, String TIMESTAMPIn, String UPDATE_TIMEIn,
				  String NAMEIn, String SUBTYPEIn, String STATUSIn, String INFOIn, 
				  String OWNERIn, String CONTACTIn)
	{
		PROCESSID = PROCESSIDIn;
		TIMESTAMP = TIMESTAMPIn;
		UPDATE_TIME = UPDATE_TIMEIn;
		NAME = NAMEIn;
		SUBTYPE = SUBTYPEIn;
		STATUS = STATUSIn;
		INFO = INFOIn;
		OWNER = OWNERIn;
		CONTACT = CONTACTIn;
	}

	/**
	 * Two nulls count as equal, and a null against a non-null counts as unequal. The first field
	 * that differs returns false. Example: this.PROCESSID "A" against the other object's null
	 * gives "A".equals(null), which is false, so the rest is never checked. valueObject itself
	 * must be non-null, because each step calls one of its getters.
	 */
	public boolean hasEqualMapping(TStatus valueObject)
	{
		if (this.PROCESSID == null)
		{
			if (valueObject.getPROCESSID() != null) 
				return(false);
		}
		else if (!this.PROCESSID.equals(valueObject.getPROCESSID())) 
			return(false);
		if (this.TIMESTAMP == null)
		{
			if (valueObject.getTIMESTAMP() != null) 
				return(false);
		}
		else if (!this.TIMESTAMP.equals(valueObject.getTIMESTAMP())) 
			return(false);
		if (this.UPDATE_TIME == null)
		{
			if (valueObject.getUPDATE_TIME() != null) 
				return(false);
		}
		else if (!this.UPDATE_TIME.equals(valueObject.getUPDATE_TIME())) 
			return(false);
		if (this.NAME == null)
		{
			if (valueObject.getNAME() != null) 
				return(false);
		}
		else if (!this.NAME.equals(valueObject.getNAME())) 
			return(false);
		if (this.SUBTYPE == null)
		{
			if (valueObject.getSUBTYPE() != null) 
				return(false);
		}
		else if (!this.SUBTYPE.equals(valueObject.getSUBTYPE())) 
			return(false);
		if (this.STATUS == null)
		{
			if (valueObject.getSTATUS() != null) 
				return(false);
		}
		else if (!this.STATUS.equals(valueObject.getSTATUS())) 
			return(false);
		if (this.INFO == null)
		{
			if (valueObject.getINFO() != null) 
				return(false);
		}
		else if (!this.INFO.equals(valueObject.getINFO())) 
			return(false);
		if (this.OWNER == null)
		{
			if (valueObject.getOWNER() != null) 
				return(false);
		}
		else if (!this.OWNER.equals(valueObject.getOWNER())) 
			return(false);
		if (this.CONTACT == null)
		{
			if (valueObject.getCONTACT() != null) 
				return(false);
		}
		else if (!this.CONTACT.equals(valueObject.getCONTACT())) 
			return(false);		
		return(true);
	}

	/**
	 * The output starts with the label from getDaogenVersion, then has one "NAME = value" line per
	 * field. A null field prints as the word null through string concatenation.
	 */
	public String toString()
	{
		StringBuffer out = new StringBuffer(this.getDaogenVersion());
		out.append("\nclass TStatus, mapping to table TStatus\n");
		out.append("Persistent attributes: \n"); 
		out.append("PROCESSID = " + this.PROCESSID + "\n"); 
		out.append("TIMESTAMP = " + this.TIMESTAMP + "\n"); 
		out.append("UPDATE_TIME = " + this.UPDATE_TIME + "\n"); 
		out.append("NAME = " + this.NAME + "\n"); 
		out.append("SUBTYPE = " + this.SUBTYPE + "\n"); 
		out.append("STATUS = " + this.STATUS + "\n"); 
		out.append("INFO = " + this.INFO + "\n"); 
		out.append("OWNER = " + this.OWNER + "\n"); 
		out.append("CONTACT = " + this.CONTACT + "\n"); 

		return out.toString();
	}

	/**
	 * Each non-null field is copied through new String(...); a null field stays null in the copy.
	 */
	public Object clone()
	{
		TStatus cloned = new TStatus();

		cloned.setPROCESSID(copyString(this.PROCESSID));
		cloned.setTIMESTAMP(copyString(this.TIMESTAMP));
		cloned.setUPDATE_TIME(copyString(this.UPDATE_TIME));
		cloned.setNAME(copyString(this.NAME));
		cloned.setSUBTYPE(copyString(this.SUBTYPE));
		cloned.setSTATUS(copyString(this.STATUS));
		cloned.setINFO(copyString(this.INFO));
		cloned.setOWNER(copyString(this.OWNER));
		cloned.setCONTACT(copyString(this.CONTACT));

		return(cloned);
	}

	/**
	 * Null passes through as null, so clone keeps unset fields unset instead of failing on them.
	 */
	private static String copyString(String value)
	{
		return(value == null ? null : new String(value));
	}

	/**
	 * Returns a fixed label that does not depend on the object's state; toString uses it as a
	 * header.
	 */
	public String getDaogenVersion()
	{
		return("DaoGen version 2.2.2");
	}


}
