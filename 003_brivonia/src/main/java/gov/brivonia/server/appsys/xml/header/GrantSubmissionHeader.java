/*
 * Holds the grant submission header as a Serializable bean of eleven fields that Castor marshals
 * to and from XML. Beside plain getters and setters, it offers a field-by-field equals and
 * validate, isValid, marshal and unmarshal helpers that hand off to Castor's Validator, Marshaller
 * and Unmarshaller. Schema version starts at "1.0"; all other fields start null.
 * GrantApplicationHeader wraps one instance and reads and writes it through these accessors.
 */
package gov.brivonia.server.appsys.xml.header;

public class GrantSubmissionHeader  implements java.io.Serializable
{
    
    
    /**
     * Set to "1.0" both here and in the constructor. Unmarshalling can overwrite it through
     * setSchemaVersion.
     */
    private java.lang.String _schemaVersion = "1.0";
    private HashValue _hashValue;
    private java.lang.String _agencyName;
    private java.lang.String _CFDANumber;
    private java.lang.String _activityTitle;
    private java.lang.String _opportunityID;
    private java.lang.String _opportunityTitle;
    private java.lang.String _competitionID;
    /**
     * Castor date types rather than java.util.Date; GrantApplicationHeader converts between the
     * two.
     */
    private org.exolab.castor.types.Date _openingDate;
    private org.exolab.castor.types.Date _closingDate;
    private java.lang.String _submissionTitle;
    
    
    public GrantSubmissionHeader()
    {
        super();
        setSchemaVersion("1.0");
    }

    /**
     * Two headers are equal only when each of the eleven fields is null in both or equal by its
     * own equals. HashValue and the Castor Date types decide equality for their fields.
     */
    public boolean equals(java.lang.Object obj)
    {
        if ( this == obj )
            return true;

        // Null or any other type gives false, since instanceof fails for both.
        if (obj instanceof GrantSubmissionHeader){
            GrantSubmissionHeader temp = (GrantSubmissionHeader)obj;
            // Each block follows one pattern. If both are null, the check passes; if only one is
            // null, the result is false; otherwise the values are compared. For example, a header
            // with agencyName "A" against one with null returns false at the agencyName block,
            // before later fields are checked.
            if(this._schemaVersion != null){
                if (temp._schemaVersion == null) return false;
                else if (!(this._schemaVersion.equals(temp._schemaVersion))) return false;
            }else if(temp._schemaVersion != null) return false;

            if(this._hashValue != null){
                if (temp._hashValue == null) return false;
                else if (!(this._hashValue.equals(temp._hashValue))) return false;
            }else if(temp._hashValue != null) return false;
            if(this._agencyName != null){
                if (temp._agencyName == null) return false;
                else if (!(this._agencyName.equals(temp._agencyName))) return false;
            }else if(temp._agencyName != null) return false;
            
            if(this._CFDANumber != null){
                if (temp._CFDANumber == null) return false;
                else if (!(this._CFDANumber.equals(temp._CFDANumber))) return false;
            }else if(temp._CFDANumber != null) return false;

            if(this._activityTitle != null){
                if (temp._activityTitle == null) return false;
                else if (!(this._activityTitle.equals(temp._activityTitle))) return false;
            }else if(temp._activityTitle != null) return false;

            if(this._opportunityID != null){
                if (temp._opportunityID == null) return false;
                else if (!(this._opportunityID.equals(temp._opportunityID))) return false;
            }else if(temp._opportunityID != null) return false;

            if(this._opportunityTitle != null){
                if (temp._opportunityTitle == null) return false;
                else if (!(this._opportunityTitle.equals(temp._opportunityTitle))) return false;
            }else if(temp._opportunityTitle != null) return false;

            if(this._competitionID != null){
                if (temp._competitionID == null) return false;
                else if (!(this._competitionID.equals(temp._competitionID))) return false;
            }else if(temp._competitionID != null) return false;

            if(this._openingDate != null){
                if (temp._openingDate == null) return false;
                else if (!(this._openingDate.equals(temp._openingDate))) return false;
            }else if(temp._openingDate != null) return false;

            if(this._closingDate != null){
                if (temp._closingDate == null) return false;
                else if (!(this._closingDate.equals(temp._closingDate))) return false;
            }else if(temp._closingDate != null) return false;

            if(this._submissionTitle != null){
                if (temp._submissionTitle == null) return false;
                else if (!(this._submissionTitle.equals(temp._submissionTitle))) return false;
            }else if(temp._submissionTitle != null) return false;
            
            return true;
        }else{ return false;}
    }

    public java.lang.String getActivityTitle()
    {
        return this._activityTitle;
    }

    public java.lang.String getAgencyName()
    {
        return this._agencyName;
    }

    public java.lang.String getCFDANumber()
    {
        return this._CFDANumber;
    }

    public org.exolab.castor.types.Date getClosingDate()
    {
        return this._closingDate;
    }

    public java.lang.String getCompetitionID()
    {
        return this._competitionID;
    }

    public HashValue getHashValue()
    {
        return this._hashValue;
    }

    public org.exolab.castor.types.Date getOpeningDate()
    {
        return this._openingDate;
    }

    public java.lang.String getOpportunityID()
    {
        return this._opportunityID;
    }

    public java.lang.String getOpportunityTitle()
    {
        return this._opportunityTitle;
    }

    public java.lang.String getSchemaVersion()
    {
        return this._schemaVersion;
    }

    public java.lang.String getSubmissionTitle()
    {
        return this._submissionTitle;
    }

    /**
     * Turns a ValidationException into false. Any other exception thrown by validate still
     * propagates.
     */
    public boolean isValid()
    {
        try {
            this.validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    public void marshal(java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Writes this header as XML to the writer; validation failures surface as
        // ValidationException.
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Streams the header as SAX events. GrantApplicationHeader.getDocument calls the
        // Marshaller directly with the same kind of handler.
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    public void setActivityTitle(java.lang.String activityTitle)
    {
        this._activityTitle = activityTitle;
    }

    public void setAgencyName(java.lang.String agencyName)
    {
        this._agencyName = agencyName;
    }

    public void setCFDANumber(java.lang.String CFDANumber)
    {
        this._CFDANumber = CFDANumber;
    }

    /**
     * Accepts null, which clears the date. GrantApplicationHeader never passes null here, because
     * it skips null dates.
     */
    public void setClosingDate(org.exolab.castor.types.Date closingDate)
    {
        this._closingDate = closingDate;
    }

    public void setCompetitionID(java.lang.String competitionID)
    {
        this._competitionID = competitionID;
    }

    public void setHashValue(HashValue hashValue)
    {
        this._hashValue = hashValue;
    }

    public void setOpeningDate(org.exolab.castor.types.Date openingDate)
    {
        this._openingDate = openingDate;
    }

    public void setOpportunityID(java.lang.String opportunityID)
    {
        this._opportunityID = opportunityID;
    }

    public void setOpportunityTitle(java.lang.String opportunityTitle)
    {
        this._opportunityTitle = opportunityTitle;
    }

    public void setSchemaVersion(java.lang.String schemaVersion)
    {
        this._schemaVersion = schemaVersion;
    }

    public void setSubmissionTitle(java.lang.String submissionTitle)
    {
        this._submissionTitle = submissionTitle;
    }

    public static java.lang.Object unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Declared to return Object even though the value is cast to GrantSubmissionHeader, so
        // callers must cast again.
        return (gov.brivonia.server.appsys.xml.header.GrantSubmissionHeader) org.exolab.castor.xml.Unmarshaller.unmarshal(gov.brivonia.server.appsys.xml.header.GrantSubmissionHeader.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // A new Validator is created on each call; a failed check throws ValidationException.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }
      
}
