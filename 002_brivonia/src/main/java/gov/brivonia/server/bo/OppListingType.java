/*
 * Provides exactly two instances, LISTED holding 'L' and UNLISTED holding 'U'; the private
 * constructor stops other code from making more.
 */
package gov.brivonia.server.bo;

public class OppListingType
{
    public static final OppListingType LISTED = 
        new OppListingType ( 'L' );
    public static final OppListingType UNLISTED = 
        new OppListingType ( 'U' );

    private char listingType = 'L';

    private OppListingType ( char listingType )
    {
        this.listingType = listingType;
    }

    public char getListingValue ()
    {
        return listingType;
    }

}
