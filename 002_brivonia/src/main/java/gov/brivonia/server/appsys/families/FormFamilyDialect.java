package gov.brivonia.server.appsys.families;

import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.Dialected;
import gov.brivonia.server.appsys.opps.CoverSheet;

/**
 * <code>FormFamilyDialect</code> pairs a cover sheet with the dialect
 * taken from that cover sheet.
 * 
 *
 */
public class FormFamilyDialect implements Dialected {
	
	private CoverSheet _cover;
    private Dialect _dialect;

    public FormFamilyDialect(CoverSheet cover) {
    	// The dialect is read once, so a null cover throws here. A later setCover leaves
    	// getDialect on the first cover's dialect.
    	_dialect = cover.getDialect();
    	_cover = cover;
    }

    /** @see Dialected#getDialect */
    @Override
    public Dialect getDialect() {
    	return _dialect;
    }
    
	/**
	 * @return Returns the cover.
	 */
	public CoverSheet getCover() {
		return _cover;
	}
	
	/**
	 * @param cover The cover to set.
	 */
	protected void setCover(CoverSheet cover) {
		this._cover = cover;
	}

} // end class FormFamilyDialect
