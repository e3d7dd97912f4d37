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
 * The XFDL 2.3 implmentation of a {@link XFDLApplicationPackage}
 */
public class XFDL23SampleApplicationPackage
  extends XFDLApplicationPackage
{

  // ==========================================================================
  // Class Property Fields
  // ==========================================================================

  /** The logger for this class */
  private static Logger _log = Logger.getLogger(XFDL23SampleApplicationPackage.class);

  /**
   * The {@link Dialect} representing this class that can be accessed through
   * the {@link DialectManager}.
   */
  private static final Dialect DIALECT = DialectManager.XFDL23_DIALECT;

  /** The bytes of the package */
  private byte[] _packageBytes;

  // ==========================================================================
  // Constructor Methods
  // ==========================================================================
  public XFDL23SampleApplicationPackage()
  {
  }

  /**
   * Constructs an {@link ApplicationPackage} containing the forms for the
   * specified {@link IOpportunity} for which the authenticated Applicant has
   * indicated mandatory and optional {@link IForm}s.
   * 
   * @param cover the {@link XFDLCoverSheet} of the XFDL Application Package
   * @param formsPackage the {@link IFormsPackage} to retrieve the forms
   * @throws IllegalArgumentException if the Opportunity Key associated with
   *           either the specified {@link CoverSheet} or {@link IFormsPackage}
   *           is <code>null</code> or if the specified {@link CoverSheet}'s
   *           Opportunity Key does not match the specified
   *           {@link IFormsPackage}'s
   * @throws AppSysException if a General failure occurs
   */
  public XFDL23SampleApplicationPackage(CoverSheet cover,
      IFormsPackage formsPackage) throws IllegalArgumentException,
      AppSysException
  {
    super(cover, formsPackage);
  }

  /**
   * Constructs an {@link ApplicationPackage} containing the forms for the
   * specified {@link IOpportunity} for which the authenticated Applicant has
   * indicated mandatory and optional {@link IForm}s.
   * 
   * @param cover the {@link XFDLCoverSheet} of the XFDL Application Package
   * @param mandatoryForms the mandatory {@link FormVersionPublicationDialect}
   *          {@link List}
   * @param optionalForms the optional {@link FormVersionPublicationDialect}
   *          {@link List}
   * @throws IllegalArgumentException if the Opportunity Key associated with the
   *           specified {@link CoverSheet} or the mandatory and optional
   *           {@link List}s is <code>null</code> or if the specified
   *           {@link CoverSheet}'s Opportunity Key does not match any of the
   *           provided form's Opportunity Key
   * @throws AppSysException if a General failure occurs
   */
  public XFDL23SampleApplicationPackage(CoverSheet cover, List mandatoryForms,
      List optionalForms) throws AppSysException, IllegalArgumentException
  {
    super(cover, mandatoryForms, optionalForms);
  }

  /**
   * Assembles an {@link ApplicationPackage} containing the forms for the
   * specified {@link IOpportunity} for which the authenticated Applicant has
   * indicated mandatory and optional {@link IForm}s.
   * 
   * @param cover the {@link XFDLCoverSheet} of this XFDL implementation
   *          <code>ApplicationPackage</code>
   * @param mandatoryForms the mandatory forms for the Application Package
   * @param optionalForms the optional forms for the Application Package
   * @throws AppSysException if a General failure occurs
   */
  @Override
  protected void assemble(CoverSheet cover, List mandatoryForms,
      List optionalForms) throws AppSysException
  {
    // An XFDL23SampleCoverSheet is required because getPagesData exists only there. Any other
    // cover throws ClassCastException here, outside the try, so it is not wrapped.
    XFDL23SampleCoverSheet cover23 = (XFDL23SampleCoverSheet) cover;
    // Fails early if the package has no Opportunity Key
    getOpportunityKey().toString();
    // The whole package is held in memory until it is stored.
    ByteArrayOutputStream out = new ByteArrayOutputStream();

    // Instances and bindings follow the same order as XFDL23ApplicationPackage. Here, though, the
    // cover's pre-pages part ends before the "SubmissionDef" page line. All form pages are written
    // after it, and the cover's own pages section, which begins with that line, comes after the
    // form pages.
    try
    {
      // Add the pre-instances portion of the cover sheet to the application
      out.write(cover23.getPreInstancesData());
      // Add each mandatory form's instance data to the application
      Iterator mandatoryInstanceIt = mandatoryForms.iterator();
      // Each list is walked three times, mandatory before optional, so every form keeps the same
      // relative position in the instances, bindings and pages sections. Every element must be an
      // XFDL23FormVersionPublicationDialect. An empty list writes nothing; a null list fails on
      // iterator() and is wrapped below.
      while (mandatoryInstanceIt.hasNext())
      {
        // Get the form
        XFDL23FormVersionPublicationDialect form = (XFDL23FormVersionPublicationDialect)
            mandatoryInstanceIt.next();
        // Add the form's instance data to the application
        out.write(form.getInstanceData());
      }
      // Add each optional form's instance data to the application
      Iterator optionalInstanceIt = optionalForms.iterator();
      while (optionalInstanceIt.hasNext())
      {
        // Get the form
        XFDL23FormVersionPublicationDialect form = (XFDL23FormVersionPublicationDialect)
            optionalInstanceIt.next();
        // Add the form's instance data to the application
        out.write(form.getInstanceData());
      }
      // Add the pre-binding portion of the cover sheet to the application
      out.write(cover23.getPreBindingsData());
      // Add each mandatory form's bindings data to the application
      Iterator mandatoryBindingIt = mandatoryForms.iterator();
      while (mandatoryBindingIt.hasNext())
      {
        // Get the form
        XFDL23FormVersionPublicationDialect form = (XFDL23FormVersionPublicationDialect)
            mandatoryBindingIt.next();
        // Add the form's form binding data to the application
        out.write(form.getBindingData());
      }
      // Add each optional form's bindings data to the application
      Iterator optionalBindingIt = optionalForms.iterator();
      while (optionalBindingIt.hasNext())
      {
        // Get the form
        XFDL23FormVersionPublicationDialect form = (XFDL23FormVersionPublicationDialect)
            optionalBindingIt.next();
        // Add the form's form binding data to the application
        out.write(form.getBindingData());
      }
      // Add the pre-pages portion of the cover sheet to the application
      out.write(cover23.getPrePagesData());
      // Add each mandatory form's page data to the application
      Iterator mandatoryPageIt = mandatoryForms.iterator();
      while (mandatoryPageIt.hasNext())
      {
        // Get the form
        XFDL23FormVersionPublicationDialect form = (XFDL23FormVersionPublicationDialect)
            mandatoryPageIt.next();
        // Add the form's page data to the application
        out.write(form.getPageData());
      }
      // Add each optional form's page data to the application
      Iterator optionalPageIt = optionalForms.iterator();
      while (optionalPageIt.hasNext())
      {
        // Get the form
        XFDL23FormVersionPublicationDialect form = (XFDL23FormVersionPublicationDialect)
            optionalPageIt.next();
        // Add the form's page data to the application
        out.write(form.getPageData());
      }
      
      // Add the pages portion of the cover sheet to the package
      out.write(cover23.getPagesData());
      // Add the remaining cover sheet data to the package
      out.write(cover23.getPostPagesData());

      out.flush();

    }
    catch (Exception e)
    {
      // Every failure, including casts in the loops, becomes an AppSysException. _packageBytes
      // keeps its previous value because it is assigned only after this block.
      throw new AppSysException("While assembling package caught Exception: "
          + e.getLocalizedMessage(), e);
    }

    // Logged only when assembly succeeds.
    _log.info("Assembly of " + this + " complete");
    // Store package bytes
    this._packageBytes = out.toByteArray();

  }

  // ==========================================================================
  // Interface Methods
  // ==========================================================================

  @Override
  protected void assemble(CoverSheet cover, List mandatoryForms,
      List optionalForms, List fifForms) throws AppSysException {
    
  }

  // --------------------------------------------------------
  // IInternalApplicationComponent Methods
  // --------------------------------------------------------

  /**
   * {@inheritDoc}
   */
  @Override
  public byte[] getBinaryData()
  {
    // Null until a three-list assemble has completed; the stored array itself is returned.
    return _packageBytes;
  }

  // ---------------------------------
  // IApplicationComponent Methods
  // ---------------------------------

  /**
   * {@inheritDoc}
   */
  @Override
  public Dialect getDialect()
  {
    return DIALECT;
  }
}
