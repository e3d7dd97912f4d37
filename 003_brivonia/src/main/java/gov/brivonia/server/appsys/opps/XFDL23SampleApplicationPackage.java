package gov.brivonia.server.appsys.opps;

import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.DialectManager;
import gov.brivonia.server.appsys.forms.XFDL23FormVersionPublicationDialect;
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
public class XFDL23SampleApplicationPackage extends XFDLApplicationPackage {
	/** Log4J Logger */
	private static Logger _log = Logger.getLogger(XFDL23SampleApplicationPackage.class);
	private static final Dialect DIALECT = DialectManager.XFDL23_DIALECT;

	/** Bytes of the Assembled XFDL Package */
	private byte[] _packageBytes;

  public XFDL23SampleApplicationPackage() {
  }

	/**
	 * This constructor creates an Application Package from
	 * a <code>CoverSheet</code> and an <code>IFormsPackage</code>
	 *
	 * @param cover The CoverSheet of this package.
	 * @param formsPackage The IFormsPackage that holds the forms of this package.
	 */
	public XFDL23SampleApplicationPackage(CoverSheet cover, IFormsPackage formsPackage)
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
	public XFDL23SampleApplicationPackage(CoverSheet cover, List mandatoryForms,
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
		// The package needs an XFDL23SampleCoverSheet. The cast and the opportunity key lookup
		// below are outside the try, so their failures are not wrapped in AppSysException.
		XFDL23SampleCoverSheet cover23 = (XFDL23SampleCoverSheet)cover;

		getOpportunityKey().toString();

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// The section order matches the cover split: instances, then bindings, then pages,
			// each preceded by its cover section. Mandatory forms always come before optional
			// ones.
			out.write(cover23.getPreInstancesData());

			for (Iterator mandatoryInstances = mandatoryForms.iterator();
          mandatoryInstances.hasNext();) {
				// Every element must be an XFDL23FormVersionPublicationDialect. Both lists are
				// iterated once per section, three times in all.
				out.write(((XFDL23FormVersionPublicationDialect)
                   mandatoryInstances.next()).getInstanceData());
			}

			for (Iterator optionalInstances = optionalForms.iterator();
          optionalInstances.hasNext();) {
				out.write(((XFDL23FormVersionPublicationDialect)
                   optionalInstances.next()).getInstanceData());
			}

			out.write(cover23.getPreBindingsData());

			for (Iterator mandatoryBindings = mandatoryForms.iterator();
          mandatoryBindings.hasNext();) {
				out.write(((XFDL23FormVersionPublicationDialect)
                   mandatoryBindings.next()).getBindingData());
			}

			for (Iterator optionalBindings = optionalForms.iterator();
          optionalBindings.hasNext();) {
				out.write(((XFDL23FormVersionPublicationDialect)
                   optionalBindings.next()).getBindingData());
			}

			out.write(cover23.getPrePagesData());
			for (Iterator mandatoryPages = mandatoryForms.iterator();
          mandatoryPages.hasNext(); ) {
				out.write(((XFDL23FormVersionPublicationDialect)
            mandatoryPages.next()).getPageData());
			}

			for (Iterator optionalPages = optionalForms.iterator();
          optionalPages.hasNext();) {
				out.write(((XFDL23FormVersionPublicationDialect)
            optionalPages.next()).getPageData());
			}
			// The cover sheet's own pages are appended after all form pages and just before the
			// closing tag.
			out.write(cover23.getPagesData());
			out.write(cover23.getPostPagesData());
			out.flush();
		}
		catch (Exception e) {
			// Any failure, including a wrong element type, becomes an AppSysException, and
			// _packageBytes keeps its previous value.
			throw new AppSysException(
          "While assembling package caught Exception: " +
          e.getLocalizedMessage(), e);
		}

		_log.info("Assembly of " + this + " complete");

		// This is set only when every write has succeeded.
		_packageBytes = out.toByteArray();
	}

  /**
   * Assembly variant that also takes a <code>List</code> of FIF forms;
   * it does nothing here.
   *
   * @param cover The CoverSheet of this package.
   * @param mandatoryForms The <code>List</code> of Mandatory <code>Forms</code>.
   * @param optionalForms The <code>List</code> of Optional <code>Forms</code>.
   * @param fifForms The <code>List</code> of FIF <code>Forms</code>.
   */
  protected void assemble(CoverSheet cover, List mandatoryForms,
      List optionalForms, List fifForms) throws AppSysException {
  }

  /**
	 * This method returns the binary contents of the package which will be
	 * different from the contents of the <code>CoverSheet</code> in that
	 * the <code>Form</code> will be included in the <code>XFDL</code> stream.
	 *
	 * @return The binary bytes that make up the package.
	 */
	public byte[] getBinaryData() {
		// This is null until the three-list assemble completes; the four-list variant leaves it
		// untouched.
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
