/*
 * Sets up the binding context for the RR_Budget schema classes: one class that creates empty
 * content objects and, as a DefaultJAXBContextImpl subclass, hands the runtime a GrammarInfoImpl.
 * That grammar records which implementation class backs each content interface and which interface
 * each top-level XML element maps to. During class initialization the two static maps are created
 * first, then grammarInfo is built over them, then the static block fills them; the constructor
 * passes that finished grammarInfo to the superclass. Interface Class objects are resolved by name
 * through loadClass and kept in static fields, so every later read reuses the first lookup. The
 * create methods instantiate implementation classes directly with new, while newInstance,
 * getProperty and setProperty hand their work to the superclass.
 */
package gov.brivonia.business.util.transform.rrbudget;

import gov.brivonia.business.util.transform.rrbudget.impl.AddressDataTypeImpl;
import gov.brivonia.business.util.transform.rrbudget.impl.AttachedFileDataTypeGlobImpl;
import gov.brivonia.business.util.transform.rrbudget.impl.AttachedFileDataTypeImpl;
import gov.brivonia.business.util.transform.rrbudget.impl.AttachmentGroupMin0Max100DataTypeImpl;
import gov.brivonia.business.util.transform.rrbudget.impl.AttachmentGroupMin1Max100DataTypeImpl;
import gov.brivonia.business.util.transform.rrbudget.impl.BudgetYear1DataTypeImpl;
import gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl;
import gov.brivonia.business.util.transform.rrbudget.impl.CFDADataTypeImpl;
import gov.brivonia.business.util.transform.rrbudget.impl.ContactPersonDataTypeImpl;
import gov.brivonia.business.util.transform.rrbudget.impl.FormVersionIdentifierImpl;
import gov.brivonia.business.util.transform.rrbudget.impl.HashValueImpl;
import gov.brivonia.business.util.transform.rrbudget.impl.HashValueTypeImpl;
import gov.brivonia.business.util.transform.rrbudget.impl.HumanNameDataTypeImpl;
import gov.brivonia.business.util.transform.rrbudget.impl.KeyPersonCompensationDataTypeImpl;
import gov.brivonia.business.util.transform.rrbudget.impl.KeyPersonDataTypeImpl;
import gov.brivonia.business.util.transform.rrbudget.impl.MultipleAttachmentDataTypeImpl;
import gov.brivonia.business.util.transform.rrbudget.impl.OrganizationContactPersonDataTypeImpl;
import gov.brivonia.business.util.transform.rrbudget.impl.OrganizationDataTypeImpl;
import gov.brivonia.business.util.transform.rrbudget.impl.OtherPersonnelDataTypeImpl;
import gov.brivonia.business.util.transform.rrbudget.impl.RRBudgetImpl;
import gov.brivonia.business.util.transform.rrbudget.impl.RRBudgetTypeImpl;
import gov.brivonia.business.util.transform.rrbudget.impl.SectACompensationDataTypeImpl;
import gov.brivonia.business.util.transform.rrbudget.impl.SectBCompensationDataTypeImpl;
import gov.brivonia.business.util.transform.rrbudget.impl.SingleAttachmentDataTypeImpl;

import javax.xml.bind.JAXBException;

/**
 * This class contains programmatic representations of XML Schema
 * content.  Programmatic representations (JAVA instances) of
 * schema derived content can be created by calling the newInstance
 * method here or by using the newInstance methods on the schema
 * derived classes.
 * 
 * 
 * @see javax.xml.bind.JAXBContext#createMarshaller
 * @see javax.xml.bind.JAXBContext#createUnmarshaller
 */
public class ObjectFactory
    extends gov.brivonia.business.util.transform.rrbudget.impl.runtime.DefaultJAXBContextImpl
{

    /**
     * Maps each content interface Class to the binary name of its implementation class, stored as
     * a String, so this map names implementation classes without loading them. The static block
     * puts 52 entries. Asking for capacity 71 with load factor 0.75 gives room for roughly 53
     * entries (71 × 0.75) before HashMap would grow, just above the 52 added. More entries would
     * only cost a resize, not a change in behaviour.
     */
    private static java.util.HashMap defaultImplementations = new java.util.HashMap(71, 0.75F);

    /**
     * Maps the qualified name of each element accepted as a document root to its content interface
     * Class. The static block puts three entries, so the default capacity is enough.
     */
    private static java.util.HashMap rootTagMap = new java.util.HashMap();

    // Class objects cached on first lookup through loadClass.
    static java.lang.Class objectFactoryClass;

    /**
     * Holds the Class read by the version field. It is filled during class initialization, like
     * the interface slots below.
     */
    static java.lang.Class jaxbVersionClass;

    static java.lang.Class humanNameDataTypeClass;

    /**
     * Read twice: once as a key in defaultImplementations and once as a value in rootTagMap. The
     * second read finds the Class already stored and skips loadClass.
     */
    static java.lang.Class formVersionIdentifierClass;

    static java.lang.Class participantTraineeSupportCostsTypeClass;

    static java.lang.Class attachedKeyPersonsTypeClass;

    static java.lang.Class undergraduateStudentsTypeClass;

    static java.lang.Class totalFundForAttachedKeyPersonsTypeClass;

    static java.lang.Class indirectCostsTypeClass;

    static java.lang.Class contactPersonDataTypeClass;

    static java.lang.Class travelTypeClass;

    static java.lang.Class budgetYear1DataTypeClass;

    static java.lang.Class equipmentTypeClass;

    static java.lang.Class sectBCompensationDataTypeClass;

    static java.lang.Class graduateStudentsTypeClass;

    static java.lang.Class multipleAttachmentDataTypeClass;

    static java.lang.Class hashValueTypeClass;

    static java.lang.Class organizationDataTypeClass;

    static java.lang.Class attachedFileDataTypeClass;

    static java.lang.Class addressDataTypeClass;

    static java.lang.Class otherPersonnelTypeClass;

    static java.lang.Class totalFundForAttachedEquipmentTypeClass;

    static java.lang.Class attachmentGroupMin1Max100DataTypeClass;

    static java.lang.Class otherDirectCostsTypeClass;

    /**
     * Slot for the HashValueType nested in AttachedFileDataTypeGlob. The top-level HashValueType
     * has its own slot, hashValueTypeClass, and the two are different Class objects.
     */
    static java.lang.Class attachedFileGlobHashValueTypeClass;

    static java.lang.Class cumulativeOtherDirectTypeClass;

    /**
     * Two different nested interfaces share the simple name OtherType. This slot is for the one
     * under ParticipantTraineeSupportCostsType, and othersOtherTypeClass is for the one under
     * OtherDirectCostsType$OthersType; the field names add the parent to tell them apart.
     */
    static java.lang.Class participantTraineeSupportCostsOtherTypeClass;

    static java.lang.Class attachmentGroupMin0Max100DataTypeClass;

    static java.lang.Class keyPersonsTypeClass;

    static java.lang.Class attachedFileDataTypeGlobClass;

    static java.lang.Class budgetYearDataTypeClass;

    /**
     * Used both as the key for RRBudgetImpl and as the root-element value in rootTagMap. The
     * second use reads the stored Class rather than calling loadClass again.
     */
    static java.lang.Class rRBudgetClass;

    static java.lang.Class indirectCostTypeClass;

    static java.lang.Class othersOtherTypeClass;

    static java.lang.Class cumulativeTravelsTypeClass;

    static java.lang.Class othersTypeClass;

    /**
     * FileLocationType nested in AttachedFileDataTypeGlob. attachedFileFileLocationTypeClass holds
     * the FileLocationType nested in AttachedFileDataType, and each maps to a different
     * implementation.
     */
    static java.lang.Class attachedFileGlobFileLocationTypeClass;

    static java.lang.Class keyPersonCompensationDataTypeClass;

    static java.lang.Class sectACompensationDataTypeClass;

    static java.lang.Class rRBudgetTypeClass;

    static java.lang.Class cfdaDataTypeClass;

    static java.lang.Class cumulativeTraineeTypeClass;

    static java.lang.Class otherPersonnelDataTypeClass;

    static java.lang.Class singleAttachmentDataTypeClass;

    static java.lang.Class postDocAssociatesTypeClass;

    static java.lang.Class budgetSummaryTypeClass;

    static java.lang.Class keyPersonDataTypeClass;

    /**
     * Read by both the defaultImplementations entry and the rootTagMap entry for HashValue.
     * HashValue is a separate interface from HashValueType.
     */
    static java.lang.Class hashValueClass;

    static java.lang.Class equipmentListTypeClass;

    static java.lang.Class attachedFileFileLocationTypeClass;

    static java.lang.Class organizationContactPersonDataTypeClass;

    static java.lang.Class cumulativeEquipmentsTypeClass;

    static java.lang.Class secretarialClericalTypeClass;

    static java.lang.Class additionalEquipmentsAttachmentTypeClass;

    /**
     * Static initializers run in textual order, so the two maps above already exist but are still
     * empty when their references are passed here; the static block below fills them afterwards.
     * Moving this declaration above the maps would pass null. Loading ObjectFactory by name here
     * is possible while ObjectFactory is still initializing, because Class.forName from the
     * initializing thread returns the class without waiting.
     */
    public final static gov.brivonia.business.util.transform.rrbudget.impl.runtime.GrammarInfo grammarInfo = new gov.brivonia.business.util.transform.rrbudget.impl.runtime.GrammarInfoImpl(rootTagMap, defaultImplementations, ((objectFactoryClass == null)?(objectFactoryClass = loadClass("gov.brivonia.business.util.transform.rrbudget.ObjectFactory")):objectFactoryClass));

    /**
     * Resolving JAXBVersion by name makes it a requirement for initializing this class. If it
     * cannot be found, loadClass throws NoClassDefFoundError and ObjectFactory fails to
     * initialize.
     */
    public final static java.lang.Class version = ((jaxbVersionClass == null)?(jaxbVersionClass = loadClass("gov.brivonia.business.util.transform.rrbudget.impl.JAXBVersion")):jaxbVersionClass);

    static {
        // Each put uses the check-then-assign idiom: if the slot is null, loadClass fills it, and
        // the value assigned is also the key. Every slot tested in this block is null on its first
        // test, so each interface is looked up exactly once. The value is a class name, not a
        // Class, so implementation classes are not loaded here.
        defaultImplementations.put(((humanNameDataTypeClass == null)?(humanNameDataTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.HumanNameDataType")):humanNameDataTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.HumanNameDataTypeImpl");
        defaultImplementations.put(((formVersionIdentifierClass == null)?(formVersionIdentifierClass = loadClass("gov.brivonia.business.util.transform.rrbudget.FormVersionIdentifier")):formVersionIdentifierClass), "gov.brivonia.business.util.transform.rrbudget.impl.FormVersionIdentifierImpl");
        // Nested interfaces are looked up by binary name, with '$' between the enclosing and
        // nested type, because Class.forName does not accept the dotted source form for member
        // types. Writing a '.' instead would make loadClass throw NoClassDefFoundError and stop
        // class initialization.
        defaultImplementations.put(((participantTraineeSupportCostsTypeClass == null)?(participantTraineeSupportCostsTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType$ParticipantTraineeSupportCostsType")):participantTraineeSupportCostsTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl$ParticipantTraineeSupportCostsTypeImpl");
        // With three levels, each level is joined by '$' on both sides. AttachedKeyPersonsType,
        // inside KeyPersonsType, inside BudgetYearDataType, maps to AttachedKeyPersonsTypeImpl,
        // inside KeyPersonsTypeImpl, inside BudgetYearDataTypeImpl.
        defaultImplementations.put(((attachedKeyPersonsTypeClass == null)?(attachedKeyPersonsTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType$KeyPersonsType$AttachedKeyPersonsType")):attachedKeyPersonsTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl$KeyPersonsTypeImpl$AttachedKeyPersonsTypeImpl");
        defaultImplementations.put(((undergraduateStudentsTypeClass == null)?(undergraduateStudentsTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType$OtherPersonnelType$UndergraduateStudentsType")):undergraduateStudentsTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl$OtherPersonnelTypeImpl$UndergraduateStudentsTypeImpl");
        defaultImplementations.put(((totalFundForAttachedKeyPersonsTypeClass == null)?(totalFundForAttachedKeyPersonsTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType$KeyPersonsType$TotalFundForAttachedKeyPersonsType")):totalFundForAttachedKeyPersonsTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl$KeyPersonsTypeImpl$TotalFundForAttachedKeyPersonsTypeImpl");
        defaultImplementations.put(((indirectCostsTypeClass == null)?(indirectCostsTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType$IndirectCostsType")):indirectCostsTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl$IndirectCostsTypeImpl");
        defaultImplementations.put(((contactPersonDataTypeClass == null)?(contactPersonDataTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.ContactPersonDataType")):contactPersonDataTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.ContactPersonDataTypeImpl");
        defaultImplementations.put(((travelTypeClass == null)?(travelTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType$TravelType")):travelTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl$TravelTypeImpl");
        // BudgetYear1DataType is a separate top-level interface from BudgetYearDataType, so it
        // gets its own entry and its own top-level implementation rather than a nested one.
        defaultImplementations.put(((budgetYear1DataTypeClass == null)?(budgetYear1DataTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.BudgetYear1DataType")):budgetYear1DataTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.BudgetYear1DataTypeImpl");
        defaultImplementations.put(((equipmentTypeClass == null)?(equipmentTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType$EquipmentType")):equipmentTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl$EquipmentTypeImpl");
        defaultImplementations.put(((sectBCompensationDataTypeClass == null)?(sectBCompensationDataTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.SectBCompensationDataType")):sectBCompensationDataTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.SectBCompensationDataTypeImpl");
        defaultImplementations.put(((graduateStudentsTypeClass == null)?(graduateStudentsTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType$OtherPersonnelType$GraduateStudentsType")):graduateStudentsTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl$OtherPersonnelTypeImpl$GraduateStudentsTypeImpl");
        defaultImplementations.put(((multipleAttachmentDataTypeClass == null)?(multipleAttachmentDataTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.MultipleAttachmentDataType")):multipleAttachmentDataTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.MultipleAttachmentDataTypeImpl");
        // The top-level HashValueType. The entry for the HashValueType nested in
        // AttachedFileDataTypeGlob is separate because its key is a different Class, so neither
        // overwrites the other.
        defaultImplementations.put(((hashValueTypeClass == null)?(hashValueTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.HashValueType")):hashValueTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.HashValueTypeImpl");
        defaultImplementations.put(((organizationDataTypeClass == null)?(organizationDataTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.OrganizationDataType")):organizationDataTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.OrganizationDataTypeImpl");
        defaultImplementations.put(((attachedFileDataTypeClass == null)?(attachedFileDataTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.AttachedFileDataType")):attachedFileDataTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.AttachedFileDataTypeImpl");
        defaultImplementations.put(((addressDataTypeClass == null)?(addressDataTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.AddressDataType")):addressDataTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.AddressDataTypeImpl");
        defaultImplementations.put(((otherPersonnelTypeClass == null)?(otherPersonnelTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType$OtherPersonnelType")):otherPersonnelTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl$OtherPersonnelTypeImpl");
        defaultImplementations.put(((totalFundForAttachedEquipmentTypeClass == null)?(totalFundForAttachedEquipmentTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType$EquipmentType$TotalFundForAttachedEquipmentType")):totalFundForAttachedEquipmentTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl$EquipmentTypeImpl$TotalFundForAttachedEquipmentTypeImpl");
        defaultImplementations.put(((attachmentGroupMin1Max100DataTypeClass == null)?(attachmentGroupMin1Max100DataTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.AttachmentGroupMin1Max100DataType")):attachmentGroupMin1Max100DataTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.AttachmentGroupMin1Max100DataTypeImpl");
        defaultImplementations.put(((otherDirectCostsTypeClass == null)?(otherDirectCostsTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType$OtherDirectCostsType")):otherDirectCostsTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl$OtherDirectCostsTypeImpl");
        // Keyed by the nested AttachedFileDataTypeGlob$HashValueType, whose implementation is
        // nested inside AttachedFileDataTypeGlobImpl, unlike the top-level HashValueTypeImpl.
        defaultImplementations.put(((attachedFileGlobHashValueTypeClass == null)?(attachedFileGlobHashValueTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.AttachedFileDataTypeGlob$HashValueType")):attachedFileGlobHashValueTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.AttachedFileDataTypeGlobImpl$HashValueTypeImpl");
        // Summary types sit under RRBudgetType, not BudgetYearDataType, so their implementations
        // are nested inside RRBudgetTypeImpl$BudgetSummaryTypeImpl.
        defaultImplementations.put(((cumulativeOtherDirectTypeClass == null)?(cumulativeOtherDirectTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.RRBudgetType$BudgetSummaryType$CumulativeOtherDirectType")):cumulativeOtherDirectTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeOtherDirectTypeImpl");
        defaultImplementations.put(((participantTraineeSupportCostsOtherTypeClass == null)?(participantTraineeSupportCostsOtherTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType$ParticipantTraineeSupportCostsType$OtherType")):participantTraineeSupportCostsOtherTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl$ParticipantTraineeSupportCostsTypeImpl$OtherTypeImpl");
        defaultImplementations.put(((attachmentGroupMin0Max100DataTypeClass == null)?(attachmentGroupMin0Max100DataTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.AttachmentGroupMin0Max100DataType")):attachmentGroupMin0Max100DataTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.AttachmentGroupMin0Max100DataTypeImpl");
        defaultImplementations.put(((keyPersonsTypeClass == null)?(keyPersonsTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType$KeyPersonsType")):keyPersonsTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl$KeyPersonsTypeImpl");
        defaultImplementations.put(((attachedFileDataTypeGlobClass == null)?(attachedFileDataTypeGlobClass = loadClass("gov.brivonia.business.util.transform.rrbudget.AttachedFileDataTypeGlob")):attachedFileDataTypeGlobClass), "gov.brivonia.business.util.transform.rrbudget.impl.AttachedFileDataTypeGlobImpl");
        defaultImplementations.put(((budgetYearDataTypeClass == null)?(budgetYearDataTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType")):budgetYearDataTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl");
        // RRBudget and RRBudgetType are different interfaces with different implementations. Only
        // RRBudget also appears in rootTagMap.
        defaultImplementations.put(((rRBudgetClass == null)?(rRBudgetClass = loadClass("gov.brivonia.business.util.transform.rrbudget.RRBudget")):rRBudgetClass), "gov.brivonia.business.util.transform.rrbudget.impl.RRBudgetImpl");
        defaultImplementations.put(((indirectCostTypeClass == null)?(indirectCostTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType$IndirectCostsType$IndirectCostType")):indirectCostTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl$IndirectCostsTypeImpl$IndirectCostTypeImpl");
        // Four levels deep: every enclosing type in the chain needs its own '$' in both names, or
        // the lookup fails.
        defaultImplementations.put(((othersOtherTypeClass == null)?(othersOtherTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType$OtherDirectCostsType$OthersType$OtherType")):othersOtherTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl$OtherDirectCostsTypeImpl$OthersTypeImpl$OtherTypeImpl");
        defaultImplementations.put(((cumulativeTravelsTypeClass == null)?(cumulativeTravelsTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.RRBudgetType$BudgetSummaryType$CumulativeTravelsType")):cumulativeTravelsTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeTravelsTypeImpl");
        defaultImplementations.put(((othersTypeClass == null)?(othersTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType$OtherDirectCostsType$OthersType")):othersTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl$OtherDirectCostsTypeImpl$OthersTypeImpl");
        defaultImplementations.put(((attachedFileGlobFileLocationTypeClass == null)?(attachedFileGlobFileLocationTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.AttachedFileDataTypeGlob$FileLocationType")):attachedFileGlobFileLocationTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.AttachedFileDataTypeGlobImpl$FileLocationTypeImpl");
        defaultImplementations.put(((keyPersonCompensationDataTypeClass == null)?(keyPersonCompensationDataTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.KeyPersonCompensationDataType")):keyPersonCompensationDataTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.KeyPersonCompensationDataTypeImpl");
        defaultImplementations.put(((sectACompensationDataTypeClass == null)?(sectACompensationDataTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.SectACompensationDataType")):sectACompensationDataTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.SectACompensationDataTypeImpl");
        // RRBudgetType has an implementation entry but no root entry, so a document whose
        // top-level tag named it would not be resolved through rootTagMap.
        defaultImplementations.put(((rRBudgetTypeClass == null)?(rRBudgetTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.RRBudgetType")):rRBudgetTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.RRBudgetTypeImpl");
        defaultImplementations.put(((cfdaDataTypeClass == null)?(cfdaDataTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.CFDADataType")):cfdaDataTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.CFDADataTypeImpl");
        defaultImplementations.put(((cumulativeTraineeTypeClass == null)?(cumulativeTraineeTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.RRBudgetType$BudgetSummaryType$CumulativeTraineeType")):cumulativeTraineeTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeTraineeTypeImpl");
        defaultImplementations.put(((otherPersonnelDataTypeClass == null)?(otherPersonnelDataTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.OtherPersonnelDataType")):otherPersonnelDataTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.OtherPersonnelDataTypeImpl");
        defaultImplementations.put(((singleAttachmentDataTypeClass == null)?(singleAttachmentDataTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.SingleAttachmentDataType")):singleAttachmentDataTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.SingleAttachmentDataTypeImpl");
        defaultImplementations.put(((postDocAssociatesTypeClass == null)?(postDocAssociatesTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType$OtherPersonnelType$PostDocAssociatesType")):postDocAssociatesTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl$OtherPersonnelTypeImpl$PostDocAssociatesTypeImpl");
        defaultImplementations.put(((budgetSummaryTypeClass == null)?(budgetSummaryTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.RRBudgetType$BudgetSummaryType")):budgetSummaryTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.RRBudgetTypeImpl$BudgetSummaryTypeImpl");
        defaultImplementations.put(((keyPersonDataTypeClass == null)?(keyPersonDataTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.KeyPersonDataType")):keyPersonDataTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.KeyPersonDataTypeImpl");
        // HashValue and HashValueType are separate top-level interfaces with separate
        // implementations. HashValue is also registered as a root element below.
        defaultImplementations.put(((hashValueClass == null)?(hashValueClass = loadClass("gov.brivonia.business.util.transform.rrbudget.HashValue")):hashValueClass), "gov.brivonia.business.util.transform.rrbudget.impl.HashValueImpl");
        defaultImplementations.put(((equipmentListTypeClass == null)?(equipmentListTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType$EquipmentType$EquipmentListType")):equipmentListTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl$EquipmentTypeImpl$EquipmentListTypeImpl");
        defaultImplementations.put(((attachedFileFileLocationTypeClass == null)?(attachedFileFileLocationTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.AttachedFileDataType$FileLocationType")):attachedFileFileLocationTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.AttachedFileDataTypeImpl$FileLocationTypeImpl");
        defaultImplementations.put(((organizationContactPersonDataTypeClass == null)?(organizationContactPersonDataTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.OrganizationContactPersonDataType")):organizationContactPersonDataTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.OrganizationContactPersonDataTypeImpl");
        defaultImplementations.put(((cumulativeEquipmentsTypeClass == null)?(cumulativeEquipmentsTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.RRBudgetType$BudgetSummaryType$CumulativeEquipmentsType")):cumulativeEquipmentsTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeEquipmentsTypeImpl");
        defaultImplementations.put(((secretarialClericalTypeClass == null)?(secretarialClericalTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType$OtherPersonnelType$SecretarialClericalType")):secretarialClericalTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl$OtherPersonnelTypeImpl$SecretarialClericalTypeImpl");
        // This is the last implementation entry. The map now holds 52 pairs, one for every
        // interface slot; objectFactoryClass and jaxbVersionClass are the only two slots not used
        // as keys.
        defaultImplementations.put(((additionalEquipmentsAttachmentTypeClass == null)?(additionalEquipmentsAttachmentTypeClass = loadClass("gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType$EquipmentType$AdditionalEquipmentsAttachmentType")):additionalEquipmentsAttachmentTypeClass), "gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl$EquipmentTypeImpl$AdditionalEquipmentsAttachmentTypeImpl");
        // Maps the RR_Budget element in the form's namespace to the RRBudget interface. Only the
        // three elements listed here are mapped from a top-level tag by this table.
        rootTagMap.put(new javax.xml.namespace.QName("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "RR_Budget"), ((rRBudgetClass == null)?(rRBudgetClass = loadClass("gov.brivonia.business.util.transform.rrbudget.RRBudget")):rRBudgetClass));
        // The other two root elements share a second namespace. QName equality compares namespace
        // URI and local part and ignores the prefix, so the same local name under another
        // namespace would not match these entries.
        rootTagMap.put(new javax.xml.namespace.QName("http://apply.brivonia.gov/system/Global-V1.0", "FormVersionIdentifier"), ((formVersionIdentifierClass == null)?(formVersionIdentifierClass = loadClass("gov.brivonia.business.util.transform.rrbudget.FormVersionIdentifier")):formVersionIdentifierClass));
        rootTagMap.put(new javax.xml.namespace.QName("http://apply.brivonia.gov/system/Global-V1.0", "HashValue"), ((hashValueClass == null)?(hashValueClass = loadClass("gov.brivonia.business.util.transform.rrbudget.HashValue")):hashValueClass));
    }

    /**
     * Every instance shares the one static grammarInfo. Class initialization finishes before any
     * constructor runs, so the superclass always gets the grammar with both maps already filled.
     */
    public ObjectFactory() {
        super(grammarInfo);
    }

    /**
     * 
     * @param javaContentInterface
     *     the java content interface to instantiate
     * @throws JAXBException
     */
    public java.lang.Object newInstance(java.lang.Class javaContentInterface)
        throws javax.xml.bind.JAXBException
    {
        // Passes the request straight to DefaultJAXBContextImpl with no checks of its own. The
        // create methods below do not go through this call.
        return super.newInstance(javaContentInterface);
    }

    /**
     * 
     * @param name
     *     the property name
     * @throws javax.xml.bind.PropertyException
     */
    public java.lang.Object getProperty(java.lang.String name)
        throws javax.xml.bind.PropertyException
    {
        // Forwards unchanged. Which property names are accepted, and when PropertyException is
        // thrown, is decided by the superclass.
        return super.getProperty(name);
    }

    /**
     * 
     * @param name
     *     the property name
     * @throws javax.xml.bind.PropertyException
     */
    public void setProperty(java.lang.String name, java.lang.Object value)
        throws javax.xml.bind.PropertyException
    {
        // Forwards unchanged, like getProperty. This class has no fields for properties, so any
        // value that is kept is kept by the superclass.
        super.setProperty(name, value);
    }

    /**
     * Create an instance of HumanNameDataType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public HumanNameDataType createHumanNameDataType()
        throws JAXBException
    {
        // Builds a new implementation object on every call; nothing is cached or shared between
        // calls. The implementation class is written here directly and does not come from
        // defaultImplementations.
        return new HumanNameDataTypeImpl();
    }

    /**
     * Create an instance of FormVersionIdentifier
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public FormVersionIdentifier createFormVersionIdentifier()
        throws JAXBException
    {
        // Overloaded with the String form below. This one passes no value to the constructor.
        return new FormVersionIdentifierImpl();
    }

    /**
     * Create an instance of FormVersionIdentifier
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public FormVersionIdentifier createFormVersionIdentifier(java.lang.String value)
        throws JAXBException
    {
        // The String goes to the implementation constructor with no check here, so null or empty
        // input reaches it unchanged.
        return new FormVersionIdentifierImpl(value);
    }

    /**
     * Create an instance of BudgetYearDataType$ParticipantTraineeSupportCostsType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public BudgetYearDataType.ParticipantTraineeSupportCostsType createBudgetYearDataTypeParticipantTraineeSupportCostsType()
        throws JAXBException
    {
        // Creating a nested implementation with a qualified new and no enclosing instance compiles
        // only because ParticipantTraineeSupportCostsTypeImpl is a static nested class. It needs
        // no BudgetYearDataTypeImpl object.
        return new BudgetYearDataTypeImpl.ParticipantTraineeSupportCostsTypeImpl();
    }

    /**
     * Create an instance of BudgetYearDataType$KeyPersonsType$AttachedKeyPersonsType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public BudgetYearDataType.KeyPersonsType.AttachedKeyPersonsType createBudgetYearDataTypeKeyPersonsTypeAttachedKeyPersonsType()
        throws JAXBException
    {
        // The innermost implementation is built on its own, and the result is not attached to any
        // parent object here. It is returned by itself for the caller to place.
        return new BudgetYearDataTypeImpl.KeyPersonsTypeImpl.AttachedKeyPersonsTypeImpl();
    }

    /**
     * Create an instance of BudgetYearDataType$OtherPersonnelType$UndergraduateStudentsType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public BudgetYearDataType.OtherPersonnelType.UndergraduateStudentsType createBudgetYearDataTypeOtherPersonnelTypeUndergraduateStudentsType()
        throws JAXBException
    {
        // Returned as the interface type, so callers depend only on UndergraduateStudentsType and
        // not on the implementation class named here.
        return new BudgetYearDataTypeImpl.OtherPersonnelTypeImpl.UndergraduateStudentsTypeImpl();
    }

    /**
     * Create an instance of BudgetYearDataType$KeyPersonsType$TotalFundForAttachedKeyPersonsType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public BudgetYearDataType.KeyPersonsType.TotalFundForAttachedKeyPersonsType createBudgetYearDataTypeKeyPersonsTypeTotalFundForAttachedKeyPersonsType()
        throws JAXBException
    {
        // This method and the defaultImplementations entry for the same interface each name
        // TotalFundForAttachedKeyPersonsTypeImpl on their own. Changing the implementation means
        // editing both, since neither reads the other.
        return new BudgetYearDataTypeImpl.KeyPersonsTypeImpl.TotalFundForAttachedKeyPersonsTypeImpl();
    }

    /**
     * Create an instance of BudgetYearDataType$IndirectCostsType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public BudgetYearDataType.IndirectCostsType createBudgetYearDataTypeIndirectCostsType()
        throws JAXBException
    {
        // Creates the outer IndirectCostsType. The nested IndirectCostType has its own create
        // method further down and is not created as part of this call.
        return new BudgetYearDataTypeImpl.IndirectCostsTypeImpl();
    }

    /**
     * Create an instance of ContactPersonDataType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public ContactPersonDataType createContactPersonDataType()
        throws JAXBException
    {
        // ContactPersonDataType and OrganizationContactPersonDataType are separate interfaces with
        // separate create methods and implementations.
        return new ContactPersonDataTypeImpl();
    }

    /**
     * Create an instance of BudgetYearDataType$TravelType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public BudgetYearDataType.TravelType createBudgetYearDataTypeTravelType()
        throws JAXBException
    {
        // A fresh instance every call, as with the other create methods; two calls never return
        // the same object.
        return new BudgetYearDataTypeImpl.TravelTypeImpl();
    }

    /**
     * Create an instance of BudgetYear1DataType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public BudgetYear1DataType createBudgetYear1DataType()
        throws JAXBException
    {
        // Returns the top-level BudgetYear1DataTypeImpl, not a nested class, matching its entry in
        // defaultImplementations.
        return new BudgetYear1DataTypeImpl();
    }

    /**
     * Create an instance of BudgetYearDataType$EquipmentType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public BudgetYearDataType.EquipmentType createBudgetYearDataTypeEquipmentType()
        throws JAXBException
    {
        // Creates only the outer EquipmentType. Its nested types (EquipmentListType,
        // TotalFundForAttachedEquipmentType, AdditionalEquipmentsAttachmentType) each have their
        // own create method.
        return new BudgetYearDataTypeImpl.EquipmentTypeImpl();
    }

    /**
     * Create an instance of SectBCompensationDataType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public SectBCompensationDataType createSectBCompensationDataType()
        throws JAXBException
    {
        return new SectBCompensationDataTypeImpl();
    }

    /**
     * Create an instance of BudgetYearDataType$OtherPersonnelType$GraduateStudentsType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public BudgetYearDataType.OtherPersonnelType.GraduateStudentsType createBudgetYearDataTypeOtherPersonnelTypeGraduateStudentsType()
        throws JAXBException
    {
        // Static nested implementation, two levels deep. It is built without any
        // OtherPersonnelTypeImpl instance.
        return new BudgetYearDataTypeImpl.OtherPersonnelTypeImpl.GraduateStudentsTypeImpl();
    }

    /**
     * Create an instance of MultipleAttachmentDataType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public MultipleAttachmentDataType createMultipleAttachmentDataType()
        throws JAXBException
    {
        // The interface is named for multiple attachments; this method returns one new, separate
        // container object each time.
        return new MultipleAttachmentDataTypeImpl();
    }

    /**
     * Create an instance of HashValueType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public HashValueType createHashValueType()
        throws JAXBException
    {
        // Creates the top-level HashValueType. For the one nested in AttachedFileDataTypeGlob, use
        // createAttachedFileDataTypeGlobHashValueType instead.
        return new HashValueTypeImpl();
    }

    /**
     * Create an instance of OrganizationDataType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public OrganizationDataType createOrganizationDataType()
        throws JAXBException
    {
        return new OrganizationDataTypeImpl();
    }

    /**
     * Create an instance of AttachedFileDataType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public AttachedFileDataType createAttachedFileDataType()
        throws JAXBException
    {
        // Creates AttachedFileDataType itself. Its nested FileLocationType comes from
        // createAttachedFileDataTypeFileLocationType.
        return new AttachedFileDataTypeImpl();
    }

    /**
     * Create an instance of AddressDataType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public AddressDataType createAddressDataType()
        throws JAXBException
    {
        return new AddressDataTypeImpl();
    }

    /**
     * Create an instance of BudgetYearDataType$OtherPersonnelType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public BudgetYearDataType.OtherPersonnelType createBudgetYearDataTypeOtherPersonnelType()
        throws JAXBException
    {
        // Creates the outer OtherPersonnelType. This is distinct from the top-level
        // OtherPersonnelDataType created by createOtherPersonnelDataType.
        return new BudgetYearDataTypeImpl.OtherPersonnelTypeImpl();
    }

    /**
     * Create an instance of BudgetYearDataType$EquipmentType$TotalFundForAttachedEquipmentType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public BudgetYearDataType.EquipmentType.TotalFundForAttachedEquipmentType createBudgetYearDataTypeEquipmentTypeTotalFundForAttachedEquipmentType()
        throws JAXBException
    {
        return new BudgetYearDataTypeImpl.EquipmentTypeImpl.TotalFundForAttachedEquipmentTypeImpl();
    }

    /**
     * Create an instance of AttachmentGroupMin1Max100DataType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public AttachmentGroupMin1Max100DataType createAttachmentGroupMin1Max100DataType()
        throws JAXBException
    {
        // The Min1 and Min0 attachment-group interfaces are separate types. Each create method
        // returns only its own implementation, and one cannot stand in for the other.
        return new AttachmentGroupMin1Max100DataTypeImpl();
    }

    /**
     * Create an instance of BudgetYearDataType$OtherDirectCostsType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public BudgetYearDataType.OtherDirectCostsType createBudgetYearDataTypeOtherDirectCostsType()
        throws JAXBException
    {
        return new BudgetYearDataTypeImpl.OtherDirectCostsTypeImpl();
    }

    /**
     * Create an instance of AttachedFileDataTypeGlob$HashValueType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public AttachedFileDataTypeGlob.HashValueType createAttachedFileDataTypeGlobHashValueType()
        throws JAXBException
    {
        // Returns the nested AttachedFileDataTypeGlobImpl.HashValueTypeImpl. Its type is
        // AttachedFileDataTypeGlob.HashValueType, which is not assignable to the top-level
        // HashValueType.
        return new AttachedFileDataTypeGlobImpl.HashValueTypeImpl();
    }

    /**
     * Create an instance of RRBudgetType$BudgetSummaryType$CumulativeOtherDirectType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public RRBudgetType.BudgetSummaryType.CumulativeOtherDirectType createRRBudgetTypeBudgetSummaryTypeCumulativeOtherDirectType()
        throws JAXBException
    {
        // Summary implementations are nested two levels under RRBudgetTypeImpl, so the qualified
        // new names both enclosing implementation classes.
        return new RRBudgetTypeImpl.BudgetSummaryTypeImpl.CumulativeOtherDirectTypeImpl();
    }

    /**
     * Create an instance of BudgetYearDataType$ParticipantTraineeSupportCostsType$OtherType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public BudgetYearDataType.ParticipantTraineeSupportCostsType.OtherType createBudgetYearDataTypeParticipantTraineeSupportCostsTypeOtherType()
        throws JAXBException
    {
        // Creates the OtherType under ParticipantTraineeSupportCostsType. The OtherType under
        // OtherDirectCostsType$OthersType is a different interface, with its own create method.
        return new BudgetYearDataTypeImpl.ParticipantTraineeSupportCostsTypeImpl.OtherTypeImpl();
    }

    /**
     * Create an instance of AttachmentGroupMin0Max100DataType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public AttachmentGroupMin0Max100DataType createAttachmentGroupMin0Max100DataType()
        throws JAXBException
    {
        return new AttachmentGroupMin0Max100DataTypeImpl();
    }

    /**
     * Create an instance of BudgetYearDataType$KeyPersonsType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public BudgetYearDataType.KeyPersonsType createBudgetYearDataTypeKeyPersonsType()
        throws JAXBException
    {
        // Creates only KeyPersonsType. AttachedKeyPersonsType and
        // TotalFundForAttachedKeyPersonsType, nested inside it, have their own create methods.
        return new BudgetYearDataTypeImpl.KeyPersonsTypeImpl();
    }

    /**
     * Create an instance of AttachedFileDataTypeGlob
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public AttachedFileDataTypeGlob createAttachedFileDataTypeGlob()
        throws JAXBException
    {
        return new AttachedFileDataTypeGlobImpl();
    }

    /**
     * Create an instance of BudgetYearDataType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public BudgetYearDataType createBudgetYearDataType()
        throws JAXBException
    {
        // Creates the general BudgetYearDataType. BudgetYear1DataType has its own method and
        // implementation.
        return new BudgetYearDataTypeImpl();
    }

    /**
     * Create an instance of RRBudget
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public RRBudget createRRBudget()
        throws JAXBException
    {
        // Creates RRBudget, the interface that rootTagMap associates with the RR_Budget root
        // element.
        return new RRBudgetImpl();
    }

    /**
     * Create an instance of BudgetYearDataType$IndirectCostsType$IndirectCostType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public BudgetYearDataType.IndirectCostsType.IndirectCostType createBudgetYearDataTypeIndirectCostsTypeIndirectCostType()
        throws JAXBException
    {
        // Inner IndirectCostType, a static nested class of IndirectCostsTypeImpl. Note the
        // singular Cost here and the plural Costs in the enclosing type.
        return new BudgetYearDataTypeImpl.IndirectCostsTypeImpl.IndirectCostTypeImpl();
    }

    /**
     * Create an instance of BudgetYearDataType$OtherDirectCostsType$OthersType$OtherType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public BudgetYearDataType.OtherDirectCostsType.OthersType.OtherType createBudgetYearDataTypeOtherDirectCostsTypeOthersTypeOtherType()
        throws JAXBException
    {
        // Four-level static nesting: the qualified new spells out all three enclosing
        // implementation classes, and no instance of any of them is needed.
        return new BudgetYearDataTypeImpl.OtherDirectCostsTypeImpl.OthersTypeImpl.OtherTypeImpl();
    }

    /**
     * Create an instance of RRBudgetType$BudgetSummaryType$CumulativeTravelsType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public RRBudgetType.BudgetSummaryType.CumulativeTravelsType createRRBudgetTypeBudgetSummaryTypeCumulativeTravelsType()
        throws JAXBException
    {
        return new RRBudgetTypeImpl.BudgetSummaryTypeImpl.CumulativeTravelsTypeImpl();
    }

    /**
     * Create an instance of BudgetYearDataType$OtherDirectCostsType$OthersType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public BudgetYearDataType.OtherDirectCostsType.OthersType createBudgetYearDataTypeOtherDirectCostsTypeOthersType()
        throws JAXBException
    {
        return new BudgetYearDataTypeImpl.OtherDirectCostsTypeImpl.OthersTypeImpl();
    }

    /**
     * Create an instance of AttachedFileDataTypeGlob$FileLocationType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public AttachedFileDataTypeGlob.FileLocationType createAttachedFileDataTypeGlobFileLocationType()
        throws JAXBException
    {
        // Nested FileLocationType of AttachedFileDataTypeGlob. It is a different type from the
        // FileLocationType under AttachedFileDataType.
        return new AttachedFileDataTypeGlobImpl.FileLocationTypeImpl();
    }

    /**
     * Create an instance of KeyPersonCompensationDataType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public KeyPersonCompensationDataType createKeyPersonCompensationDataType()
        throws JAXBException
    {
        return new KeyPersonCompensationDataTypeImpl();
    }

    /**
     * Create an instance of SectACompensationDataType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public SectACompensationDataType createSectACompensationDataType()
        throws JAXBException
    {
        return new SectACompensationDataTypeImpl();
    }

    /**
     * Create an instance of RRBudgetType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public RRBudgetType createRRBudgetType()
        throws JAXBException
    {
        // Creates RRBudgetType, which is not a root element in rootTagMap, unlike RRBudget.
        return new RRBudgetTypeImpl();
    }

    /**
     * Create an instance of CFDADataType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public CFDADataType createCFDADataType()
        throws JAXBException
    {
        return new CFDADataTypeImpl();
    }

    /**
     * Create an instance of RRBudgetType$BudgetSummaryType$CumulativeTraineeType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public RRBudgetType.BudgetSummaryType.CumulativeTraineeType createRRBudgetTypeBudgetSummaryTypeCumulativeTraineeType()
        throws JAXBException
    {
        // Another summary type nested under RRBudgetTypeImpl$BudgetSummaryTypeImpl, built
        // independently of any summary instance.
        return new RRBudgetTypeImpl.BudgetSummaryTypeImpl.CumulativeTraineeTypeImpl();
    }

    /**
     * Create an instance of OtherPersonnelDataType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public OtherPersonnelDataType createOtherPersonnelDataType()
        throws JAXBException
    {
        return new OtherPersonnelDataTypeImpl();
    }

    /**
     * Create an instance of SingleAttachmentDataType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public SingleAttachmentDataType createSingleAttachmentDataType()
        throws JAXBException
    {
        return new SingleAttachmentDataTypeImpl();
    }

    /**
     * Create an instance of BudgetYearDataType$OtherPersonnelType$PostDocAssociatesType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public BudgetYearDataType.OtherPersonnelType.PostDocAssociatesType createBudgetYearDataTypeOtherPersonnelTypePostDocAssociatesType()
        throws JAXBException
    {
        // Static nested implementation under OtherPersonnelTypeImpl, like the other
        // personnel-category types.
        return new BudgetYearDataTypeImpl.OtherPersonnelTypeImpl.PostDocAssociatesTypeImpl();
    }

    /**
     * Create an instance of RRBudgetType$BudgetSummaryType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public RRBudgetType.BudgetSummaryType createRRBudgetTypeBudgetSummaryType()
        throws JAXBException
    {
        // Creates the outer BudgetSummaryType alone. The cumulative types nested in it each need
        // their own create call.
        return new RRBudgetTypeImpl.BudgetSummaryTypeImpl();
    }

    /**
     * Create an instance of KeyPersonDataType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public KeyPersonDataType createKeyPersonDataType()
        throws JAXBException
    {
        return new KeyPersonDataTypeImpl();
    }

    /**
     * Create an instance of HashValue
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public HashValue createHashValue()
        throws JAXBException
    {
        // Creates HashValue, one of the three interfaces registered as a root element in
        // rootTagMap.
        return new HashValueImpl();
    }

    /**
     * Create an instance of BudgetYearDataType$EquipmentType$EquipmentListType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public BudgetYearDataType.EquipmentType.EquipmentListType createBudgetYearDataTypeEquipmentTypeEquipmentListType()
        throws JAXBException
    {
        return new BudgetYearDataTypeImpl.EquipmentTypeImpl.EquipmentListTypeImpl();
    }

    /**
     * Create an instance of AttachedFileDataType$FileLocationType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public AttachedFileDataType.FileLocationType createAttachedFileDataTypeFileLocationType()
        throws JAXBException
    {
        // Returns the FileLocationType nested in AttachedFileDataType, built from
        // AttachedFileDataTypeImpl's static nested class.
        return new AttachedFileDataTypeImpl.FileLocationTypeImpl();
    }

    /**
     * Create an instance of OrganizationContactPersonDataType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public OrganizationContactPersonDataType createOrganizationContactPersonDataType()
        throws JAXBException
    {
        // Separate from createContactPersonDataType. Each returns its own implementation class.
        return new OrganizationContactPersonDataTypeImpl();
    }

    /**
     * Create an instance of RRBudgetType$BudgetSummaryType$CumulativeEquipmentsType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public RRBudgetType.BudgetSummaryType.CumulativeEquipmentsType createRRBudgetTypeBudgetSummaryTypeCumulativeEquipmentsType()
        throws JAXBException
    {
        // Last of the summary types under RRBudgetTypeImpl; a new object every call.
        return new RRBudgetTypeImpl.BudgetSummaryTypeImpl.CumulativeEquipmentsTypeImpl();
    }

    /**
     * Create an instance of BudgetYearDataType$OtherPersonnelType$SecretarialClericalType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public BudgetYearDataType.OtherPersonnelType.SecretarialClericalType createBudgetYearDataTypeOtherPersonnelTypeSecretarialClericalType()
        throws JAXBException
    {
        return new BudgetYearDataTypeImpl.OtherPersonnelTypeImpl.SecretarialClericalTypeImpl();
    }

    /**
     * Create an instance of BudgetYearDataType$EquipmentType$AdditionalEquipmentsAttachmentType
     * 
     * @throws JAXBException
     *     if an error occurs
     */
    public BudgetYearDataType.EquipmentType.AdditionalEquipmentsAttachmentType createBudgetYearDataTypeEquipmentTypeAdditionalEquipmentsAttachmentType()
        throws JAXBException
    {
        // Third nested equipment type. Like its siblings, it is created on its own, not through
        // createBudgetYearDataTypeEquipmentType.
        return new BudgetYearDataTypeImpl.EquipmentTypeImpl.AdditionalEquipmentsAttachmentTypeImpl();
    }

    /**
     * 
     * @throws NoClassDefFoundError
     *     If the class cannot be found
     */
    static java.lang.Class loadClass(java.lang.String className) {
        try {
            // One-argument Class.forName uses the class loader that loaded ObjectFactory and
            // initializes the named class. Looking up a type by name therefore also runs its
            // static initializers, if it has any.
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            // ClassNotFoundException is checked, so it is rethrown as the unchecked
            // NoClassDefFoundError. That lets loadClass be called from field initializers and the
            // static block. Only the message is carried over. Because this is an Error, class
            // initialization rethrows it unwrapped instead of wrapping it in
            // ExceptionInInitializerError, and later uses of ObjectFactory then fail with
            // NoClassDefFoundError.
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

}
