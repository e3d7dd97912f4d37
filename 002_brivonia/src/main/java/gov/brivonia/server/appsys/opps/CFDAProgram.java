/*
 * Holds a CFDA program's number, agency and title as a plain bean whose fields Hibernate fills
 * through its getters and setters.
 */
package gov.brivonia.server.appsys.opps;

import gov.brivonia.server.util.ObjectEqualityUtils;

public class CFDAProgram
{
    private String _CFDANumber;
    private String _Agency;
    private String _ProgramTitle;

    public String getAgency()
    {
    /* required by hibernate */
        return _Agency;
    }

    public void setAgency( String agency )
    {
    /* required by hibernate */
        _Agency = agency;
    }

    public String getCFDANumber()
    {
        return _CFDANumber;
    }

    public void setCFDANumber( String number )
    {
        _CFDANumber = number;
    }

    public String getProgramTitle()
    {
        return _ProgramTitle;
    }

    public void setProgramTitle( String programTitle )
    {
        _ProgramTitle = programTitle;
    }


    /**
     * Equality looks only at number and title, with nulls matched by ObjectEqualityUtils, so two
     * programs that differ only in agency are equal.
     */
    public boolean equals( Object obj )
    {
        if ( ! ( obj instanceof CFDAProgram ) )
        {
            return false;
        }
        else
        {
            CFDAProgram ocfda = (CFDAProgram) obj;
            return ( ObjectEqualityUtils.objectsEqual( _CFDANumber, ocfda.getCFDANumber() ) &&
                     ObjectEqualityUtils.objectsEqual( _ProgramTitle, ocfda.getProgramTitle() ) );
        }
    }

    /**
     * Combines the same two fields as equals so that equal programs hash alike; a null number and
     * null title give 0, and a null number with title t gives 31*0 + t.hashCode().
     */
    public int hashCode()
    {
        int result = ( _CFDANumber == null ) ? 0 : _CFDANumber.hashCode();
        result = 31 * result + ( ( _ProgramTitle == null ) ? 0 : _ProgramTitle.hashCode() );
        return result;
    }

    public String toString()
    {
        return _CFDANumber + " (" + _Agency + ") " + _ProgramTitle;
    }
}
