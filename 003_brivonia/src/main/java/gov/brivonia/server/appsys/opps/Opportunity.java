package gov.brivonia.server.appsys.opps;

import gov.brivonia.server.security.Agency;

import java.util.Calendar;
import java.util.Date;

/**
 * The opportunity defines the top level of the hierarchy.  It is the root entity, from which other classes derive.
 * The Opportunity represents information held about an Opportunity, against which Applications are filed.
 */

public class Opportunity extends OpportunityKey implements OpportunityKeyed, IOpportunity
{

	private long			_id					= DEFAULT_ID;
	private String			_opportunityTitle;
	private CFDAProgram		_cfdaProgram;
	private Date			_opening;
	private Date			_closing;
	private int				_retentionPeriod;
	private Agency			_owningAgency;
	private String			_contactInfo;	// eg an email address, or phone #
	private String			_competitionTitle;
	private String			_electronicRequired;
	private Long			_expectedApplNum;
	private Long			_expectedApplSize;
	
	public String getElectronicRequired() {
		return _electronicRequired;
	}

	public void setElectronicRequired(String required) {
		_electronicRequired = required;
	}

	public Long getExpectedApplNum() {
		return _expectedApplNum;
	}

	public void setExpectedApplNum(Long num) {
		_expectedApplNum = num;
	}

	public Long getExpectedApplSize() {
		return _expectedApplSize;
	}

	public void setExpectedApplSize(Long size) {
		_expectedApplSize = size;
	}



	public String getCompetitionTitle() {
		return _competitionTitle;
	}

	public void setCompetitionTitle(String competitionTitle) {
		_competitionTitle = competitionTitle;
	}


	// Applicant Type flags.  The values of this 2-bit
	// field indicate who (between individuals and organizations)
	// are invited to apply for this opportunity; each
	// bit within the field represents a different category
	// (the first bit represents individuals, the second
	// represents organizations.
	// If the bit flag is set (1), then that category is invited
	// to apply; if unset (0), then that category is not invited.
	private int				_applicantType;

	/**
	 * The opening date is inclusive. A null opening means open from the start, provided the
	 * opportunity is still available.
	 */
	public boolean isOpenOn( Date date )
	{
		boolean isAvailable = isAvailableOn( date );
		boolean isOpen = _opening == null || _opening.before( date ) || _opening.equals(date);
		return isAvailable && isOpen;
	}

	/**
	 * A null closing date means always available. Otherwise the last moment is closing + 23:59:59
	 * + retention days, inclusive. For example, a closing at midnight of day D with a retention of
	 * 3 gives D+3 at 23:59:59.
	 */
	public boolean isAvailableOn( Date date )
	{
		if ( _closing == null ){
			return true;
		}
		/*
		 * Calculate the last moment after which the Opportunity ceases to be
		 * available.
		 */
		Calendar cal = Calendar.getInstance();
		// Any time of day already on _closing shifts the cutoff by the same amount. The calendar
		// uses the default time zone.
		cal.setTime( _closing );
		// add() on HOUR adds plain hours, even though HOUR is the 12-hour field.
		cal.add( Calendar.HOUR, 23 );
		cal.add( Calendar.MINUTE, 59 );
		cal.add( Calendar.SECOND, 59 );
		cal.add( Calendar.DATE, _retentionPeriod );

		Date closeDateTime = cal.getTime();

		return date.before( closeDateTime ) || date.equals( closeDateTime );
	}

	/**
	 * Bit 1 (value 2) means organizations. Clearing with &= 1 keeps only bit 0, so any higher bits
	 * are dropped as well.
	 */
	public void setOpenToOrganizations( boolean isOpen )
	{
		if( isOpen ) _applicantType |= 2;
		else _applicantType &= 1; // setting & clearing masks
	}
	
	public boolean isOpenToOrganizations( )
	{
		// For example, type 3 gives 3 >> 1 = 1, so true. Type 1 gives 0, so false. Negative values
		// give a remainder of -1 and read as false.
		return ( _applicantType >> 1 ) % 2 == 1;
	}
	
	/**
	 * Bit 0 (value 1) means individuals. Clearing with ~1 leaves all other bits as they are.
	 */
	public void setOpenToIndividuals( boolean isOpen )
	{
		if( isOpen ) _applicantType |= 1;
		else _applicantType &= ~1; // setting & clearing masks
	}
	
	public boolean isOpenToIndividuals( )
	{
		return _applicantType % 2 == 1;
	}
	
	/**
	 * Starting from any value from 0 to 3, this leaves 2, which means organizations only.
	 */
	void setDefaultApplicantType( )
	{
		setOpenToOrganizations( true );
		setOpenToIndividuals( false );
	}
	
	public OpportunityKey getOpportunityKey()
	{
		return this;
	}

	/**
	 * @return The Id associated with this Opportunity.  This Id should
	 * be set to something unique to this opportunity when the object is
	 * initialized.
	 */
	public long getId()
	{
		return _id;
	}

	/**
	 * Sets the Id for this opportunity.  Note that generally
	 * the retrieval mechanism should set this parameter in order
	 * to restore it as it was in a persistent domain.  For new
	 * Opportunities being created, it would be appropriate for
	 * this method to be used.
	 * @param id
	 */
	public void setId( long id )
	{
		_id = id;
	}

	/**
	 * Returns the title of this opportunity.
	 */
	public String getOpportunityTitle()
	{
		return _opportunityTitle;
	}
	
	public void setOpportunityTitle( String opportunityTitle )
	{
		_opportunityTitle = opportunityTitle;
	}

	/**
	 * Returns the last closing date of this Opportunity.  If
	 * there are multiple distinct periods during which 
	 * applications will be accepted, then the last one should be
	 * returned.
	 */
	public Date getClosing()
	{
		return _closing;
	}

	/**
	 * Sets the closing date for this opportunity. 
	 * If there are multiple distinct periods during which 
	 * applications will be accepted, then the last one should 
	 * be used.
	 * @param closing
	 */
	public void setClosing( Date closing )
	{
		_closing = closing;
	}

	/**
	 * Returns the first opening date of this Opportunity.  If
	 * there are multiple distinct periods during which 
	 * applications will be accepted, then the first one should be
	 * returned.
	 */
	public Date getOpening()
	{
		return _opening;
	}

	/**
	 * Sets the opening date for this opportunity.  If
	 * there are multiple distinct periods during which 
	 * applications will be accepted, then the first one should be
	 * used.
	 */
	public void setOpening( Date opening )
	{
		_opening = opening;
	}

	/**
	 * The retention period is the number of days between the
	 * closing of this Opportunity and when it is no longer
	 * available to receive applications for lodgement.
	 */
	public int getRetentionPeriod()
	{
		return _retentionPeriod;
	}

	/**
	 * Sets the retention period (in days) for this 
	 * Opportunity as described in the comments for <code>getRetentionPeriod</code>
	 */
	public void setRetentionPeriod( int retentionPeriod )
	{
		_retentionPeriod = retentionPeriod;
	}

	public String getContactInfo()
	{
		return _contactInfo;
	}

	public void setContactInfo( String contactInfo )
	{
		_contactInfo = contactInfo;
	}

	public Agency getOwningAgency()
	{
		return _owningAgency;
	}

	public void setOwningAgency( Agency owningAgency )
	{
		_owningAgency = owningAgency;
	}

	public int getApplicantType()
	{
		return _applicantType;
	}
	
	/**
	 * Nonzero values are stored unchecked. For example, 3 means both categories and 1 means
	 * individuals only.
	 */
	public void setApplicantType( int applicantType )
	{
		// an applicant type of 0 would be meaningless, so the default
		// applicant type (open to organizations only) is used instead
		if ( applicantType == 0 )
		{	setDefaultApplicantType();	}
		
		else
		{	_applicantType = applicantType;	}
	}

	/**
	 * Returns null when no CFDA program is set.
	 */
	public String getCFDANumber()
	{
		CFDAProgram cfdaP = getCFDAProgram();
		if( cfdaP == null ) return null;
		
		return cfdaP.getCFDANumber();
	}
	
	/**
	 * This method should be disregarded to create an opportunity
	 * because the CFDAnumber is an immutable attribute of the 
	 * CFDAProgram object
	 */
	public void setCFDANumber( String cfdaNumber ) 
	{
		// Always throws. The number is taken only from the CFDAProgram.
		throw new RuntimeException( "On Opportunity objects the CFDANumber should be set via the setCFDAProgram() Method." );
	}

	
	public CFDAProgram getCFDAProgram()
	{
		return _cfdaProgram;
	}
	
	public void setCFDAProgram( CFDAProgram program )
	{
		_cfdaProgram = program;
	}

}
