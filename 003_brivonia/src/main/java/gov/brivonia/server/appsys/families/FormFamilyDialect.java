/*
 * Wraps a cover sheet and exposes, through the Dialected contract, the dialect read from that
 * sheet when this object is built.
 */
package gov.brivonia.server.appsys.families;

import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.Dialected;
import gov.brivonia.server.appsys.opps.CoverSheet;

public class FormFamilyDialect implements Dialected
{
	private CoverSheet _cover;
	
	private Dialect _dialect;
	
	public FormFamilyDialect(CoverSheet cover) {
		this._dialect = cover.getDialect();
		_cover = cover;
	}

	public Dialect getDialect() {
		return _dialect;
	}
	
	public CoverSheet getCover() {
			return _cover;
	}

	/**
	 * Only the cover is replaced here, so getDialect keeps returning the dialect taken from the
	 * cover given to the constructor.
	 */
	protected void setCover(CoverSheet cover) {
		this._cover = cover;
	}
	

}
