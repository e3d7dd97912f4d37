package gov.brivonia.server.appsys.opps;

import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.Dialected;
import gov.brivonia.server.appsys.forms.FormVersionPublicationDialect;
import gov.brivonia.server.appsys.packages.IFormsPackage;

import java.util.Iterator;
import java.util.List;

/**
 * Abstract class for XFDL Implementations of the ApplicationPackage
 */
public abstract class XFDLApplicationPackage implements ApplicationPackage, 
                                                        Dialected, 
                                                        OpportunityKeyed {

  /**
   * This is null until a create method runs, for example after the no-argument constructor.
   */
  private OpportunityKey _oppKey;
  /**
   * Only the CoverSheet/IFormsPackage constructor sets this. The list constructor leaves it null.
   */
  protected XFDL22CoverSheet cover;
  
  /**
   * This leaves the key and cover null. A subclass must call create itself.
   */
  public XFDLApplicationPackage() {

  }

  /**
   * Constructors an Application Package
   * 
   * @param cs CoverSheet for the Application Package
   * @param fp FormsPackage containing the Forms
   * @throws IllegalArgumentException if the {@link gov.brivonia.server.appsys.opps.CoverSheet CoverSheet}
   *         {@link gov.brivonia.server.appsys.packages.IFormsPackage FormsPackage} 
   *         versions aren't the same
   * @throws AppSysException if the internals of the  
   *         {@link gov.brivonia.server.appsys.opps.CoverSheet CoverSheet} or
   *         {@link gov.brivonia.server.appsys.packages.IFormsPackage FormsPackage} 
   *         can not be processed.
   */
  public XFDLApplicationPackage(CoverSheet cs, 
                                IFormsPackage fp) 
    throws IllegalArgumentException, AppSysException {
    // A cover sheet that is not an XFDL22CoverSheet fails here with ClassCastException, before any
    // dialect check.
    cover = (XFDL22CoverSheet)cs;

    create(cs, fp);
  }

  /**
   * Constructors an Application Package
   * 
   * @param cover CoverSheet for the Application Package
   * @param mandatoryForms List of mandatory Forms that match the Cover Sheet
   * @param optionalForms List of optional Forms that match the Cover Sheet       
   */
  public XFDLApplicationPackage(CoverSheet cover,
                                List mandatoryForms, 
                                List optionalForms) 
    throws AppSysException, IllegalArgumentException {
    // create runs inside this constructor, so the subclass's getDialect and assemble execute
    // before the subclass's own instance fields are initialized.
    create(cover, mandatoryForms, optionalForms);
  }

  /**
   * Creates an Application Package
   * 
   * @param cover CoverSheet for the Application Package
   * @param formsPackage FormsPackage containing the Forms
   * @throws IllegalArgumentException if the {@link gov.brivonia.server.appsys.opps.CoverSheet CoverSheet}
   *         {@link gov.brivonia.server.appsys.packages.IFormsPackage FormsPackage} 
   *         versions aren't the same
   * @throws AppSysException if the internals of the  
   *         {@link gov.brivonia.server.appsys.opps.CoverSheet CoverSheet} or
   *         {@link gov.brivonia.server.appsys.packages.IFormsPackage FormsPackage} 
   *         can not be processed.
   */
  protected void create(CoverSheet cover, IFormsPackage formsPackage)
    throws IllegalArgumentException, AppSysException {
    // Together with the check in the four-list create, this means the cover sheet, the forms
    // package and this package must all share one dialect.
    if( ! cover.getDialect().equals(formsPackage.getDialect())) {
      throw new IllegalArgumentException("The dialect of the CoverSheet (" + 
                                         cover.getDialect() + ") " + 
                                         "doesn't match that of the " +  
                                         "FormsPackage (" + 
                                         formsPackage.getDialect() + ")!");
    }
  
    // This takes the four-list path, so the package's forms-for-information list is checked and
    // assembled too.
    create(cover, 
           formsPackage.getMandatoryForms(), 
           formsPackage.getOptionalForms(),
           formsPackage.getFifForms()); 
  }

  /**
   * Creates an Application Package
   * 
   * @param cover CoverSheet for the Application Package
   * @param mandatoryForms List of mandatory Forms
   * @param optionalForms List of optional Forms
   */
  protected void create(CoverSheet cover,
                        List mandatoryForms, 
                        List optionalForms) 
    throws AppSysException, IllegalArgumentException {

    // The key is stored before validation, so it stays set even when an IllegalArgumentException
    // follows.
    _oppKey = cover.getOpportunityKey();

    Dialect coverDialect = cover.getDialect();
    if(! getDialect().equals(coverDialect)) {
      throw new IllegalArgumentException("The dialect of the supplied " + 
                                         "parameters must be the " + 
                                         getDialect() + "!");    
    }
    
    // Both lists are validated before assemble, so assemble sees only
    // FormVersionPublicationDialect elements in the cover sheet's dialect. An empty list passes; a
    // null list throws NullPointerException.
    checkFormVersionPublicationDialectList(mandatoryForms, 
                                           coverDialect); 
    checkFormVersionPublicationDialectList(optionalForms, 
                                           coverDialect);

    assemble(cover, 
             mandatoryForms, 
             optionalForms);
  }

  private void checkFormVersionPublicationDialectList(List fvpdList, 
                                                      Dialect dialect)
    throws IllegalArgumentException {
    Object obj;

    Iterator iterator = fvpdList.iterator();
    while(iterator.hasNext()) {
      obj = iterator.next();
      // A null element fails this test and then throws NullPointerException from obj.getClass(),
      // not IllegalArgumentException.
      if(! (obj instanceof FormVersionPublicationDialect)) {
        throw new IllegalArgumentException("The Supplied groups of " + 
                                           "Forms should contain FormVersionPublicationDialect " + 
                                           "Objects not " + obj.getClass() + " objects");
      }    
      if(! dialect.equals(((FormVersionPublicationDialect)obj).getDialect())) 
       {
        throw new IllegalArgumentException("The Supplied groups of " + 
                                           "FormVersionPublicationDialect " + 
                                           "Objects should be in the CoverSheet's " + 
                                           dialect + " not the " + 
                                           ((FormVersionPublicationDialect)obj).getDialect());
      }    
    }
  }
  
  protected abstract void assemble(CoverSheet cover,
                                   List mandatoryForms, 
                                   List optionalForms) 
    throws AppSysException;

  /**
   * {@link gov.brivonia.server.appsys.packages.IFormsPackage FormsPackage} 
   * Assembly to {@link gov.brivonia.server.appsys.opps.CoverSheet CoverSheet}
   * 
   * @param cover
   * @param mandatoryForms
   * @param optionalForms
   * @param fifForms List of Forms to Include For Information 
   */
  protected abstract void assemble(CoverSheet cover,
                                   List mandatoryForms, 
                                   List optionalForms,
                                   List fifForms) 
    throws AppSysException;

  /**
   * Returns the assembled packaged as a byte[]
   * 
   * @return Packaged byte[]
   */
  public abstract byte[] getBinaryData();

  /**
   * Compressed binary data isn't supported by this implementation; 
   * always throws a NoSuchMethodError.
   */
  public byte[] getCompressedBinaryData() {
    // NoSuchMethodError is an Error, so callers that catch Exception do not catch it.
    throw new NoSuchMethodError("Compressing Binary Date isn't supported by this " + 
                                "Application Package Implementation: " + 
                                getClass());
  }

  /**
   * Returns the {@link gov.brivonia.server.appsys.opps.OpportunityKey OpportunityKey}
   * for the Form placed on the package
   * 
   * @return {@link gov.brivonia.server.appsys.opps.OpportunityKey OpportunityKey}
   *         for the Form placed on the package
   */
  public OpportunityKey getOpportunityKey() {
    return _oppKey;
  }
  
  public String toString() {
    // Before create runs, the key prints as "null".
    return getOpportunityKey() + " " + getDialect() + " ApplicationPackage";
  }
  
  /**
   * Creates an Application Package
   * 
   * @param cover CoverSheet for the Application Package
   * @param mandatoryForms List of mandatory Forms
   * @param optionalForms List of optional Forms
   * @param fifForms List of Forms to Include For Information
   */
  protected void create(CoverSheet cover,
                        List mandatoryForms, 
                        List optionalForms,
                        List fifForms) 
    throws AppSysException, IllegalArgumentException {

    _oppKey = cover.getOpportunityKey();

    Dialect coverDialect = cover.getDialect();
    if(! getDialect().equals(coverDialect)) {
      throw new IllegalArgumentException("The dialect of the supplied " + 
                                         "parameters must be the " + 
                                         getDialect() + "!");    
    }
    
    checkFormVersionPublicationDialectList(mandatoryForms, 
                                           coverDialect); 
    checkFormVersionPublicationDialectList(optionalForms, 
                                           coverDialect);
    // Unlike the three-list path, this also checks the forms-for-information list before assemble.
    checkFormVersionPublicationDialectList(fifForms, 
                                           coverDialect);

    assemble(cover, 
             mandatoryForms, 
             optionalForms,
             fifForms);
  }
}
