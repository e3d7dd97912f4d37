package gov.brivonia.server.appsys.opps;

import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.Dialected;
import gov.brivonia.server.appsys.forms.FormVersionPublicationDialect;
import gov.brivonia.server.appsys.packages.IFormsPackage;

import java.util.Iterator;
import java.util.List;

/** <p>Title: XFDLApplicationPackage Implementation for all XFDL subtypes ( XFDL and IXFDL ).</p>
 * <p>Description: The parent of all XFDL ApplicationPackage Implementations, this will validate
 * the right objects are supplied, along with the OpporunityKey and mandatory / optional forms lists.</p>
 */
public abstract class XFDLApplicationPackage implements ApplicationPackage, Dialected, OpportunityKeyed {

    private OpportunityKey _oppKey;
    protected XFDL22CoverSheet cover;

    /**
     * With this constructor nothing sets the opportunity key, so getOpportunityKey() returns null
     * until create() is called.
     */
    public XFDLApplicationPackage() {
        super();
    }

    public XFDLApplicationPackage(CoverSheet cover, IFormsPackage formsPackage) throws IllegalArgumentException, AppSysException {
        super();
        // The cast throws ClassCastException for any other CoverSheet type. The field is set
        // before create() so assemble() can already use it.
        this.cover = (XFDL22CoverSheet) cover;
        create(cover, formsPackage);
    }

    public XFDLApplicationPackage(CoverSheet cover, List mandatoryForms, List optionalForms) throws AppSysException, IllegalArgumentException {
        super();
        create(cover, mandatoryForms, optionalForms);
    }

    /**
     * Creates the ApplicationPackage from the CoverSheet and the FormsPackage's contents / FormTypes
     * @param cover CoverSheet this should be of the same dialect as the FormsPackage
     * @param formsPackage the FormsPackage
     * @throws IllegalArgumentException if the cover is not of the same dialect as the FormsPackage
     * @throws AppSysException when there is an error in the assembling of the package
     */
    protected void create(CoverSheet cover, IFormsPackage formsPackage) throws IllegalArgumentException, AppSysException {
        // This only compares the cover with the package. The four-list create() then also requires
        // both to match this class's own dialect.
        if (!cover.getDialect().equals(formsPackage.getDialect())) throw new IllegalArgumentException("The dialect of the CoverSheet (" + cover.getDialect() + ") doesn't match that of the FormsPackage (" + formsPackage.getDialect() + ")!");
        create(cover, formsPackage.getMandatoryForms(), formsPackage.getOptionalForms(), formsPackage.getFifForms());
    }

    protected void create(CoverSheet cover, List mandatoryForms, List optionalForms) throws AppSysException, IllegalArgumentException {
        _oppKey = cover.getOpportunityKey();
        Dialect cD = cover.getDialect();
        // Called from the constructors before subclass field initialisers run, so getDialect()
        // must not depend on subclass instance fields.
        if (!getDialect().equals(cD)) throw new IllegalArgumentException("The dialect of the supplied parameters must be the " + getDialect() + "!");
        checkFormVersionPublicationDialectList(mandatoryForms, cD);
        checkFormVersionPublicationDialectList(optionalForms, cD);
        assemble(cover, mandatoryForms, optionalForms);
    }

    /**
     * An empty list passes without checks. Each element must be a FormVersionPublicationDialect in
     * exactly the given dialect.
     */
    private void checkFormVersionPublicationDialectList(List fvpdList, Dialect dialect) throws IllegalArgumentException {
        Iterator mf = fvpdList.iterator();
        while (mf.hasNext()) {
            Object obj = mf.next();
            if (!(obj instanceof FormVersionPublicationDialect)) throw new IllegalArgumentException("The Supplied groups of Forms should contain FormVersionPublicationDialect Objects not " + obj.getClass() + " objects");
            if (!dialect.equals(((FormVersionPublicationDialect) obj).getDialect()))
                throw new IllegalArgumentException("The Supplied groups of FormVersionPublicationDialect Objects should be in the CoverSheet's " + dialect + " not the " + ((FormVersionPublicationDialect) obj).getDialect());
        }
    }

    protected void create(CoverSheet cover, List mandatoryForms, List optionalForms, List fifForms) throws AppSysException, IllegalArgumentException {
        // The key is taken before validation, so it is already set even if a later check throws.
        _oppKey = cover.getOpportunityKey();
        Dialect cD = cover.getDialect();
        if (!getDialect().equals(cD)) throw new IllegalArgumentException("The dialect of the supplied parameters must be the " + getDialect() + "!");
        checkFormVersionPublicationDialectList(mandatoryForms, cD);
        checkFormVersionPublicationDialectList(optionalForms, cD);
        checkFormVersionPublicationDialectList(fifForms, cD);
        // assemble() is also reached from the constructor, with the same rule about subclass
        // fields.
        assemble(cover, mandatoryForms, optionalForms, fifForms);
    }

    /**
     * Assembles the package from the already validated mandatory and optional forms.
     * @throws AppSysException
     */
    protected abstract void assemble(CoverSheet cover, List mandatoryForms, List optionalForms) throws AppSysException;

    /**
     * Assembles the package from the already validated mandatory, optional and FIF forms.
     * @throws AppSysException
     */
    protected abstract void assemble(CoverSheet cover, List mandatoryForms, List optionalForms, List fifForms) throws AppSysException;

    /* (non-Javadoc)
     * @see gov.brivonia.server.appsys.opps.ApplicationPackage#getBinaryData()
     * This should return the UnCompressed binary data.
     */
    @Override
    public abstract byte[] getBinaryData();

    /* (non-Javadoc)
     * @see gov.brivonia.server.appsys.opps.ApplicationPackage#getCompressedBinaryData()
     * Or this the compressed.
     */
    @Override
    public byte[] getCompressedBinaryData() {
        // NoSuchMethodError is an Error, not an Exception, so callers catching Exception will not
        // catch it. Subclasses that can compress must override this.
        throw new NoSuchMethodError("Compressing Binary Date isn't supported by this Application Package Implementation: " + this.getClass());
    }

    /* (non-Javadoc)
     * @see gov.brivonia.server.appsys.OpportunityKeyed#getOpportunityKey()
     */
    @Override
    public OpportunityKey getOpportunityKey() {
        return _oppKey;
    }

    @Override
    public String toString() {
        return getOpportunityKey() + " " + getDialect() + " ApplicationPackage";
    }
}
