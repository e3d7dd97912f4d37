package gov.brivonia.server.appsys.opps;

import com.PureEdge.xfdl.FormNodeP;

import gov.brivonia.server.appsys.AppSysRuntimeException;
import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.DialectManager;
import gov.brivonia.server.pe.nodes.PEFormNode;

/**
 * Runtime Sample form that creates a CoverSheet for an XFDL (Extensible Forms
 * Description Language) application package.  XFDL is an application of the
 * Extensible Markup Language (XML).
 */

public class XFDL22SampleCoverSheet extends XFDL22CoverSheet {
	private static Dialect XFDL22_DIALECT = DialectManager.XFDL22_DIALECT;
	private static String PAGE_TAG = "<page";

	/**
	 * The constructor that builds this <code>CoverSheet</code> of an
	 * <code>ApplicationPackage</code> when given the <code>byte[]</code> of
	 * the <code>Form</code>.
	 *
	 * @param contents The byte's that make up the <code>Form</code>.
	 */
	public XFDL22SampleCoverSheet(byte[] contents) {
		super(contents);
	}

	/**
	 * The constructor that builds this <code>CoverSheet</code> of an
	 * <code>ApplicationPackage</code> when given the <code>FormNodeP</code> of
	 * the <code>Form</code>.
	 *
	 * @param peForm The <code>FormNodeP</code> to set
	 */
	public XFDL22SampleCoverSheet(FormNodeP peForm) throws AppSysRuntimeException {
		super(peForm);
	}

	/**
	 * The constructor that builds this <code>CoverSheet</code> of an
	 * <code>ApplicationPackage</code> when given the <code>PEFormNode</code> of
	 * the <code>Form</code>.
	 *
	 * @param peForm The <code>PEFormNode</code> to set
	 */
	public XFDL22SampleCoverSheet(PEFormNode peForm) throws AppSysRuntimeException {
		super(peForm);
	}

	/** Returns the cover sheet contents that come before its first page. */
	public byte[] getPrePagesData() throws AppSysRuntimeException {
		// The bytes are decoded here and re-encoded below with the platform default charset, so
		// the cut points are character offsets rather than byte offsets.
		String coverStr = new String(getBinaryData());
		// The first "<page" anywhere in the text counts as the start of the pages.
		int xfdlTagPos = coverStr.indexOf(PAGE_TAG);
		if (xfdlTagPos == -1) {
			throw new AppSysRuntimeException("Unable to determine the "
																			 + "position of the XFDL 2.2 end tag "
																			 + "\"" + XFDL_TAG + "\"");
		}

		// The tag itself is excluded. With "<page" at index 120, this returns characters 0 to 119.
		String prePagesStr = coverStr.substring(0, xfdlTagPos);
		return prePagesStr.getBytes();
	}

	/** Returns the cover sheet's own pages, up to the closing XFDL tag. */
	public byte[] getPagesData() {
		String coverStr = new String(getBinaryData());
		int xfdlTagPos = coverStr.indexOf(PAGE_TAG);
		// If the closing tag is absent, this is -1 and the substring below throws
		// StringIndexOutOfBoundsException instead of AppSysRuntimeException.
		int xfdlCloseTagPos = coverStr.indexOf(XFDL_TAG);
		if (xfdlTagPos < 0) {
			throw new AppSysRuntimeException("Unable to determine the "
																			 + "position of the XFDL 2.2 end tag "
																			 + "\"" + XFDL_TAG + "\"");
		}

		// The result stops before the closing tag, which getPostPagesData supplies separately.
		String pagesStr = coverStr.substring(xfdlTagPos, xfdlCloseTagPos);
		return pagesStr.getBytes();
	}

	/** Returns the closing XFDL tag. */
	public byte[] getPostPagesData() {
		// This is always the same tag, whatever the cover contents.
		return XFDL_TAG.getBytes();
	}

  /**
   * This gets the dialect of this cover sheet.
   *
   * @return The <code>Dialect</code> of this Cover Sheet.
   */
  public Dialect getDialect() {
    return XFDL22_DIALECT;
  }
}
