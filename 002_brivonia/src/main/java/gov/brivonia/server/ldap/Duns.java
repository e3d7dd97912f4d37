package gov.brivonia.server.ldap;

import gov.brivonia.server.util.GgSystemConfig;

/**
 * Duns is used to convert a DUNS number into uid and group names.
 *  
 */
public class Duns 
{
    private String _duns = null;
    private String _plus4 = null;
    private String _duns9 = null;

    private static String _default4 = "0000";
    /**
     * Both prefixes are read once, when the class loads.
     */
    private static String _userPrefix = GgSystemConfig.getGGUSERPREFIX();
    private static String _groupPrefix = GgSystemConfig.getDUNSROLEPREFIX();

    /**
     * Input is trimmed. Nine characters get plus4 "0000"; thirteen characters split into nine plus
     * the last four. Any other length, or null, leaves both parts null, so toUid and toGroupName
     * return null.
     */
    public Duns( String duns )
    {
        _duns = duns;
        if( _duns != null ) {
            _duns = _duns.trim();
            if( _duns.length() == 9 ){
                _plus4 = _default4;
                _duns9 = _duns.substring( 0, 9 );
            }
            else if( _duns.length() == 13 ){
                _plus4 = _duns.substring( 9 );
                _duns9 = _duns.substring( 0, 9 );
            }
        }
    }
    
    /**
     * Returns applicant organization duns plus4 suffix
     * @return plus4 suffix
     */
    public String getOrgDuns()
    {
        return _plus4;
    }
    
    /**
     * Returns applicant organization duns9 number
     * @return duns9 number
     */
    public String getDuns9()
    {
        return _duns9;
    }

    /**
     * Returns applicant organization uid name string
     * @return uid name string
     */
    public String toUid()
    {
        // Example: "123456789" gives the user prefix followed by "1234567890000".
        if( ( _duns != null ) && 
            ( _plus4 != null ) )
            return _userPrefix + _duns9 + _plus4;
        else
            return null;
    }

    /**
     * Returns applicant organization role name string
     * @return role name string
     */
    public String toGroupName()
    {
        if( ( _duns != null ) && 
            ( _plus4 != null ) )
            return _groupPrefix + _duns9 + _plus4;
        else
            return null;
    }
}
