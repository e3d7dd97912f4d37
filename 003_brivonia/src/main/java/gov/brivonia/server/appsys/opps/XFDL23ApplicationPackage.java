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
 * XFDL (Extensible Forms Description Language by PureEdge Solutions) 
 * application package. XFDL is an application of the Extensible Markup Language
 * (XML).
 */
public class XFDL23ApplicationPackage extends XFDLApplicationPackage {
	/** Log4J Logger */
	private static Logger _log = Logger.getLogger(XFDL23ApplicationPackage.class);
	private static final Dialect DIALECT = DialectManager.XFDL23_DIALECT;

	/** Bytes of the Assembled XFDL Package */
	private byte[] _packageBytes;

  public XFDL23ApplicationPackage() {
  }

	/**
	 * This constructor creates an Application Package from
	 * a <code>CoverSheet</code> and an <code>IFormsPackage</code>
	 *
	 * @param cover The CoverSheet of this package.
	 * @param formsPackage The IFormsPackage that holds the forms of this package.
	 */
	public XFDL23ApplicationPackage(CoverSheet cover, IFormsPackage formsPackage)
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
	public XFDL23ApplicationPackage(CoverSheet cover, List mandatoryForms,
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
		// The cast and the opportunity key lookup on the next line are outside the try. A cover of
		// another type or a null key propagates unwrapped instead of as an AppSysException.
		XFDL23CoverSheet cover23 = (XFDL23CoverSheet)cover;
		String oppStr = getOpportunityKey().toString();
    
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		_log.info("Assembling application package for Opportunity " + oppStr);

    try {
			// Write pre-instances data
			_log.info("Writing the PreInstances portion of CoverSheet to " + this);
			// The write order must follow the cover sheet split. Each cover section ends just
			// where form content belongs, so instances, bindings and pages each land inside their
			// own parent element. In every section, mandatory forms come before optional ones.
			out.write(cover23.getPreInstancesData());

			// Write instances data
			_log.info("Writing " + mandatoryForms.size() +
								" Mandatory Form Instances to " + this);
			// An empty list contributes only its log line.
			for (Iterator mandatoryInstances = mandatoryForms.iterator();
          mandatoryInstances.hasNext();) {
				// Every element of both lists must be an XFDL23FormVersionPublicationDialect. Each
				// list is walked three times, once for instances, once for bindings and once for
				// pages.
				out.write(((XFDL23FormVersionPublicationDialect)
                   mandatoryInstances.next()).getInstanceData());
			}

			_log.info("Writing " + optionalForms.size() +
								" Optional Form Instances to " + this);
			for (Iterator optionalInstances = optionalForms.iterator();
          optionalInstances.hasNext();) {
				out.write(((XFDL23FormVersionPublicationDialect)
                   optionalInstances.next()).getInstanceData());
			}

			// Write pre-bindings data
			_log.info("Writing the PreBindings portion of CoverSheet to " + this);
			out.write(cover23.getPreBindingsData());

			// Write bindings data
			_log.info("Writing " + mandatoryForms.size() +
								" Mandatory Form Bindings to " + this);
			for (Iterator mandatoryBindings = mandatoryForms.iterator();
          mandatoryBindings.hasNext();) {
				out.write(((XFDL23FormVersionPublicationDialect)
                   mandatoryBindings.next()).getBindingData());
			}

			_log.info("Writing " + optionalForms.size() +
								" Optional Form Bindings to " + this);
			for (Iterator optionalBindings = optionalForms.iterator();
          optionalBindings.hasNext();) {
				out.write(((XFDL23FormVersionPublicationDialect)
                   optionalBindings.next()).getBindingData());
			}

			// Write pre-pages data
			_log.info("Writing the Pre-Pages portion of CoverSheet to " + this);
			out.write(cover23.getPrePagesData());

			// Write Pages data
			_log.info("Writing " + mandatoryForms.size() +
								" Mandatory Form Pages to " + this);
			for (Iterator mandatoryPages = mandatoryForms.iterator();
          mandatoryPages.hasNext();) {
				out.write(((XFDL23FormVersionPublicationDialect)
            mandatoryPages.next()).getPageData());
			}

			_log.info("Writing " + optionalForms.size() +
								" Optional Form Pages to " + this);
			for (Iterator optionalPages = optionalForms.iterator();
          optionalPages.hasNext();) {
				out.write(((XFDL23FormVersionPublicationDialect)
            optionalPages.next()).getPageData());
			}

			// Write out closing data
			_log.info("Finishing wrriting " + this);
			// This supplies the closing tag that the cover sheet split leaves out of its sections.
			out.write(cover23.getPostPagesData());
			out.flush();
		}
		catch (Exception e) {
			// Any failure, including a wrong element type, is wrapped here, and _packageBytes
			// keeps its previous value.
			throw new AppSysException(
          "While assembling package caught Exception: " +
          e.getLocalizedMessage(), e);
		}

		_log.info("Assembly of " + this + " complete");

		// This is set only after every section has been written.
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
		// This is null until the three-list assemble completes; the four-list variant never sets
		// it.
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
