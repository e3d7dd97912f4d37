/*
 * Abstract base for an opportunity cover sheet that holds an opportunity data object and a forms
 * package, and forwards its opportunity and package accessors to them. Subclasses supply the
 * dialect and the binary contents. Before any forwarding accessor is used, _oppData must be set
 * through setOpportunityData or setTheOpportunityData, and _formsPackage through setFormsPackage
 * or setTheFormsPackage; otherwise those calls throw NullPointerException. The public setters
 * check the argument's dialect against getDialect() and then copy its fields into fresh objects
 * owned by the sheet.
 */
package gov.brivonia.server.appsys.opps;

import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.Dialected;
import gov.brivonia.server.appsys.families.FormFamily;
import gov.brivonia.server.appsys.packages.FormsPackage;
import gov.brivonia.server.appsys.packages.IFormsPackage;
import gov.brivonia.server.security.Agency;

import java.util.Date;
import java.util.List;

public abstract class CoverSheet implements OpportunityKeyed, IOpportunity, IOpportunityData, IFormsPackage, Dialected
{

	/**
	 * Owned copy of the opportunity fields, created fresh by setOpportunityData; it is also what
	 * getOpportunityKey returns.
	 */
	OpportunityData _oppData;
	/**
	 * Owned package, rebuilt by every call to setFormsPackage.
	 */
	FormsPackage	_formsPackage;
	int				applicantType = -1;

	// Sets the ApplicantType on the underlying opportunity data, since that
	// member is private to the Opportunity object
	public void setApplicantType( int applicantType )
	{
		// OpportunityData inherits Opportunity.setApplicantType, which replaces 0 with the
		// organizations-only default, so 0 is stored as 2.
		_oppData.setApplicantType( applicantType );
	}
	
	protected CoverSheet() {}

	public abstract byte[] getBinaryData() throws AppSysException;

	public void setOpportunityData( OpportunityData oppData ) throws IllegalArgumentException
	{
		// getDialect comes from the subclass and must not be null; a null oppData throws
		// NullPointerException here.
		if ( !getDialect().equals( oppData.getDialect() ) ) {
			throw new IllegalArgumentException(
			"The Dialect of the supplied OpportunityData ("
			+ oppData.getDialect()
			+ ") does not match that of this CoverSheet (" + getDialect()
			+ ")");
		}
		// The fresh object must be in place before the setters below, since each of them writes
		// through _oppData; the caller's object itself is never stored.
		_oppData = new OpportunityData();
		setId( oppData.getId() );
		setCFDAProgram( oppData.getCFDAProgram() );
		setClosing( oppData.getClosing() );
		setCompetitionId( oppData.getCompetitionId() );
		setContactInfo( oppData.getContactInfo() );
		// Goes through setFormsPackage, which repeats the dialect check against the package and
		// rebuilds _formsPackage; the open-to flags are carried by the applicant type copied last.
		setFormsPackage( oppData.getFormsPackage() );
		setOpening( oppData.getOpening() );
		setOpportunityNumber( oppData.getOpportunityNumber() );
		setOpportunityTitle( oppData.getOpportunityTitle() );
		setOwningAgency( oppData.getOwningAgency() );
		setRetentionPeriod( oppData.getRetentionPeriod() );
		setApplicantType( oppData.getApplicantType() );
	}

	protected final OpportunityData getTheOpportunityData()
	{
		return _oppData;
	}

	/**
	 * Unlike the public setters, these protected accessors store and return the object as it is,
	 * without a dialect check or a copy.
	 */
	protected final void setTheOpportunityData( OpportunityData opportunityData )
	{
		_oppData = opportunityData;
	}

	protected final FormsPackage getTheFormsPackage()
	{
		return _formsPackage;
	}

	protected final void setTheFormsPackage( FormsPackage formsPackage )
	{
		_formsPackage = formsPackage;
	}

	public FormFamily getFormFamily()
	{
		return _formsPackage.getFormFamily();
	}

	public long getId()
	{
		return _oppData.getId();
	}

	public void setId( long id )
	{
		_oppData.setId( id );
	}

	public List getMandatoryForms()
	{
		return _formsPackage.getMandatoryForms();
	}

	public List getOptionalForms()
	{
		return _formsPackage.getOptionalForms();
	}

	public void setDialect( Dialect dialect )
	{
		_formsPackage.setDialect( dialect );
	}

	public void setFormFamily( FormFamily formFamily )
	{
		_formsPackage.setFormFamily( formFamily );
	}

	public void setMandatoryForms( List mandatoryForms )
	{
		_formsPackage.setMandatoryForms( mandatoryForms );
	}

	public void setOptionalForms( List optionalForms )
	{
		_formsPackage.setOptionalForms( optionalForms );
	}

	/**
	 * Resolves to Opportunity.getCFDANumber, which returns null when no CFDA program is set.
	 */
	public String getCFDANumber()
	{
		return _oppData.getCFDANumber();
	}

	public CFDAProgram getCFDAProgram()
	{
		return _oppData.getCFDAProgram();
	}

	public Date getClosing()
	{
		return _oppData.getClosing();
	}

	public String getCompetitionId()
	{
		return _oppData.getCompetitionId();
	}

	public String getContactInfo()
	{
		return _oppData.getContactInfo();
	}

	public Date getOpening()
	{
		return _oppData.getOpening();
	}

	public String getOpportunityNumber()
	{
		return _oppData.getOpportunityNumber();
	}

	public String getOpportunityTitle()
	{
		return _oppData.getOpportunityTitle();
	}

	public Agency getOwningAgency()
	{
		return _oppData.getOwningAgency();
	}

	public int getRetentionPeriod()
	{
		return _oppData.getRetentionPeriod();
	}

	/**
	 * Uses the copied closing date and retention period; a closing at midnight on day D with a
	 * retention of 5 stays available until 23:59:59 on day D+5.
	 */
	public boolean isAvailableOn( Date date )
	{
		return _oppData.isAvailableOn( date );
	}

	/**
	 * Open also requires the opening date to be null, or not after the given date.
	 */
	public boolean isOpenOn( Date date )
	{
		return _oppData.isOpenOn( date );
	}

	/**
	 * Reads bit 1 of the applicant type, while isOpenToOrganizations reads bit 2, so a type of 3
	 * is open to both.
	 */
	public boolean isOpenToIndividuals()
	{
		return _oppData.isOpenToIndividuals();
	}

	public boolean isOpenToOrganizations()
	{
		return _oppData.isOpenToOrganizations();
	}

	public void setCFDAProgram( CFDAProgram cfdaProgram )
	{
		_oppData.setCFDAProgram( cfdaProgram );
	}

	public void setClosing( Date closing )
	{
		_oppData.setClosing( closing );
	}

	public void setCompetitionId( String competitionId )
	{
		_oppData.setCompetitionId( competitionId );
	}

	public void setContactInfo( String contactInfo )
	{
		_oppData.setContactInfo( contactInfo );
	}

	public void setOpening( Date opening )
	{
		_oppData.setOpening( opening );
	}

	public void setOpenToIndividuals( boolean isOpen )
	{
		_oppData.setOpenToIndividuals( isOpen );
	}

	public void setOpenToOrganizations( boolean isOpen )
	{
		_oppData.setOpenToOrganizations( isOpen );
	}

	public void setOpportunityNumber( String opportunityNumber )
	{
		_oppData.setOpportunityNumber( opportunityNumber );
	}

	public void setOpportunityTitle( String opportunityTitle )
	{
		_oppData.setOpportunityTitle( opportunityTitle );
	}

	public void setOwningAgency( Agency owningAgency )
	{
		_oppData.setOwningAgency( owningAgency );
	}

	public void setRetentionPeriod( int retentionPeriod )
	{
		_oppData.setRetentionPeriod( retentionPeriod );
	}

	public IFormsPackage getFormsPackage()
	{
		return _formsPackage;
	}

	public void setFormsPackage( IFormsPackage formsPackage )
	{
		// A null formsPackage throws NullPointerException here.
		if ( !getDialect().equals( formsPackage.getDialect() ) ) {
			throw new IllegalArgumentException(
			"The Dialect of the supplied FormsPackage ("
			+ formsPackage.getDialect()
			+ ") does not match that of this CoverSheet (" + getDialect()
			+ ")");
		}
		// Replaces any earlier package, so forms set before this call are dropped in favour of the
		// argument's family and its mandatory, optional and FIF lists.
		_formsPackage = new FormsPackage();
		setFormFamily( formsPackage.getFormFamily() );
		setMandatoryForms( formsPackage.getMandatoryForms() );
		setOptionalForms( formsPackage.getOptionalForms() );
		setFifForms( formsPackage.getFifForms() );
	}

	/**
	 * OpportunityData extends Opportunity, which extends OpportunityKey, so the owned data object
	 * is itself the key.
	 */
	public OpportunityKey getOpportunityKey()
	{
		return _oppData;
	}

	public abstract byte[] getContents() throws AppSysException;
	
	public List getFifForms()
	{
		return _formsPackage.getFifForms();
	}

	public void setFifForms( List fifForms )
	{
		_formsPackage.setFifForms( fifForms );
	}

}
