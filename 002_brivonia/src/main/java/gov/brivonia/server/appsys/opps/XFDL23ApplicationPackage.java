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
public class XFDL23ApplicationPackage
  extends XFDLApplicationPackage
{

  // ==========================================================================
  // Class Property Fields
  // ==========================================================================

  /** The logger for this class */
  private static Logger _log = Logger.getLogger(XFDL23ApplicationPackage.class);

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
  public XFDL23ApplicationPackage()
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
  public XFDL23ApplicationPackage(CoverSheet cover, IFormsPackage formsPackage)
      throws IllegalArgumentException, AppSysException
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
  public XFDL23ApplicationPackage(CoverSheet cover, List mandatoryForms,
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
    // A cover of any other type throws ClassCastException here, outside the try, so it is not
    // wrapped in AppSysException.
    XFDL23CoverSheet cover23 = (XFDL23CoverSheet) cover;
    // Obtain the String rep of the Opportunity Key
    String oppStr = getOpportunityKey().toString();
    // The whole package is built in memory before being stored.
    ByteArrayOutputStream out = new ByteArrayOutputStream();

    // oppStr serves only the log messages.
    _log.info("Assembling application package for Opportunity " + oppStr);

    // The write order mirrors how the cover sheet is split: pre-instances, then every form's
    // instance data, then pre-bindings (which opens with the "</instances>" line), then every
    // form's bindings, then pre-pages (which opens with the "</bindings>" line), then every form's
    // pages, then the closing tag. Each pass writes mandatory forms before optional ones, so a
    // form keeps the same relative position in all three sections.
    try
    {
      // Add the pre-instances portion of the cover sheet to the application
      _log.info("Writing the PreInstances portion of CoverSheet to " + this);
      // The first section request makes the cover split and serialize itself once; the later
      // section calls reuse that split.
      out.write(cover23.getPreInstancesData());
      // Add each mandatory form's instance data to the application
      _log.info("Writing " + mandatoryForms.size()
          + " Mandatory Form Instances to " + this);
      // Each list is walked three times, and every element must be an
      // XFDL23FormVersionPublicationDialect. An empty list writes nothing. A null list fails on
      // size() in the log call above and is wrapped below.
      Iterator mandatoryInstanceIt = mandatoryForms.iterator();
      while (mandatoryInstanceIt.hasNext())
      {
        // Get the form
        XFDL23FormVersionPublicationDialect form = (XFDL23FormVersionPublicationDialect)
            mandatoryInstanceIt.next();
        // Add the form's instance data to the application
        out.write(form.getInstanceData());
      }
      // Add each optional form's instance data to the application
      _log.info("Writing " + optionalForms.size()
          + " Optional Form Instances to " + this);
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
      _log.info("Writing the PreBindings portion of CoverSheet to " + this);
      out.write(cover23.getPreBindingsData());
      // Add each mandatory form's bindings data to the application
      _log.info("Writing " + mandatoryForms.size()
          + " Mandatory Form Bindings to " + this);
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
      _log.info("Writing " + optionalForms.size()
          + " Optional Form Bindings to " + this);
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
      _log.info("Writing the Pre-Pages portion of CoverSheet to " + this);
      out.write(cover23.getPrePagesData());
      // Add each mandatory form's page data to the application
      _log.info("Writing " + mandatoryForms.size()
          + " Mandatory Form Pages to " + this);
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
      _log.info("Writing " + optionalForms.size() + " Optional Form Pages to "
          + this);
      Iterator optionalPageIt = optionalForms.iterator();
      while (optionalPageIt.hasNext())
      {
        // Get the form
        XFDL23FormVersionPublicationDialect form = (XFDL23FormVersionPublicationDialect)
            optionalPageIt.next();
        // Add the form's page data to the application
        out.write(form.getPageData());
      }

      _log.info("Finishing wrriting " + this);
      // The pre-pages section stops before the line holding XFDL_TAG, so the closing tag is
      // written here to end the document.
      out.write(cover23.getPostPagesData());

      out.flush();

    }
    catch (Exception e)
    {
      // Any failure, including casts inside the loops, becomes an AppSysException. _packageBytes
      // keeps its previous value because it is assigned only after this block.
      throw new AppSysException("While assembling package caught Exception: "
          + e.getLocalizedMessage(), e);
    }

    _log.info("Assembly of " + this + " complete");
    // Store package bytes
    this._packageBytes = out.toByteArray();

  }

  @Override
  protected void assemble(CoverSheet cover, List mandatoryForms,
      List optionalForms, List fifForms) throws AppSysException
  {

  }

  // ==========================================================================
  // Interface Methods
  // ==========================================================================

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
