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

import org.apache.xerces.parsers.SAXParser;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.jdom_b9.Document;
import org.jdom_b9.Element;
import org.jdom_b9.input.SAXHandler;
import org.jdom_b9.output.DOMOutputter;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Simple Interpretive Wrapper of a GrantSubmissionHeader
 * @see GrantSubmissionHeader
 */
public class GrantApplicationHeader implements XMLwithAttachments, OpportunityKeyed, IOpportunity
{

	/**
	 * The XMLmetaData specification Key.  Identifies The GrantSubmissionObjectStructure.
	 */
	public static final String SCHEMA_VERSION = "1.0";

	/**
	 * The Castor bean behind every supported IOpportunity member. Every constructor either sets it
	 * or throws.
	 */
	private GrantSubmissionHeader header;

	/**
	 * @param opp 
	 * @param hash forming the hash block
	 * @param submissionTitle 
	 */
	public GrantApplicationHeader( IOpportunity opp, DataHash hash, String submissionTitle )
	{
		// opp, its key, its CFDA program and its owning agency are all dereferenced here, so none
		// may be null. The hash must also be non-null.
		header = new GrantSubmissionHeader();

		// Transfer from the Opportunity .. 
		OpportunityKey oppKey = opp.getOpportunityKey();

		// CompetitionID
		header.setCompetitionID( oppKey.getCompetitionId() );

		// OpportunityID
		header.setOpportunityID( oppKey.getOpportunityNumber() );

		// CFDA number and activity title
		setCFDAProgram( opp.getCFDAProgram() );

		// Only the agency's name is kept, which is why getOwningAgency on this class throws.
		setOwningAgency( opp.getOwningAgency() );

		// setClosing and setOpening skip nulls, so missing dates leave the header's dates unset.
		setClosing( opp.getClosing() );

		setOpening( opp.getOpening() );

		setOpportunityTitle( opp.getOpportunityTitle() );

		// Code to Set the dataHash ...
		HashValue hv = new HashValue();
		hv.setHashAlgorithm( hash.getAlgorithm() );
		hv.setContent( hash.getBytesValue() );
		header.setHashValue( hv );

		header.setSubmissionTitle( submissionTitle );
		// Replaces whatever default GrantSubmissionHeader holds with this wrapper's
		// SCHEMA_VERSION.
		header.setSchemaVersion( SCHEMA_VERSION );

	}

	/**
	 * Creates a GrantApplicationHeader via the Castor Unmarhsal Algorithm of the input Stream
	 * 
	 * @param headerIS of the xml headerXML
	 * @throws AppSysXMLException when it can't for ANY reason, check getMessage()..
	 */
	public GrantApplicationHeader( InputSource headerIS ) throws AppSysXMLException
	{
		try
		{
			// Any failure is wrapped in AppSysXMLException with the cause's message, including
			// input that is not a header.
			header = (GrantSubmissionHeader) Unmarshaller.unmarshal( GrantSubmissionHeader.class, headerIS );
		}
		catch ( Exception e )
		{
			throw new AppSysXMLException( "While Creating an XML Header Object Caught Exception: " + e.getLocalizedMessage(), e );
		}
	}

	/**
	 * Creates a GrantApplicationHeader via the Castor Unmarhsal Algorithm of the input Node
	 * 
	 * @param headerNode of the xml headerXML
	 * @throws AppSysXMLException when it can't for ANY reason, check getMessage()..
	 */
	public GrantApplicationHeader( Node headerNode ) throws AppSysXMLException
	{
		try
		{
			header = (GrantSubmissionHeader) Unmarshaller.unmarshal( GrantSubmissionHeader.class, headerNode );
		}
		catch ( Exception e )
		{
			throw new AppSysXMLException( "While Creating an XML Header Object Caught Exception: " + e.getLocalizedMessage(), e );
		}
	}

	/**
	 * Creates a GrantApplicationHeader via the Castor Unmarhsal Algorithm of the input Element
	 * 
	 * @param headerElement of the xml headerXML
	 * @throws AppSysXMLException when it can't for ANY reason, check getMessage()..
	 */
	public GrantApplicationHeader( Element headerElement ) throws AppSysXMLException
	{
		try
		{
			// Castor's unmarshal here takes a W3C DOM Node, so the JDOM element is copied to DOM
			// first.
			DOMOutputter dout = new DOMOutputter();
			Node headerNode = dout.output( headerElement );

			header = (GrantSubmissionHeader) Unmarshaller.unmarshal( GrantSubmissionHeader.class, headerNode );
		}
		catch ( Exception e )
		{
			throw new AppSysXMLException( "While Creating an XML Header Object Caught Exception: " + e.getLocalizedMessage(), e );
		}
	}

	/**
	 * 
	 * @return the Agency Specific SubmissionTitle
	 */
	public String getSubmissionTitle()
	{
		return header.getSubmissionTitle();
	}

	/**
	 * @return a dataHasher complete with Algorithm and value thereTo.
	 */
	public DataHash getDataHash()
	{
		// Builds a new DataHash from the stored algorithm and bytes each time. It needs the header
		// to hold a HashValue, otherwise it throws NullPointerException.
		return new DataHash( getHashAlgorithm(), getHashValue() );
	}

	/**
	 * @return a string representation of the HashAlgorithm
	 */
	public String getHashAlgorithm()
	{
		return header.getHashValue().getHashAlgorithm();
	}

	/**
	 * @return a byte array representation of the HashValue
	 */
	public byte[] getHashValue()
	{
		// Returns the stored array, not a copy.
		return header.getHashValue().getContent();
	}

	/**
	 * @see gov.brivonia.server.xml.XMLwithAttachments#getDocument()
	 */
	@Override
	public Document getDocument() throws AppSysRuntimeException
	{
		try
		{
			// Marshals into a SAXHandler, so a new JDOM Document is built on every call without
			// going through text.
			SAXHandler saxHandler = new SAXHandler();

			// Default the SAX parser to Xerces when none is configured
			if ( System.getProperty( "org.xml.sax.parser" ) == null )
			{
				// This sets a JVM-wide property and never resets it, so it also picks the parser
				// for any later code that reads org.xml.sax.parser.
				System.setProperty( "org.xml.sax.parser", SAXParser.class.getName() );
			}

			Marshaller.marshal( header, saxHandler );
			return saxHandler.getDocument();
		}
		catch ( Exception e )
		{
			throw new AppSysRuntimeException( "While Marshalling GrantSubmissionHeader to JDOM Document Caught Exception: " + e.getLocalizedMessage(), e );
		}
	}

	/**
	 * @return the string value OwningAgencyName...
	 */
	public String getOwningAgencyName()
	{
		// The agency is stored only as this name. Use this instead of getOwningAgency, which
		// always throws.
		return header.getAgencyName();
	}

	/**
	 * @see gov.brivonia.server.xml.XMLwithAttachments#getRootElement()
	 */
	@Override
	public Element getRootElement() throws AppSysRuntimeException
	{
		// The whole header is marshalled again on every call.
		return getDocument().getRootElement();
	}

	/**
	 * @see gov.brivonia.server.xml.XMLwithAttachments#getAttachments()
	 */
	@Override
	public Set getAttachments()
	{
		// A header never carries attachments. The returned set is immutable.
		return Collections.EMPTY_SET;
	}

	/**
	 * @see gov.brivonia.server.xml.XMLwithAttachments#findAttachment(gov.brivonia.server.xml.XMLAttachment)
	 * @return null
	 */
	@Override
	public Element findAttachment( XMLAttachment att ) throws UnsupportedOperationException, XMLException
	{
		// Always null, whatever attachment is asked for.
		return null;
	}

	/**
	 * @see gov.brivonia.server.appsys.opps.OpportunityKeyed#getOpportunityKey()
	 */
	@Override
	public OpportunityKey getOpportunityKey()
	{

		// The argument order is opportunity ID, CFDA number, competition ID. Any of them may be
		// null if the unmarshalled header lacked it.
		OpportunityKey oppKey = new OpportunityKey( this.header.getOpportunityID(), this.header.getCFDANumber(), this.header.getCompetitionID() );

		return oppKey;
	}

	/**
	 * @see gov.brivonia.server.appsys.opps.IOpportunity#getOpportunityTitle()
	 */
	@Override
	public String getOpportunityTitle()
	{
		return this.header.getOpportunityTitle();
	}

	/**
	 * @see gov.brivonia.server.appsys.opps.IOpportunity#setOpportunityTitle(java.lang.String)
	 */
	@Override
	public void setOpportunityTitle( String opportunityTitle )
	{
		this.header.setOpportunityTitle( opportunityTitle );
	}

	/**
	 * @see gov.brivonia.server.appsys.opps.IOpportunity#getClosing()
	 */
	@Override
	public Date getClosing()
	{
		// An absent closing date comes back as null rather than throwing.
		org.exolab.castor.types.Date headerDate = this.header.getClosingDate();
		if ( headerDate != null )
		{
			return headerDate.toDate();
		}
		return null;
	}

	/**
	 * @see gov.brivonia.server.appsys.opps.IOpportunity#setClosing(java.util.Date)
	 */
	@Override
	public void setClosing( Date closing )
	{
		// A null argument is ignored rather than clearing the date, so an earlier closing date
		// stays in place.
		if ( closing != null )
		{
			this.header.setClosingDate( new org.exolab.castor.types.Date( closing ) );
		}
	}

	/**
	 * @see gov.brivonia.server.appsys.opps.IOpportunity#getOpening()
	 */
	@Override
	public Date getOpening()
	{
		org.exolab.castor.types.Date headerDate = this.header.getOpeningDate();
		if ( headerDate != null )
		{
			return headerDate.toDate();
		}
		return null;
	}

	/**
	 * @see gov.brivonia.server.appsys.opps.IOpportunity#setOpening(java.util.Date)
	 */
	@Override
	public void setOpening( Date opening )
	{
		// A null argument is ignored rather than clearing the date, so an earlier opening date
		// stays in place.
		if ( opening != null )
		{
			this.header.setOpeningDate( new org.exolab.castor.types.Date( opening ) );
		}
	}

	/**
	 * @see gov.brivonia.server.appsys.opps.IOpportunity#setOwningAgency(gov.brivonia.server.security.Agency)
	 */
	@Override
	public void setOwningAgency( Agency owningAgency )
	{
		// owningAgency must be non-null. Only its name is kept.
		this.header.setAgencyName( owningAgency.getName() );
	}

	/**
	 * @see gov.brivonia.server.appsys.opps.IOpportunity#getCFDAProgram()
	 */
	@Override
	public CFDAProgram getCFDAProgram()
	{
		String cfdaNum = this.header.getCFDANumber();
		// A null or empty CFDA number gives a null program, and the activity title is then not
		// returned at all.
		if ( cfdaNum != null && ! "".equals(cfdaNum) )
		{
			CFDAProgram cfda = new CFDAProgram();
			cfda.setCFDANumber( cfdaNum );
			cfda.setProgramTitle( this.header.getActivityTitle() );
			return cfda;
		}
		return null;
	}

	/**
	 * @see gov.brivonia.server.appsys.opps.IOpportunity#setCFDAProgram(gov.brivonia.server.appsys.opps.CFDAProgram)
	 */
	@Override
	public void setCFDAProgram( CFDAProgram cfdaProgram )
	{
		// cfdaProgram must be non-null. An empty number is stored as given, but getCFDAProgram
		// will then return null.
		this.header.setCFDANumber( cfdaProgram.getCFDANumber() );
		this.header.setActivityTitle( cfdaProgram.getProgramTitle() );
	}

	/**
	 * ID property is not supported in this GrantApplicationHeader, thus always thrown
	 * @see gov.brivonia.server.appsys.opps.IOpportunity#getId()
	 */
	@Override
	public long getId() throws UnsupportedOperationException
	{
		// Only the key, title, opening and closing dates, CFDA program and agency name are backed
		// by the header. Every other IOpportunity member throws, so callers holding an
		// IOpportunity must not assume they work.
		throw new UnsupportedOperationException( "The Opportunity Id property is not known by the GrantApplicationHeader" );
	}

	/**
	 * ID property is not supported in this GrantApplicationHeader, thus always thrown
	 * @see gov.brivonia.server.appsys.opps.IOpportunity#setId(long)
	 */
	@Override
	public void setId( long id ) throws UnsupportedOperationException
	{
		throw new UnsupportedOperationException( "The Opportunity Id property is not known by the GrantApplicationHeader" );
	}

	/**
	 * ContactInfo property is not supported in this GrantApplicationHeader, thus always thrown
	 * @see gov.brivonia.server.appsys.opps.IOpportunity#getContactInfo()
	 */
	@Override
	public String getContactInfo() throws UnsupportedOperationException
	{
		throw new UnsupportedOperationException( "The ContactInfo property is not known by the GrantApplicationHeader" );
	}

	/**
	 * ContactInfo property is not supported in this GrantApplicationHeader, thus always thrown
	 * @see gov.brivonia.server.appsys.opps.IOpportunity#setContactInfo(java.lang.String)
	 */
	@Override
	public void setContactInfo( String contactInfo ) throws UnsupportedOperationException
	{
		throw new UnsupportedOperationException( "The ContactInfo property is not known by the GrantApplicationHeader" );
	}

	/**
	 * OwningAgency is known as a name only, thus always thrown
	 * @see gov.brivonia.server.appsys.opps.IOpportunity#getOwningAgency()
	 */
	@Override
	public Agency getOwningAgency() throws UnsupportedOperationException
	{
		// setOwningAgency works but this getter does not, because the Agency object itself is
		// never kept.
		throw new UnsupportedOperationException( "Only the OwningAgency's Name is known to the GrantApplicationHeader" );
	}

	/**
	 * RetentionPeriod property is not supported in this GrantApplicationHeader, thus always thrown
	 * @see gov.brivonia.server.appsys.opps.IOpportunity#getRetentionPeriod()
	 */
	@Override
	public int getRetentionPeriod() throws UnsupportedOperationException
	{
		throw new UnsupportedOperationException( "The RetentionPeriod property is not known by the GrantApplicationHeader" );
	}

	/**
	 * RetentionPeriod property is not supported in this GrantApplicationHeader, thus always thrown
	 * @see gov.brivonia.server.appsys.opps.IOpportunity#setRetentionPeriod(int)
	 */
	@Override
	public void setRetentionPeriod( int retentionPeriod ) throws UnsupportedOperationException
	{
		throw new UnsupportedOperationException( "The RetentionPeriod property is not known by the GrantApplicationHeader" );
	}

	/**
	 * RetentionPeriod property is not supported in this GrantApplicationHeader, thus always thrown
	 * @see gov.brivonia.server.appsys.opps.IOpportunity#isOpenOn(java.util.Date)
	 */
	@Override
	public boolean isOpenOn( Date date ) throws UnsupportedOperationException
	{
		// Throws for every date, including null.
		throw new UnsupportedOperationException( "The isOpenOn Property cannot be calculated as the RetentionPeriod property is not known by the GrantApplicationHeader" );
	}

	/**
	 * RetentionPeriod property is not supported in this GrantApplicationHeader, thus always thrown
	 * @see gov.brivonia.server.appsys.opps.IOpportunity#isAvailableOn(java.util.Date)
	 */
	@Override
	public boolean isAvailableOn( Date date ) throws UnsupportedOperationException
	{
		// Throws for every date, including null.
		throw new UnsupportedOperationException( "The isAvailableOn Property cannot be calculated as the RetentionPeriod property is not known by the GrantApplicationHeader" );
	}

	/**
	 * OpenToOrganizations property is not supported in this GrantApplicationHeader, thus always thrown
	 * @see gov.brivonia.server.appsys.opps.IOpportunity#setOpenToOrganizations(boolean)
	 */
	@Override
	public void setOpenToOrganizations( boolean isOpen ) throws UnsupportedOperationException
	{
		throw new UnsupportedOperationException( "The OpenToOrganizations property is not known by the GrantApplicationHeader" );
	}

	/**
	 * OpenToOrganizations property is not supported in this GrantApplicationHeader, thus always thrown
	 * @see gov.brivonia.server.appsys.opps.IOpportunity#isOpenToOrganizations()
	 */
	@Override
	public boolean isOpenToOrganizations() throws UnsupportedOperationException
	{
		throw new UnsupportedOperationException( "The OpenToOrganizations property is not known by the GrantApplicationHeader" );
	}

	/**
	 * OpenToIndividuals property is not supported in this GrantApplicationHeader, thus always thrown
	 * @see gov.brivonia.server.appsys.opps.IOpportunity#setOpenToIndividuals(boolean)
	 */
	@Override
	public void setOpenToIndividuals( boolean isOpen ) throws UnsupportedOperationException
	{
		throw new UnsupportedOperationException( "The OpenToIndividuals property is not known by the GrantApplicationHeader" );
	}

	/**
	 * OpenToIndividuals property is not supported in this GrantApplicationHeader, thus always thrown
	 * @see gov.brivonia.server.appsys.opps.IOpportunity#isOpenToIndividuals()
	 */
	@Override
	public boolean isOpenToIndividuals() throws UnsupportedOperationException
	{
		throw new UnsupportedOperationException( "The OpenToIndividuals property is not known by the GrantApplicationHeader" );
	}

}
