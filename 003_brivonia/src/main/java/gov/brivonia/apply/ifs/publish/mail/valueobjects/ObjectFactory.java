package gov.brivonia.apply.ifs.publish.mail.valueobjects;

import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.DefaultJAXBContextImpl;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.GrammarInfo;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.GrammarInfoImpl;

import java.util.Date;
import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;

/**
 * JAXB content tree factory.
 *
 * <p> This class contains factory methods for each Java content interface and Java element interface generated in
 * this package.
 */
@SuppressWarnings({"unchecked","unused"})
public class ObjectFactory
    extends DefaultJAXBContextImpl {

    /** Creates a context for the grammar of this package. */
    public ObjectFactory() {
        // grammarInfo is a static final field set during class initialization. Class
        // initialization finishes before any constructor can run, so the value passed here is
        // already built.
        super(grammarInfo);
    }

    /**
     * Creates a new instance of the specified Java content interface.
     *
     * @param javaContentInterface the Class object of the javacontent interface to instantiate
     * @throws JAXBException if an error occurs, or if the specified interface is not known to this JAXBContext
     */
    public Object newInstance(Class javaContentInterface)
        throws JAXBException {
        return super.newInstance(javaContentInterface);
    }

    /**
     * Get the specified property. This method can only be used to get provider specific properties. Attempting to
     * get an undefined property will result in a PropertyException being thrown.
     *
     * @param name the name of the property to retrieve
     * @return the value of the requested property
     */
    public Object getProperty(String name)
        throws PropertyException {
        return super.getProperty(name);
    }

    /**
     * Set the specified property. Attempting to set an undefined property will result in a PropertyException being
     * thrown.
     *
     * @param name the name of the property to be set
     * @param value the value of the property to be set
     */
    public void setProperty(String name, Object value)
        throws PropertyException {
        super.setProperty(name, value);
    }

    /** Create a new ObtainFundingOppTextType object. */
    public ObtainFundingOppTextType createObtainFundingOppTextType()
        throws JAXBException {
        // Each factory method names its implementation class directly instead of looking it up in
        // defaultImplementations. When a type is added or renamed, update both the create method
        // and the static tables below, or the two will disagree.
        return new gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.ObtainFundingOppTextTypeImpl();
    }

    /** Create a new FundingOppSynopsisType object. */
    public FundingOppSynopsisType createFundingOppSynopsisType()
        throws JAXBException {
        return new gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.FundingOppSynopsisTypeImpl();
    }

    /** Create a new ApplicationsDueDate object. */
    public ApplicationsDueDate createApplicationsDueDate()
        throws JAXBException {
        return new gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.ApplicationsDueDateImpl();
    }

    /** Create a new ApplicationsDueDate object from the given Java content. */
    public ApplicationsDueDate createApplicationsDueDate(Date obj)
        throws JAXBException {
        // This overload builds the element with the given Date as its value. The no-argument
        // overload above leaves the value unset.
        return new gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.ApplicationsDueDateImpl(obj);
    }

    /** Create a new PostDate object. */
    public PostDate createPostDate()
        throws JAXBException {
        return new gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.PostDateImpl();
    }

    /** Create a new PostDate object from the given Java content. */
    public PostDate createPostDate(Date obj)
        throws JAXBException {
        return new gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.PostDateImpl(obj);
    }

    /** Create a new FundingOppModSynopsis object. */
    public FundingOppModSynopsis createFundingOppModSynopsis()
        throws JAXBException {
        return new gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.FundingOppModSynopsisImpl();
    }

    /** Create a new AgencyContactType object. */
    public AgencyContactType createAgencyContactType()
        throws JAXBException {
        return new gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.AgencyContactTypeImpl();
    }

    /** Create a new ObtainFundingOppText object. */
    public ObtainFundingOppText createObtainFundingOppText()
        throws JAXBException {
        return new gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.ObtainFundingOppTextImpl();
    }

    /** Create a new FundingOppModSynopsisType object. */
    public FundingOppModSynopsisType createFundingOppModSynopsisType()
        throws JAXBException {
        return new gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.FundingOppModSynopsisTypeImpl();
    }

    /** Create a new AgencyContact object. */
    public AgencyContact createAgencyContact()
        throws JAXBException {
        return new gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.AgencyContactImpl();
    }

    /** Create a new FundingOppSynopsis object. */
    public FundingOppSynopsis createFundingOppSynopsis()
        throws JAXBException {
        return new gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.FundingOppSynopsisImpl();
    }

    /** Create a new ArchiveDate object. */
    public ArchiveDate createArchiveDate()
        throws JAXBException {
        return new gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.ArchiveDateImpl();
    }

    /** Create a new ArchiveDate object from the given Java content. */
    public ArchiveDate createArchiveDate(Date obj)
        throws JAXBException {
        return new gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.ArchiveDateImpl(obj);
    }

    // Cache for the Class of this factory. It is assigned once while the grammarInfo initializer
    // runs.
    static Class objectFactoryClass;

    // URI: , Local: PostDate

    static Class postDateClass;

    // URI: , Local: ApplicationsDueDate

    static Class applicationsDueDateClass;

    // URI: , Local: FundingOppSynopsis

    static Class fundingOppSynopsisClass;

    // URI: , Local: ArchiveDate

    static Class archiveDateClass;

    // URI: , Local: ObtainFundingOppText

    static Class obtainFundingOppTextClass;

    // URI: , Local: FundingOppModSynopsis

    static Class fundingOppModSynopsisClass;

    // URI: , Local: AgencyContact

    static Class agencyContactClass;

    // The fields ending in 1 are separate caches for defaultImplementations, while the unsuffixed
    // fields serve rootTagMap. Both sets load the same class names through the same loader, so
    // each pair ends up holding the same Class object.
    static Class jaxbVersionClass;
    static Class obtainFundingOppTextTypeClass;
    static Class fundingOppSynopsisTypeClass;
    static Class applicationsDueDateClass1;
    static Class postDateClass1;
    static Class fundingOppModSynopsisClass1;
    static Class agencyContactTypeClass;
    static Class obtainFundingOppTextClass1;
    static Class fundingOppModSynopsisTypeClass;
    static Class agencyContactClass1;
    static Class fundingOppSynopsisClass1;
    static Class archiveDateClass1;
    // With capacity 16 and load factor 0.75 the threshold is 12. The 11 entries put below
    // therefore fit without a rehash, and a 13th entry would trigger the first resize.
    private static HashMap defaultImplementations = new HashMap(16, 0.75F);

    static {
        // During class initialization every cache field is still null, so each check here always
        // takes the load branch. Keys are interface Class objects; values are implementation class
        // names kept as Strings.
        defaultImplementations.put((obtainFundingOppTextTypeClass == null)
                                       ? (obtainFundingOppTextTypeClass = loadClass("gov.brivonia.apply.ifs.publish.mail.valueobjects.ObtainFundingOppTextType"))
                                       : obtainFundingOppTextTypeClass, "gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.ObtainFundingOppTextTypeImpl");
        defaultImplementations.put((fundingOppSynopsisTypeClass == null)
                                       ? (fundingOppSynopsisTypeClass = loadClass("gov.brivonia.apply.ifs.publish.mail.valueobjects.FundingOppSynopsisType"))
                                       : fundingOppSynopsisTypeClass, "gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.FundingOppSynopsisTypeImpl");
        defaultImplementations.put((applicationsDueDateClass1 == null)
                                       ? (applicationsDueDateClass1 = loadClass("gov.brivonia.apply.ifs.publish.mail.valueobjects.ApplicationsDueDate"))
                                       : applicationsDueDateClass1, "gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.ApplicationsDueDateImpl");
        defaultImplementations.put((postDateClass1 == null)
                                       ? (postDateClass1 = loadClass("gov.brivonia.apply.ifs.publish.mail.valueobjects.PostDate"))
                                       : postDateClass1, "gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.PostDateImpl");
        defaultImplementations.put((fundingOppModSynopsisClass1 == null)
                                       ? (fundingOppModSynopsisClass1 = loadClass("gov.brivonia.apply.ifs.publish.mail.valueobjects.FundingOppModSynopsis"))
                                       : fundingOppModSynopsisClass1, "gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.FundingOppModSynopsisImpl");
        defaultImplementations.put((agencyContactTypeClass == null)
                                       ? (agencyContactTypeClass = loadClass("gov.brivonia.apply.ifs.publish.mail.valueobjects.AgencyContactType"))
                                       : agencyContactTypeClass, "gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.AgencyContactTypeImpl");
        defaultImplementations.put((obtainFundingOppTextClass1 == null)
                                       ? (obtainFundingOppTextClass1 = loadClass("gov.brivonia.apply.ifs.publish.mail.valueobjects.ObtainFundingOppText"))
                                       : obtainFundingOppTextClass1, "gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.ObtainFundingOppTextImpl");
        defaultImplementations.put((fundingOppModSynopsisTypeClass == null)
                                       ? (fundingOppModSynopsisTypeClass = loadClass("gov.brivonia.apply.ifs.publish.mail.valueobjects.FundingOppModSynopsisType"))
                                       : fundingOppModSynopsisTypeClass,
                                   "gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.FundingOppModSynopsisTypeImpl");
        defaultImplementations.put((agencyContactClass1 == null)
                                       ? (agencyContactClass1 = loadClass("gov.brivonia.apply.ifs.publish.mail.valueobjects.AgencyContact"))
                                       : agencyContactClass1, "gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.AgencyContactImpl");
        defaultImplementations.put((fundingOppSynopsisClass1 == null)
                                       ? (fundingOppSynopsisClass1 = loadClass("gov.brivonia.apply.ifs.publish.mail.valueobjects.FundingOppSynopsis"))
                                       : fundingOppSynopsisClass1, "gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.FundingOppSynopsisImpl");
        defaultImplementations.put((archiveDateClass1 == null)
                                       ? (archiveDateClass1 = loadClass("gov.brivonia.apply.ifs.publish.mail.valueobjects.ArchiveDate"))
                                       : archiveDateClass1, "gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.ArchiveDateImpl");
    }

    // This map must be declared and filled before grammarInfo, because static initializers run in
    // textual order. If grammarInfo moved above it, GrammarInfoImpl would receive null.
    private static HashMap rootTagMap = new HashMap();

    static {
        // Only the seven element interfaces appear here; the ...Type interfaces are not root tags.
        // Local names must match the XML element names exactly, case included.
        rootTagMap.put(new javax.xml.namespace.QName("", "PostDate"),
                       (postDateClass == null)
                           ? (postDateClass = loadClass("gov.brivonia.apply.ifs.publish.mail.valueobjects.PostDate"))
                           : postDateClass);
        rootTagMap.put(new javax.xml.namespace.QName("", "ApplicationsDueDate"),
                       (applicationsDueDateClass == null)
                           ? (applicationsDueDateClass =
                                      loadClass("gov.brivonia.apply.ifs.publish.mail.valueobjects.ApplicationsDueDate"))
                           : applicationsDueDateClass);
        rootTagMap.put(new javax.xml.namespace.QName("", "FundingOppSynopsis"),
                       (fundingOppSynopsisClass == null)
                           ? (fundingOppSynopsisClass =
                                      loadClass("gov.brivonia.apply.ifs.publish.mail.valueobjects.FundingOppSynopsis"))
                           : fundingOppSynopsisClass);
        rootTagMap.put(new javax.xml.namespace.QName("", "ArchiveDate"),
                       (archiveDateClass == null)
                           ? (archiveDateClass = loadClass("gov.brivonia.apply.ifs.publish.mail.valueobjects.ArchiveDate"))
                           : archiveDateClass);
        rootTagMap.put(new javax.xml.namespace.QName("", "ObtainFundingOppText"),
                       (obtainFundingOppTextClass == null)
                           ? (obtainFundingOppTextClass =
                                      loadClass("gov.brivonia.apply.ifs.publish.mail.valueobjects.ObtainFundingOppText"))
                           : obtainFundingOppTextClass);
        rootTagMap.put(new javax.xml.namespace.QName("", "FundingOppModSynopsis"),
                       (fundingOppModSynopsisClass == null)
                           ? (fundingOppModSynopsisClass =
                                      loadClass("gov.brivonia.apply.ifs.publish.mail.valueobjects.FundingOppModSynopsis"))
                           : fundingOppModSynopsisClass);
        rootTagMap.put(new javax.xml.namespace.QName("", "AgencyContact"),
                       (agencyContactClass == null)
                           ? (agencyContactClass =
                                      loadClass("gov.brivonia.apply.ifs.publish.mail.valueobjects.AgencyContact"))
                           : agencyContactClass);
    }

    // the primary purpose of these static fields is to occupy the specified classes at the class load time.
    public static final GrammarInfo grammarInfo = new GrammarInfoImpl(rootTagMap, defaultImplementations,
                                                                      (objectFactoryClass == null)
                                                                          ? (objectFactoryClass =
                                                                                 loadClass("gov.brivonia.apply.ifs.publish.mail.valueobjects.ObjectFactory"))
                                                                          : objectFactoryClass);
    // This forces JAXBVersion to load during class initialization. If it is missing, loadClass
    // throws NoClassDefFoundError out of the static initializer. ObjectFactory then stays
    // unusable, and every later use also fails with NoClassDefFoundError.
    public static final Class version = (jaxbVersionClass == null)
        ? (jaxbVersionClass =
               loadClass("gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.JAXBVersion"))
        : jaxbVersionClass;

    // Static initializers cannot throw checked exceptions, so ClassNotFoundException is turned
    // into an Error here. Because it is an Error, the JVM passes it on as it is rather than
    // wrapping it in ExceptionInInitializerError.
    static Class loadClass(String className) {
        try {
            // The single-argument forName resolves through the class loader that loaded
            // ObjectFactory and also initializes the named class.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
