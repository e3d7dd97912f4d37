package gov.brivonia.server.appsys.opps;

import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.DialectManager;
import gov.brivonia.server.appsys.forms.XFDL22FormVersionPublicationDialect;
import gov.brivonia.server.appsys.packages.IFormsPackage;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Runtime Sample form that creates an XFDL (Extensible Forms Description
 * Language by PureEdge Solutions) application package.  XFDL is an application
 * of the Extensible Markup Language (XML).
 */
public class XFDL22SampleApplicationPackage extends XFDL22ApplicationPackage {
	/** Log4J Logger */
	private static Logger _log = Logger.getLogger(XFDL22ApplicationPackage.class);
	private static final Dialect DIALECT = DialectManager.XFDL22_DIALECT;

	/** Bytes of the Assembled XFDL Package */
	private byte[] _packageBytes;

  public XFDL22SampleApplicationPackage() {
  }

	/**
	 * This constructor creates an Application Package from
	 * a <code>CoverSheet</code> and an <code>IFormsPackage</code>
	 *
	 * @param cover The CoverSheet of this package.
	 * @param formsPackage The IFormsPackage that holds the forms of this package.
	 */
	public XFDL22SampleApplicationPackage(CoverSheet cover, IFormsPackage formsPackage)
      throws IllegalArgumentException, AppSysException {
		super(cover, formsPackage);
	}

	/**
	 * This constructor creates an Application Package from
	 * a CoverSheet and two different <code>List</code> of forms one for
	 * Mandatory Forms and one for Optional Forms.
	 *
	 * @param cover The CoverSheet of this package.
	 * @param mandatoryForms The <code>List</code> of Mandatory <code>Forms</code>.
	 * @param optionalForms The <code>List</code> of Optional <code>Forms</code>.
	 */
	public XFDL22SampleApplicationPackage(CoverSheet cover, List mandatoryForms,
      List optionalForms) throws AppSysException, IllegalArgumentException {
		super(cover, mandatoryForms, optionalForms);
	}

	/**
	 * This method assembles the bytes from the CoverSheet and the Forms of the
	 * XFDL Application Package.
	 *
	 * @param cover The CoverSheet of this package.
	 * @param mandatoryForms The <code>List</code> of Mandatory <code>Forms</code>.
	 * @param optionalForms The <code>List</code> of Optional <code>Forms</code>.
	 *
	 * @exception  AppSysException  Thrown if there is an error assembling the
	 * bytes.
	 */
	protected void assemble(CoverSheet cover, List mandatoryForms,
      List optionalForms) throws AppSysException {
		// The cast is outside the try, so a cover of any other type fails with a plain
		// ClassCastException rather than an AppSysException.
		XFDL22SampleCoverSheet cover22 = (XFDL22SampleCoverSheet)cover;

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// Pieces are written in document order: the cover text before its first page, every
			// form page (mandatory first, then optional), the cover's own pages, and then the
			// closing tag.
			out.write(cover22.getPrePagesData());

			for (Iterator mandatoryPages = mandatoryForms.iterator();
          mandatoryPages.hasNext(); ) {
				// Every element must be an XFDL22FormVersionPublicationDialect. An empty list adds
				// nothing to the output.
				out.write(((XFDL22FormVersionPublicationDialect)mandatoryPages.
          next()).getPageData());
			}

			for (Iterator optionalPages = optionalForms.iterator();
          optionalPages.hasNext();) {
				out.write(((XFDL22FormVersionPublicationDialect)optionalPages.
          next()).getPageData());
			}
			// The cover sheet's own pages come after all form pages, so the forms appear ahead of
			// them in the package.
			out.write(cover22.getPagesData());
			out.write(cover22.getPostPagesData());
			out.flush();
		}
		catch (Exception e) {
			// Any failure here, including a wrong element type, is wrapped in an AppSysException,
			// and _packageBytes keeps its previous value.
			throw new AppSysException(
          "While assembling package caught Exception: " +
          e.getLocalizedMessage(), e);
		}

		_packageBytes = out.toByteArray();
	}

	/**
	 * This method returns the binary contents of the package which will be
	 * different from the contents of the <code>CoverSheet</code> in that
	 * the <code>Form</code> will be included in the <code>XFDL</code> stream.
	 *
	 * @return The binary bytes that make up the package.
	 */
	public byte[] getBinaryData() {
		// This is null until assemble has completed at least once.
		return _packageBytes;
	}

  /**
   * This method gets the dialect of this package.
   *
   * @return The <code>Dialect</code> of this Package.
   */
  public Dialect getDialect() {
    return DIALECT;
  }
}
