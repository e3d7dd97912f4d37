package gov.brivonia.apply.ifs.publish.mail.valueobjects;

import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.AgencyContactImpl;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.AgencyContactTypeImpl;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.ApplicationsDueDateImpl;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.ArchiveDateImpl;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.FundingOppModSynopsisImpl;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.FundingOppModSynopsisTypeImpl;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.FundingOppSynopsisImpl;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.FundingOppSynopsisTypeImpl;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.JAXBVersion;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.ObtainFundingOppTextImpl;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.ObtainFundingOppTextTypeImpl;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.PostDateImpl;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.DefaultJAXBContextImpl;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.GrammarInfo;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.GrammarInfoImpl;

import java.util.Date;
import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;
import javax.xml.namespace.QName;

/**
 * JAXB context for the synopsis mail value objects. The static maps below hold
 * interface-to-implementation names and root element tags, and every instance shares them through
 * grammarInfo.
 */
public class ObjectFactory extends DefaultJAXBContextImpl {


    /**
     * Capacity 16 at load factor 0.75 holds 12 entries before resizing, enough for the 11 put in
     * the static block.
     */
    private static HashMap defaultImplementations = new HashMap(16, 0.75f);
    private static HashMap rootTagMap = new HashMap();

    /**
     * Static initializers run in textual order, so grammarInfo is built while both maps are still
     * empty, and the static block at the end fills them afterwards. Moving this field below that
     * block changes what the maps hold at construction.
     */
    public static final GrammarInfo grammarInfo = new GrammarInfoImpl(
            rootTagMap, defaultImplementations, ObjectFactory.class);

    public static final Class version = JAXBVersion.class;

    /**
     * All instances use the one static grammarInfo.
     */
    public ObjectFactory() {
        super(grammarInfo);
    }    

    /**
     * These overrides only delegate to DefaultJAXBContextImpl.
     */
    @Override
    public Object newInstance(Class javaContentInterface) throws JAXBException  {
        return super.newInstance(javaContentInterface);
    }

    @Override
    public Object getProperty(String name) throws PropertyException {
        return super.getProperty(name);
    }

    @Override
    public void setProperty(String name, Object value) throws PropertyException {
        super.setProperty(name, value);
    }

    /**
     * Create an object implementation of FundingOppModSynopsisType
     * @return FundingOppModSynopsisType object implementation
     * @exception JAXBException  - if an error occurs
     */
    public FundingOppModSynopsis createFundingOppModSynopsis() throws JAXBException {
        // Returns the Element form mapped to the FundingOppModSynopsis root tag.
        // createFundingOppModSynopsisType returns the Type interface, which has no root tag.
        return new FundingOppModSynopsisImpl();
    }

    /**
     * Create an object implementation of ObtainFundingOppTextType
     * @return ObtainFundingOppTextType object implementation
     * @exception JAXBException  - if an error occurs
     */
    public ObtainFundingOppTextType createObtainFundingOppTextType() throws JAXBException {
        return new ObtainFundingOppTextTypeImpl();
    }

    /**
     * Create an object implementation of ArchiveDateType
     * @return ArchiveDateType object implementation
     * @exception JAXBException  - if an error occurs
     */
    public ArchiveDate createArchiveDate() throws JAXBException {
        return new ArchiveDateImpl();
    }

    /**
     * Create an convience object implementation of ArchiveDateType
     * @param initValue
     * @return ArchiveDateType object implementation
     * @exception JAXBException  - if an error occurs
     */
    public ArchiveDate createArchiveDate(java.util.Date initValue) throws JAXBException {
        return new ArchiveDateImpl(initValue);
    }

    /**
     * Create an object implementation of FundingOppSynopsisType
     * @return FundingOppSynopsisType object implementation
     * @exception JAXBException  - if an error occurs
     */
    public FundingOppSynopsis createFundingOppSynopsis() throws JAXBException {
        return new FundingOppSynopsisImpl();
    }

    /**
     * Create an object implementation of FundingOppSynopsisType
     * @return FundingOppSynopsisType object implementation
     * @exception JAXBException  - if an error occurs
     */
    public FundingOppSynopsisType createFundingOppSynopsisType() throws JAXBException {
        // Returns the Type form with no root tag entry. Use createFundingOppSynopsis for an object
        // mapped to the FundingOppSynopsis tag.
        return new FundingOppSynopsisTypeImpl();
    }

    /**
     * Create an object implementation of AgencyContactType
     * @return AgencyContactType object implementation
     * @exception JAXBException  - if an error occurs
     */
    public AgencyContact createAgencyContact() throws JAXBException {
        return new AgencyContactImpl();
    }

    /**
     * Create an object implementation of ApplicationsDueDateType
     * @return ApplicationsDueDateType object implementation
     * @exception JAXBException  - if an error occurs
     */
    public ApplicationsDueDate createApplicationsDueDate() throws JAXBException {
        return new ApplicationsDueDateImpl();
    }

    /**
     * Create an convience object implementation of ApplicationsDueDateType
     * @param initValue
     * @return ApplicationsDueDateType object implementation
     * @exception JAXBException  - if an error occurs
     */
    public ApplicationsDueDate createApplicationsDueDate(java.util.Date initValue) throws JAXBException {
        return new ApplicationsDueDateImpl(initValue);
    }

    /**
     * Create an object implementation of AgencyContactType
     * @return AgencyContactType object implementation
     * @exception JAXBException  - if an error occurs
     */
    public AgencyContactType createAgencyContactType() throws JAXBException {
        return new AgencyContactTypeImpl();
    }

    /**
     * Create an object implementation of FundingOppModSynopsisType
     * @return FundingOppModSynopsisType object implementation
     * @exception JAXBException  - if an error occurs
     */
    public FundingOppModSynopsisType createFundingOppModSynopsisType() throws JAXBException {
        return new FundingOppModSynopsisTypeImpl();
    }

    /**
     * Create an object implementation of ObtainFundingOppTextType
     * @return ObtainFundingOppTextType object implementation
     * @exception JAXBException  - if an error occurs
     */
    public ObtainFundingOppText createObtainFundingOppText() throws JAXBException {
        return new ObtainFundingOppTextImpl();
    }

    /**
     * Create an object implementation of PostDateType
     * @return PostDateType object implementation
     * @exception JAXBException  - if an error occurs
     */
    public PostDate createPostDate() throws JAXBException {
        // PostDate, ArchiveDate and ApplicationsDueDate have no separate Type interface. Each has
        // only the Element form plus a variant initialised with a Date.
        return new PostDateImpl();
    }

    /**
     * Create an convience object implementation of PostDateType
     * @param initValue
     * @return PostDateType object implementation
     * @exception JAXBException  - if an error occurs
     */
    public PostDate createPostDate(java.util.Date initValue) throws JAXBException {
        return new PostDateImpl(initValue);
    }

    static {
        // Implementations are named by string, so a renamed or moved impl class is not caught at
        // compile time. There is one entry for each interface with a create method here, 11 in
        // all.
        defaultImplementations.put(FundingOppModSynopsis.class, "gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.FundingOppModSynopsisImpl");
        defaultImplementations.put(ObtainFundingOppTextType.class, "gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.ObtainFundingOppTextTypeImpl");
        defaultImplementations.put(ArchiveDate.class, "gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.ArchiveDateImpl");
        defaultImplementations.put(FundingOppSynopsis.class, "gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.FundingOppSynopsisImpl");
        defaultImplementations.put(FundingOppSynopsisType.class, "gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.FundingOppSynopsisTypeImpl");
        defaultImplementations.put(AgencyContact.class, "gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.AgencyContactImpl");
        defaultImplementations.put(ApplicationsDueDate.class, "gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.ApplicationsDueDateImpl");
        defaultImplementations.put(AgencyContactType.class, "gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.AgencyContactTypeImpl");
        defaultImplementations.put(FundingOppModSynopsisType.class, "gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.FundingOppModSynopsisTypeImpl");
        defaultImplementations.put(ObtainFundingOppText.class, "gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.ObtainFundingOppTextImpl");
        defaultImplementations.put(PostDate.class, "gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.PostDateImpl");

        // Root tags use the empty namespace, so they match only unqualified elements. Only the
        // seven Element interfaces are listed; the Type interfaces cannot be looked up by tag.
        rootTagMap.put(new QName("", "PostDate"), PostDate.class);
        rootTagMap.put(new QName("", "ApplicationsDueDate"), ApplicationsDueDate.class);
        rootTagMap.put(new QName("", "ArchiveDate"), ArchiveDate.class);
        rootTagMap.put(new QName("", "FundingOppSynopsis"), FundingOppSynopsis.class);
        rootTagMap.put(new QName("", "ObtainFundingOppText"), ObtainFundingOppText.class);
        rootTagMap.put(new QName("", "FundingOppModSynopsis"), FundingOppModSynopsis.class);
        rootTagMap.put(new QName("", "AgencyContact"), AgencyContact.class);
    }
}
