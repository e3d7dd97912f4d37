/*
 * Wraps a Castor-bound GrantSubmissionHeader and exposes it through the opportunity and
 * XML-with-attachments interfaces. An instance is built in one of two ways: from an opportunity, a
 * data hash and a title, copying fields into a new header, or by unmarshalling existing header XML
 * from an InputSource, a DOM Node or a JDOM Element. Getters read from that single header and
 * rebuild keys, dates, hashes and CFDA programs on each call. getDocument marshals the header to
 * JDOM on demand. Opportunity properties the header has no field for throw
 * UnsupportedOperationException.
 */
package gov.brivonia.server.appsys.xml.header;

import gov.brivonia.server.appsys.AppSysRuntimeException;
import gov.brivonia.server.appsys.opps.CFDAProgram;
import gov.brivonia.server.appsys.opps.IOpportunity;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.opps.OpportunityKeyed;
import gov.brivonia.server.appsys.xml.AppSysXMLException;
import gov.brivonia.server.security.Agency;
import gov.brivonia.server.xml.DataHash;
import gov.brivonia.server.xml.XMLAttachment;
import gov.brivonia.server.xml.XMLException;
import gov.brivonia.server.xml.XMLwithAttachments;

import java.util.Collections;
import java.util.Date;
import java.util.Set;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXHandler;
import org.jdom.output.DOMOutputter;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class GrantApplicationHeader implements XMLwithAttachments, OpportunityKeyed, IOpportunity
{
	public static final String SCHEMA_VERSION = "1.0";
	/**
	 * The only state; every accessor reads or writes through it, so setter changes show up in
	 * later getDocument output.
	 */
	private GrantSubmissionHeader header;

	/**
	 * opp and hash must be non-null. setCFDAProgram and setOwningAgency dereference their
	 * arguments, so a null CFDA program or agency from opp throws NullPointerException. Null
	 * opening or closing dates are skipped and leave the header dates unset.
	 */
	public GrantApplicationHeader(IOpportunity opp, DataHash hash, String submissionTitle)
	{
	    	header = new GrantSubmissionHeader();
		
		OpportunityKey oppKey = opp.getOpportunityKey();
		// Only the competition id and opportunity number come from the key here; the CFDA number
		// arrives through setCFDAProgram. getOpportunityKey later rebuilds the key from these
		// three header fields.
		header.setCompetitionID(oppKey.getCompetitionId());
		header.setOpportunityID(oppKey.getOpportunityNumber());
		
		setCFDAProgram(opp.getCFDAProgram());
		setOwningAgency(opp.getOwningAgency());
		
		setClosing(opp.getClosing());
		setOpening(opp.getOpening());
		setOpportunityTitle(opp.getOpportunityTitle());
		
		// Stores the algorithm name and raw bytes; getDataHash reverses this into a new DataHash.
		HashValue hv = new HashValue();
		hv.setHashAlgorithm(hash.getAlgorithm());
		hv.setContent(hash.getBytesValue());
		header.setHashValue(hv);
		header.setSubmissionTitle(submissionTitle);
		// The GrantSubmissionHeader constructor already sets the version to "1.0"; this call ties
		// it to SCHEMA_VERSION.
		header.setSchemaVersion(SCHEMA_VERSION);
	    }
	
	public GrantApplicationHeader(InputSource headerIS) throws AppSysXMLException
	{
		// Any failure, including malformed XML or a wrong root element, is rethrown as
		// AppSysXMLException with the original message and cause.
		try{
		    this.header = (GrantSubmissionHeader)Unmarshaller.unmarshal(GrantSubmissionHeader.class,headerIS);
		} catch (Exception e){
		    throw new AppSysXMLException("While Creating an XML Header Object Caught Exception: "+e.getLocalizedMessage(),e);
		}
	}
	public GrantApplicationHeader(Node headerNode) throws AppSysXMLException
	{
		try{
		    this.header = (GrantSubmissionHeader)Unmarshaller.unmarshal(GrantSubmissionHeader.class,headerNode);
		} catch (Exception e){
		    throw new AppSysXMLException("While Creating an XML Header Object Caught Exception: "+e.getLocalizedMessage(),e);
		}
	}
	public GrantApplicationHeader(Element headerElement) throws AppSysXMLException
	{
		try{
		// The JDOM element is first converted to a DOM Node, so the same Node-based Castor
		// unmarshal as the previous constructor can be used.
		DOMOutputter dout = new DOMOutputter();
		Node headerNode = dout.output(headerElement);
		this.header = (GrantSubmissionHeader)Unmarshaller.unmarshal(GrantSubmissionHeader.class,headerNode);
		} catch (Exception e){
		    throw new AppSysXMLException("While Creating an XML Header Object Caught Exception: "+e.getLocalizedMessage(),e);
		}
	}
	public String getSubmissionTitle(){
	    return header.getSubmissionTitle();
	}
	
	public DataHash getDataHash()
	{
		// A new DataHash on each call. Like the two getters below, it throws NullPointerException
		// if the header carries no HashValue, which can happen with unmarshalled XML that lacks
		// it.
		return new DataHash(getHashAlgorithm(),getHashValue());
	}
	
	public String getHashAlgorithm()
	{
	    return header.getHashValue().getHashAlgorithm();
	}
	
	public byte[] getHashValue()
	{
	    return header.getHashValue().getContent();
	}
	
	public Document getDocument() throws AppSysRuntimeException
	{
		try{
		    // Castor emits SAX events into JDOM's SAXHandler, which builds the Document.
		    final SAXHandler saxHandler = new SAXHandler();
		    // Sets the SAX parser system property to Xerces only when nothing is set. The property
		    // is JVM-wide and stays after this call.
		    if(System.getProperty("org.xml.sax.parser") == null){
		        System.setProperty("org.xml.sax.parser", org.apache.xerces.parsers.SAXParser.class.getName());
		    }
		    Marshaller.marshal ( this.header, saxHandler );
		    return saxHandler.getDocument();
		} catch (Exception e){
		    // Marshalling failures, including Castor validation errors, surface as the runtime
		    // AppSysRuntimeException.
		    throw new AppSysRuntimeException("While Marshalling GrantSubmissionHeader to JDOM Document Caught Exception: "+e.getLocalizedMessage(),e);
		}
	}
	public String getOwningAgencyName()
	{
		return header.getAgencyName();
	}

	public Element getRootElement() throws AppSysRuntimeException
	{
		// Marshals afresh on each call, so the element is detached from the header and edits to it
		// do not flow back.
		return this.getDocument().getRootElement();
	}

	public Set getAttachments()
	{
		// The header carries no attachments, so this returns the shared immutable empty set.
		// findAttachment below returns null for any attachment.
		return Collections.EMPTY_SET;
	}

  public Element findAttachment(XMLAttachment att) throws UnsupportedOperationException,
      XMLException {
    return null;
  }

	public OpportunityKey getOpportunityKey()
	{
		// A new key on each call, built from the opportunity id, CFDA number and competition id;
		// any of them may be null.
		return new OpportunityKey(header.getOpportunityID(),header.getCFDANumber(),header.getCompetitionID());
	}

	public String getOpportunityTitle()
	{
		return header.getOpportunityTitle();
	}

	public void setOpportunityTitle(String opportunityTitle)
	{
		header.setOpportunityTitle(opportunityTitle);
	}

	public Date getClosing()
	{
		// Converts the Castor date to java.util.Date, or returns null when the header has none.
		org.exolab.castor.types.Date headerDate = header.getClosingDate();
		if(headerDate != null) return headerDate.toDate();
		  return null;
	}

	public void setClosing(Date closing)
	{
		// A null argument is ignored, so an existing closing date cannot be cleared through this
		// setter; setOpening behaves the same.
		if(closing != null) header.setClosingDate(new org.exolab.castor.types.Date(closing));
	}

	public Date getOpening()
	{
		org.exolab.castor.types.Date headerDate = header.getOpeningDate();
		if(headerDate != null) return headerDate.toDate();
		  return null;
	}

	public void setOpening(Date opening)
	{
		if(opening != null) header.setOpeningDate(new org.exolab.castor.types.Date(opening));
	}

	public void setOwningAgency(Agency owningAgency)
	{
		// Only the name is kept, which is why getOwningAgency throws; use getOwningAgencyName to
		// read it back. A null agency throws NullPointerException.
		header.setAgencyName(owningAgency.getName());
	}

	public CFDAProgram getCFDAProgram()
	{
	 	String cfdaNum = header.getCFDANumber();
		// Both null and "" mean no program. For example, a header with CFDA number "" returns
		// null, while "12.345" returns a new CFDAProgram titled from the activity title.
		if(cfdaNum == null || "".equals(cfdaNum)){
			return null;
		}else{
		    CFDAProgram cfda = new CFDAProgram();
		    cfda.setCFDANumber(cfdaNum);
		    cfda.setProgramTitle(header.getActivityTitle());
		    return cfda;
	 	}
	}

	public void setCFDAProgram(CFDAProgram cfdaProgram)
	{
		// A null cfdaProgram throws NullPointerException; null fields inside it are stored as
		// null.
		header.setCFDANumber(cfdaProgram.getCFDANumber());
		header.setActivityTitle(cfdaProgram.getProgramTitle());
	}

    /**
     * Getter for property id.
     * @throws UnsupportedOperationException always
     */
    public long getId() throws UnsupportedOperationException {
        throw new UnsupportedOperationException("The Opportunity Id property is " +
            "not known by the GrantApplicationHeader");
    }

    /**
     * Setter for property id.
     * @param id New value of property id.
     * @throws UnsupportedOperationException always
     */
    public void setId(long id) throws UnsupportedOperationException {
        throw new UnsupportedOperationException("The Opportunity Id property is " +
            "not known by the GrantApplicationHeader");
    }

    /**
     * Getter for property contactInfo.
     * @throws UnsupportedOperationException always
     */
    public String getContactInfo() throws UnsupportedOperationException {
        throw new UnsupportedOperationException("The ContactInfo property is " +
            "not known by the GrantApplicationHeader");
    }

    /**
     * Setter for property contactInfo.
     * @param contactInfo New value of property contactInfo.
     * @throws UnsupportedOperationException always
     */
    public void setContactInfo(String contactInfo)
        throws UnsupportedOperationException {
        throw new UnsupportedOperationException("The ContactInfo property is " +
            "not known by the GrantApplicationHeader");
    }

    /**
     * Getter for property owningAgency.
     * @throws UnsupportedOperationException always; only the agency name is known
     */
    public Agency getOwningAgency() throws UnsupportedOperationException {
        throw new UnsupportedOperationException("Only the OwningAgency's Name is known to the GrantApplicationHeader");
    }

    /**
     * Getter for property retentionPeriod.
     * @throws UnsupportedOperationException always
     */
    public int getRetentionPeriod() throws UnsupportedOperationException {
        throw new UnsupportedOperationException("The RetentionPeriod property " +
            "is not known by the GrantApplicationHeader");
    }

    /**
     * Setter for property retentionPeriod.
     * @param retentionPeriod New value of property retentionPeriod.
     * @throws UnsupportedOperationException always
     */
    public void setRetentionPeriod(int retentionPeriod)
        throws UnsupportedOperationException {
        throw new UnsupportedOperationException("The RetentionPeriod property " +
            "is not known by the GrantApplicationHeader");
    }

    /**
     * @throws UnsupportedOperationException always
     */
    public boolean isOpenOn(Date date) throws UnsupportedOperationException {
        throw new UnsupportedOperationException("The isOpenOn Property cannot be calculated as the RetentionPeriod property " +
            "is not known by the GrantApplicationHeader");
    }

    /**
     * @throws UnsupportedOperationException always
     */
    public boolean isAvailableOn(Date date) throws UnsupportedOperationException {
        throw new UnsupportedOperationException("The isAvailableOn Property cannot be calculated as the RetentionPeriod property " +
            "is not known by the GrantApplicationHeader");
    }

    /**
     * These four open-to accessors always throw because the header has no field for them.
     */
    public void setOpenToOrganizations(boolean isOpen) throws UnsupportedOperationException {
        throw new UnsupportedOperationException("The OpenToOrganizations property is not known by the GrantApplicationHeader");
    }

    public boolean isOpenToOrganizations() throws UnsupportedOperationException {
        throw new UnsupportedOperationException("The OpenToOrganizations property is not known by the GrantApplicationHeader");
    }
    
    public void setOpenToIndividuals(boolean isOpen) throws UnsupportedOperationException {
        throw new UnsupportedOperationException("The OpenToIndividuals property is not known by the GrantApplicationHeader");
    }

    public boolean isOpenToIndividuals() throws UnsupportedOperationException {
        throw new UnsupportedOperationException("The OpenToIndividuals property is not known by the GrantApplicationHeader");
    }
}
