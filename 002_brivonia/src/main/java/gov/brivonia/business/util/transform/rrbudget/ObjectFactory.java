/*
 * Builds and exposes the binding metadata and object constructors for the RR budget form's XML
 * types. A static initializer fills one table that maps each content or element interface to the
 * binary name of its implementation class, and a second table that maps the three root element
 * qualified names to their element interfaces. Both tables are wrapped in one shared grammarInfo,
 * which every instance hands to its parent context in the constructor. The create methods build
 * implementation objects directly with new, so they and the name table record the same
 * interface-to-class pairs twice and must be edited together.
 */
package gov.brivonia.business.util.transform.rrbudget;

import gov.brivonia.business.util.transform.rrbudget.impl.JAXBVersion;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.DefaultJAXBContextImpl;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.GrammarInfo;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.GrammarInfoImpl;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;
import javax.xml.namespace.QName;

/**
 * This class exposes <tt>createXYZ</tt> methods to create new instances of
 * generated content interfaces and element interfaces.
 */
public class ObjectFactory extends DefaultJAXBContextImpl {

	/**
	 * Tells the content interface which implClass implements it.
	 */
	private static HashMap<Class,String> defaultImplementations = new HashMap<Class,String>(71,0.75F);
	/**
	 * Maps root element names to their element interfaces.
	 */
	private static HashMap<QName,Class> rootTagMap = new HashMap<QName,Class>();

	/** Grammar information built from the maps above. */
	public static final GrammarInfo grammarInfo = new GrammarInfoImpl(rootTagMap,defaultImplementations,ObjectFactory.class);

	/**
	 * Version of the JAXB RI used to produce this ObjectFactory.
	 */
	public static final Class version = JAXBVersion.class;

	static {
		// Static initializers run in textual order, so grammarInfo above was already constructed
		// with references to these two maps while they were still empty; this block then fills
		// them, and it finishes before any constructor of this class can run. Keys are interface
		// Class objects and values are implementation names in binary form, where $ separates a
		// nested class from its outer class, the form Class.forName accepts. With the map's
		// capacity of 71 and load factor 0.75, the resize threshold is at least 53, above the 52
		// entries put here.
		defaultImplementations.put(gov.brivonia.business.util.transform.rrbudget.HumanNameDataType.class,
				"gov.brivonia.business.util.transform.rrbudget.impl.HumanNameDataTypeImpl");
		// FormVersionIdentifier is also a root element in rootTagMap below, so this entry is the
		// second step when that element name is resolved to an implementation.
		defaultImplementations.put(gov.brivonia.business.util.transform.rrbudget.FormVersionIdentifier.class,
				"gov.brivonia.business.util.transform.rrbudget.impl.FormVersionIdentifierImpl");
		// Each nested interface is keyed by its own Class object, and the value spells each
		// nesting level with $, here
		// BudgetYearDataTypeImpl$ParticipantTraineeSupportCostsTypeImpl; a dot in place of the $
		// would not name the nested class.
		defaultImplementations
				.put(gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType.ParticipantTraineeSupportCostsType.class,
						"gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl$ParticipantTraineeSupportCostsTypeImpl");
		// Two levels deep: the value walks BudgetYearDataTypeImpl, then KeyPersonsTypeImpl, then
		// AttachedKeyPersonsTypeImpl, mirroring the interface path in the key one level for one
		// level.
		defaultImplementations
				.put(gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType.KeyPersonsType.AttachedKeyPersonsType.class,
						"gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl$KeyPersonsTypeImpl$AttachedKeyPersonsTypeImpl");
		defaultImplementations
				.put(gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType.OtherPersonnelType.UndergraduateStudentsType.class,
						"gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl$OtherPersonnelTypeImpl$UndergraduateStudentsTypeImpl");
		defaultImplementations
				.put(gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType.KeyPersonsType.TotalFundForAttachedKeyPersonsType.class,
						"gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl$KeyPersonsTypeImpl$TotalFundForAttachedKeyPersonsTypeImpl");
		defaultImplementations
				.put(gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType.IndirectCostsType.class,
						"gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl$IndirectCostsTypeImpl");
		defaultImplementations.put(gov.brivonia.business.util.transform.rrbudget.ContactPersonDataType.class,
				"gov.brivonia.business.util.transform.rrbudget.impl.ContactPersonDataTypeImpl");
		defaultImplementations.put(gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType.TravelType.class,
				"gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl$TravelTypeImpl");
		// BudgetYear1DataType is a separate top-level interface with its own implementation, not a
		// member of BudgetYearDataType, so it needs its own entry beside the one for
		// BudgetYearDataType further down.
		defaultImplementations.put(gov.brivonia.business.util.transform.rrbudget.BudgetYear1DataType.class,
				"gov.brivonia.business.util.transform.rrbudget.impl.BudgetYear1DataTypeImpl");
		defaultImplementations.put(gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType.EquipmentType.class,
				"gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl$EquipmentTypeImpl");
		defaultImplementations.put(gov.brivonia.business.util.transform.rrbudget.SectBCompensationDataType.class,
				"gov.brivonia.business.util.transform.rrbudget.impl.SectBCompensationDataTypeImpl");
		defaultImplementations
				.put(gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType.OtherPersonnelType.GraduateStudentsType.class,
						"gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl$OtherPersonnelTypeImpl$GraduateStudentsTypeImpl");
		defaultImplementations.put(gov.brivonia.business.util.transform.rrbudget.MultipleAttachmentDataType.class,
				"gov.brivonia.business.util.transform.rrbudget.impl.MultipleAttachmentDataTypeImpl");
		// HashValueType here, AttachedFileDataTypeGlob.HashValueType and HashValue are three
		// distinct Class keys despite their similar names, so none of these puts overwrites
		// another; HashMap.put would silently replace the value if the same key were put twice.
		defaultImplementations.put(gov.brivonia.business.util.transform.rrbudget.HashValueType.class,
				"gov.brivonia.business.util.transform.rrbudget.impl.HashValueTypeImpl");
		defaultImplementations.put(gov.brivonia.business.util.transform.rrbudget.OrganizationDataType.class,
				"gov.brivonia.business.util.transform.rrbudget.impl.OrganizationDataTypeImpl");
		defaultImplementations.put(gov.brivonia.business.util.transform.rrbudget.AttachedFileDataType.class,
				"gov.brivonia.business.util.transform.rrbudget.impl.AttachedFileDataTypeImpl");
		defaultImplementations.put(gov.brivonia.business.util.transform.rrbudget.AddressDataType.class,
				"gov.brivonia.business.util.transform.rrbudget.impl.AddressDataTypeImpl");
		defaultImplementations.put(gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType.OtherPersonnelType.class,
				"gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl$OtherPersonnelTypeImpl");
		defaultImplementations
				.put(gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType.EquipmentType.TotalFundForAttachedEquipmentType.class,
						"gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl$EquipmentTypeImpl$TotalFundForAttachedEquipmentTypeImpl");
		defaultImplementations.put(gov.brivonia.business.util.transform.rrbudget.AttachmentGroupMin1Max100DataType.class,
				"gov.brivonia.business.util.transform.rrbudget.impl.AttachmentGroupMin1Max100DataTypeImpl");
		defaultImplementations.put(gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType.OtherDirectCostsType.class,
				"gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl$OtherDirectCostsTypeImpl");
		// This nested HashValueType is keyed apart from the top-level HashValueType and maps to
		// the class nested inside AttachedFileDataTypeGlobImpl.
		defaultImplementations
				.put(gov.brivonia.business.util.transform.rrbudget.AttachedFileDataTypeGlob.HashValueType.class,
						"gov.brivonia.business.util.transform.rrbudget.impl.AttachedFileDataTypeGlobImpl$HashValueTypeImpl");
		defaultImplementations
				.put(gov.brivonia.business.util.transform.rrbudget.RRBudgetType.BudgetSummaryType.CumulativeOtherDirectType.class,
						"gov.brivonia.business.util.transform.rrbudget.impl.RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeOtherDirectTypeImpl");
		defaultImplementations
				.put(gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType.ParticipantTraineeSupportCostsType.OtherType.class,
						"gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl$ParticipantTraineeSupportCostsTypeImpl$OtherTypeImpl");
		defaultImplementations.put(gov.brivonia.business.util.transform.rrbudget.AttachmentGroupMin0Max100DataType.class,
				"gov.brivonia.business.util.transform.rrbudget.impl.AttachmentGroupMin0Max100DataTypeImpl");
		defaultImplementations.put(gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType.KeyPersonsType.class,
				"gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl$KeyPersonsTypeImpl");
		defaultImplementations.put(gov.brivonia.business.util.transform.rrbudget.AttachedFileDataTypeGlob.class,
				"gov.brivonia.business.util.transform.rrbudget.impl.AttachedFileDataTypeGlobImpl");
		defaultImplementations.put(gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType.class,
				"gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl");
		// RRBudget is the interface that rootTagMap ties to the form's root element, while
		// RRBudgetType further down is a separate content interface; each gets its own
		// implementation entry.
		defaultImplementations.put(gov.brivonia.business.util.transform.rrbudget.RRBudget.class,
				"gov.brivonia.business.util.transform.rrbudget.impl.RRBudgetImpl");
		defaultImplementations
				.put(gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType.IndirectCostsType.IndirectCostType.class,
						"gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl$IndirectCostsTypeImpl$IndirectCostTypeImpl");
		defaultImplementations
				.put(gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType.OtherDirectCostsType.OthersType.OtherType.class,
						"gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl$OtherDirectCostsTypeImpl$OthersTypeImpl$OtherTypeImpl");
		defaultImplementations
				.put(gov.brivonia.business.util.transform.rrbudget.RRBudgetType.BudgetSummaryType.CumulativeTravelsType.class,
						"gov.brivonia.business.util.transform.rrbudget.impl.RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeTravelsTypeImpl");
		defaultImplementations
				.put(gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType.OtherDirectCostsType.OthersType.class,
						"gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl$OtherDirectCostsTypeImpl$OthersTypeImpl");
		// AttachedFileDataTypeGlob.FileLocationType and AttachedFileDataType.FileLocationType
		// share a simple name but sit in different outer interfaces, so they are different keys
		// with different implementation names.
		defaultImplementations
				.put(gov.brivonia.business.util.transform.rrbudget.AttachedFileDataTypeGlob.FileLocationType.class,
						"gov.brivonia.business.util.transform.rrbudget.impl.AttachedFileDataTypeGlobImpl$FileLocationTypeImpl");
		defaultImplementations.put(gov.brivonia.business.util.transform.rrbudget.KeyPersonCompensationDataType.class,
				"gov.brivonia.business.util.transform.rrbudget.impl.KeyPersonCompensationDataTypeImpl");
		defaultImplementations.put(gov.brivonia.business.util.transform.rrbudget.SectACompensationDataType.class,
				"gov.brivonia.business.util.transform.rrbudget.impl.SectACompensationDataTypeImpl");
		defaultImplementations.put(gov.brivonia.business.util.transform.rrbudget.RRBudgetType.class,
				"gov.brivonia.business.util.transform.rrbudget.impl.RRBudgetTypeImpl");
		defaultImplementations.put(gov.brivonia.business.util.transform.rrbudget.CFDADataType.class,
				"gov.brivonia.business.util.transform.rrbudget.impl.CFDADataTypeImpl");
		defaultImplementations
				.put(gov.brivonia.business.util.transform.rrbudget.RRBudgetType.BudgetSummaryType.CumulativeTraineeType.class,
						"gov.brivonia.business.util.transform.rrbudget.impl.RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeTraineeTypeImpl");
		defaultImplementations.put(gov.brivonia.business.util.transform.rrbudget.OtherPersonnelDataType.class,
				"gov.brivonia.business.util.transform.rrbudget.impl.OtherPersonnelDataTypeImpl");
		defaultImplementations.put(gov.brivonia.business.util.transform.rrbudget.SingleAttachmentDataType.class,
				"gov.brivonia.business.util.transform.rrbudget.impl.SingleAttachmentDataTypeImpl");
		defaultImplementations
				.put(gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType.OtherPersonnelType.PostDocAssociatesType.class,
						"gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl$OtherPersonnelTypeImpl$PostDocAssociatesTypeImpl");
		defaultImplementations.put(gov.brivonia.business.util.transform.rrbudget.RRBudgetType.BudgetSummaryType.class,
				"gov.brivonia.business.util.transform.rrbudget.impl.RRBudgetTypeImpl$BudgetSummaryTypeImpl");
		defaultImplementations.put(gov.brivonia.business.util.transform.rrbudget.KeyPersonDataType.class,
				"gov.brivonia.business.util.transform.rrbudget.impl.KeyPersonDataTypeImpl");
		// HashValue is the element interface registered as a root below, distinct from the
		// HashValueType content interface.
		defaultImplementations.put(gov.brivonia.business.util.transform.rrbudget.HashValue.class,
				"gov.brivonia.business.util.transform.rrbudget.impl.HashValueImpl");
		defaultImplementations
				.put(gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType.EquipmentType.EquipmentListType.class,
						"gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl$EquipmentTypeImpl$EquipmentListTypeImpl");
		defaultImplementations
				.put(gov.brivonia.business.util.transform.rrbudget.AttachedFileDataType.FileLocationType.class,
						"gov.brivonia.business.util.transform.rrbudget.impl.AttachedFileDataTypeImpl$FileLocationTypeImpl");
		defaultImplementations.put(gov.brivonia.business.util.transform.rrbudget.OrganizationContactPersonDataType.class,
				"gov.brivonia.business.util.transform.rrbudget.impl.OrganizationContactPersonDataTypeImpl");
		defaultImplementations
				.put(gov.brivonia.business.util.transform.rrbudget.RRBudgetType.BudgetSummaryType.CumulativeEquipmentsType.class,
						"gov.brivonia.business.util.transform.rrbudget.impl.RRBudgetTypeImpl$BudgetSummaryTypeImpl$CumulativeEquipmentsTypeImpl");
		defaultImplementations
				.put(gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType.OtherPersonnelType.SecretarialClericalType.class,
						"gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl$OtherPersonnelTypeImpl$SecretarialClericalTypeImpl");
		// This is the last of the 52 implementation entries. A new type needs a put here and a
		// matching create method below, because the factory methods do not read this map.
		defaultImplementations
				.put(gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType.EquipmentType.AdditionalEquipmentsAttachmentType.class,
						"gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl$EquipmentTypeImpl$AdditionalEquipmentsAttachmentTypeImpl");
		// rootTagMap holds exactly three roots: RR_Budget in the form's own namespace, and
		// FormVersionIdentifier and HashValue in a shared global namespace. Each value is an
		// interface that also has an entry in defaultImplementations, so a root name resolves from
		// name to interface to implementation name. QName equality compares both the namespace URI
		// and the local part, so the same local name in another namespace does not match.
		rootTagMap.put(new QName("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "RR_Budget"),
				gov.brivonia.business.util.transform.rrbudget.RRBudget.class);
		rootTagMap.put(new QName("http://apply.brivonia.gov/system/Global-V1.0", "FormVersionIdentifier"),
				gov.brivonia.business.util.transform.rrbudget.FormVersionIdentifier.class);
		rootTagMap.put(new QName("http://apply.brivonia.gov/system/Global-V1.0", "HashValue"),
				gov.brivonia.business.util.transform.rrbudget.HashValue.class);

	}

	/**
	 * Every instance passes the same static grammarInfo, so all ObjectFactory objects share one
	 * set of mappings; class initialization, including the static block, completes before this
	 * constructor runs.
	 */
	public ObjectFactory() {
		super(grammarInfo);
	}

    /**
     * Delegates unchanged to the parent, adding no behavior, so which types are accepted and what
     * is returned are decided entirely by DefaultJAXBContextImpl.
     */
    @Override
    public Object newInstance( Class type )
        throws JAXBException {
        return super.newInstance(type);
    }

	/**
	 * Get the specified property.
	 */
	@Override
	public java.lang.Object getProperty(java.lang.String name) throws PropertyException {
		// Pass-through to the parent; the recognised property names and the cases that raise
		// PropertyException are decided there, not here.
		return super.getProperty(name);
	}

	/**
	 * Set the specified property.
	 */
	@Override
	public void setProperty(java.lang.String name, java.lang.Object value) throws PropertyException {
		// Like getProperty, this only forwards; any checking of the name or value happens in the
		// parent.
		super.setProperty(name, value);
	}

	/**
	 * Create an instance of HumanNameDataType
	 */
	public HumanNameDataType createHumanNameDataType() throws JAXBException {
		// Returns a new object on every call with no caching, so two calls never share state.
		// Callers must handle the declared JAXBException even though this body only calls a
		// no-argument constructor.
		return new gov.brivonia.business.util.transform.rrbudget.impl.HumanNameDataTypeImpl();
	}

	/**
	 * Create an instance of FormVersionIdentifier
	 */
	public FormVersionIdentifier createFormVersionIdentifier() throws JAXBException {
		// One of two creators for this root element type; this one calls the no-argument
		// constructor and sets no value.
		return new gov.brivonia.business.util.transform.rrbudget.impl.FormVersionIdentifierImpl();
	}

	/**
	 * Create an instance of FormVersionIdentifier with the given value.
	 */
	public FormVersionIdentifier createFormVersionIdentifier(java.lang.String newValue) throws JAXBException {
		// The argument goes straight to the implementation's one-argument constructor without any
		// check here, so any handling of null or empty text is left to FormVersionIdentifierImpl.
		return new gov.brivonia.business.util.transform.rrbudget.impl.FormVersionIdentifierImpl(newValue);
	}

	/**
	 * Create an instance of BudgetYearDataType.ParticipantTraineeSupportCostsType
	 */
	public BudgetYearDataType.ParticipantTraineeSupportCostsType createBudgetYearDataTypeParticipantTraineeSupportCostsType()
			throws JAXBException {
		// new Outer.Inner() compiles without an enclosing instance only because
		// ParticipantTraineeSupportCostsTypeImpl is a static nested class, so the returned object
		// has no link to any existing BudgetYearDataTypeImpl.
		return new gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl.ParticipantTraineeSupportCostsTypeImpl();
	}

	/**
	 * Create an instance of BudgetYearDataType.KeyPersonsType.AttachedKeyPersonsType
	 */
	public BudgetYearDataType.KeyPersonsType.AttachedKeyPersonsType createBudgetYearDataTypeKeyPersonsTypeAttachedKeyPersonsType()
			throws JAXBException {
		// Two levels of static nesting, matching the $-separated name registered for the same
		// interface in the static block.
		return new gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl.KeyPersonsTypeImpl.AttachedKeyPersonsTypeImpl();
	}

	/**
	 * Create an instance of BudgetYearDataType.OtherPersonnelType.UndergraduateStudentsType
	 */
	public BudgetYearDataType.OtherPersonnelType.UndergraduateStudentsType createBudgetYearDataTypeOtherPersonnelTypeUndergraduateStudentsType()
			throws JAXBException {
		// The return type follows the interface path through OtherPersonnelType, while the object
		// built follows the parallel path through the Impl classes.
		return new gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl.OtherPersonnelTypeImpl.UndergraduateStudentsTypeImpl();
	}

	/**
	 * Create an instance of BudgetYearDataType.KeyPersonsType.TotalFundForAttachedKeyPersonsType
	 */
	public BudgetYearDataType.KeyPersonsType.TotalFundForAttachedKeyPersonsType createBudgetYearDataTypeKeyPersonsTypeTotalFundForAttachedKeyPersonsType()
			throws JAXBException {
		// Changing the class built here without changing its map entry would make direct creation
		// and name-based lookup yield different classes.
		return new gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl.KeyPersonsTypeImpl.TotalFundForAttachedKeyPersonsTypeImpl();
	}

	/**
	 * Create an instance of BudgetYearDataType.IndirectCostsType
	 */
	public BudgetYearDataType.IndirectCostsType createBudgetYearDataTypeIndirectCostsType() throws JAXBException {
		// Builds the IndirectCostsType holder; its nested IndirectCostType has its own creator
		// further down.
		return new gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl.IndirectCostsTypeImpl();
	}

	/**
	 * Create an instance of ContactPersonDataType
	 */
	public ContactPersonDataType createContactPersonDataType() throws JAXBException {
		// ContactPersonDataType is top level, so its implementation is a top-level class in the
		// impl package rather than a nested one.
		return new gov.brivonia.business.util.transform.rrbudget.impl.ContactPersonDataTypeImpl();
	}

	/**
	 * Create an instance of BudgetYearDataType.TravelType
	 */
	public BudgetYearDataType.TravelType createBudgetYearDataTypeTravelType() throws JAXBException {
		// Builds a fresh TravelTypeImpl, again a static nested class with no enclosing instance.
		return new gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl.TravelTypeImpl();
	}

	/**
	 * Create an instance of BudgetYear1DataType
	 */
	public BudgetYear1DataType createBudgetYear1DataType() throws JAXBException {
		// Builds BudgetYear1DataTypeImpl, a different class from the one createBudgetYearDataType
		// builds; the two results implement different interfaces.
		return new gov.brivonia.business.util.transform.rrbudget.impl.BudgetYear1DataTypeImpl();
	}

	/**
	 * Create an instance of BudgetYearDataType.EquipmentType
	 */
	public BudgetYearDataType.EquipmentType createBudgetYearDataTypeEquipmentType() throws JAXBException {
		// Builds the EquipmentType holder; its list, total and attachment parts each come from
		// their own creators.
		return new gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl.EquipmentTypeImpl();
	}

	/**
	 * Create an instance of SectBCompensationDataType
	 */
	public SectBCompensationDataType createSectBCompensationDataType() throws JAXBException {
		// The Sect B compensation type; its Sect A counterpart has a separate creator and map
		// entry.
		return new gov.brivonia.business.util.transform.rrbudget.impl.SectBCompensationDataTypeImpl();
	}

	/**
	 * Create an instance of BudgetYearDataType.OtherPersonnelType.GraduateStudentsType
	 */
	public BudgetYearDataType.OtherPersonnelType.GraduateStudentsType createBudgetYearDataTypeOtherPersonnelTypeGraduateStudentsType()
			throws JAXBException {
		// Graduate students is one of four sibling types under OtherPersonnelType that have
		// creators here, all built the same way.
		return new gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl.OtherPersonnelTypeImpl.GraduateStudentsTypeImpl();
	}

	/**
	 * Create an instance of MultipleAttachmentDataType
	 */
	public MultipleAttachmentDataType createMultipleAttachmentDataType() throws JAXBException {
		// Each call yields a separate MultipleAttachmentDataTypeImpl instance.
		return new gov.brivonia.business.util.transform.rrbudget.impl.MultipleAttachmentDataTypeImpl();
	}

	/**
	 * Create an instance of HashValueType
	 */
	public HashValueType createHashValueType() throws JAXBException {
		// Builds the top-level HashValueType, not the class made by
		// createAttachedFileDataTypeGlobHashValueType or by createHashValue.
		return new gov.brivonia.business.util.transform.rrbudget.impl.HashValueTypeImpl();
	}

	/**
	 * Create an instance of OrganizationDataType
	 */
	public OrganizationDataType createOrganizationDataType() throws JAXBException {
		return new gov.brivonia.business.util.transform.rrbudget.impl.OrganizationDataTypeImpl();
	}

	/**
	 * Create an instance of AttachedFileDataType
	 */
	public AttachedFileDataType createAttachedFileDataType() throws JAXBException {
		// Its nested FileLocationType is built separately by
		// createAttachedFileDataTypeFileLocationType.
		return new gov.brivonia.business.util.transform.rrbudget.impl.AttachedFileDataTypeImpl();
	}

	/**
	 * Create an instance of AddressDataType
	 */
	public AddressDataType createAddressDataType() throws JAXBException {
		return new gov.brivonia.business.util.transform.rrbudget.impl.AddressDataTypeImpl();
	}

	/**
	 * Create an instance of BudgetYearDataType.OtherPersonnelType
	 */
	public BudgetYearDataType.OtherPersonnelType createBudgetYearDataTypeOtherPersonnelType() throws JAXBException {
		// Builds the OtherPersonnelType holder; its nested graduate, undergraduate, post-doc and
		// secretarial types come from their own methods.
		return new gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl.OtherPersonnelTypeImpl();
	}

	/**
	 * Create an instance of BudgetYearDataType.EquipmentType.TotalFundForAttachedEquipmentType
	 */
	public BudgetYearDataType.EquipmentType.TotalFundForAttachedEquipmentType createBudgetYearDataTypeEquipmentTypeTotalFundForAttachedEquipmentType()
			throws JAXBException {
		// Two levels of nesting through EquipmentTypeImpl, matching the map entry for the same
		// interface.
		return new gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl.EquipmentTypeImpl.TotalFundForAttachedEquipmentTypeImpl();
	}

	/**
	 * Create an instance of AttachmentGroupMin1Max100DataType
	 */
	public AttachmentGroupMin1Max100DataType createAttachmentGroupMin1Max100DataType() throws JAXBException {
		// Min1Max100 and Min0Max100 are separate interfaces with separate implementations; nothing
		// in this method checks any count.
		return new gov.brivonia.business.util.transform.rrbudget.impl.AttachmentGroupMin1Max100DataTypeImpl();
	}

	/**
	 * Create an instance of BudgetYearDataType.OtherDirectCostsType
	 */
	public BudgetYearDataType.OtherDirectCostsType createBudgetYearDataTypeOtherDirectCostsType() throws JAXBException {
		// Builds the OtherDirectCostsType holder; its OthersType, and the OtherType inside that,
		// have their own creators.
		return new gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl.OtherDirectCostsTypeImpl();
	}

	/**
	 * Create an instance of AttachedFileDataTypeGlob.HashValueType
	 */
	public AttachedFileDataTypeGlob.HashValueType createAttachedFileDataTypeGlobHashValueType() throws JAXBException {
		// Nested inside AttachedFileDataTypeGlobImpl, separate from the top-level
		// HashValueTypeImpl.
		return new gov.brivonia.business.util.transform.rrbudget.impl.AttachedFileDataTypeGlobImpl.HashValueTypeImpl();
	}

	/**
	 * Create an instance of RRBudgetType.BudgetSummaryType.CumulativeOtherDirectType
	 */
	public RRBudgetType.BudgetSummaryType.CumulativeOtherDirectType createRRBudgetTypeBudgetSummaryTypeCumulativeOtherDirectType()
			throws JAXBException {
		// Each of the cumulative summary parts is a static nested class two levels inside
		// RRBudgetTypeImpl.
		return new gov.brivonia.business.util.transform.rrbudget.impl.RRBudgetTypeImpl.BudgetSummaryTypeImpl.CumulativeOtherDirectTypeImpl();
	}

	/**
	 * Create an instance of BudgetYearDataType.ParticipantTraineeSupportCostsType.OtherType
	 */
	public BudgetYearDataType.ParticipantTraineeSupportCostsType.OtherType createBudgetYearDataTypeParticipantTraineeSupportCostsTypeOtherType()
			throws JAXBException {
		// A different OtherType exists under OtherDirectCostsType.OthersType; the two are
		// unrelated types and are not interchangeable.
		return new gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl.ParticipantTraineeSupportCostsTypeImpl.OtherTypeImpl();
	}

	/**
	 * Create an instance of AttachmentGroupMin0Max100DataType
	 */
	public AttachmentGroupMin0Max100DataType createAttachmentGroupMin0Max100DataType() throws JAXBException {
		// Companion to the Min1Max100 creator above, with its own implementation class.
		return new gov.brivonia.business.util.transform.rrbudget.impl.AttachmentGroupMin0Max100DataTypeImpl();
	}

	/**
	 * Create an instance of BudgetYearDataType.KeyPersonsType
	 */
	public BudgetYearDataType.KeyPersonsType createBudgetYearDataTypeKeyPersonsType() throws JAXBException {
		// Builds the KeyPersonsType holder; its attached-persons and total-fund parts come from
		// their own creators.
		return new gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl.KeyPersonsTypeImpl();
	}

	/**
	 * Create an instance of AttachedFileDataTypeGlob
	 */
	public AttachedFileDataTypeGlob createAttachedFileDataTypeGlob() throws JAXBException {
		// Its HashValueType and FileLocationType parts come from the two creators specific to the
		// Glob type.
		return new gov.brivonia.business.util.transform.rrbudget.impl.AttachedFileDataTypeGlobImpl();
	}

	/**
	 * Create an instance of BudgetYearDataType
	 */
	public BudgetYearDataType createBudgetYearDataType() throws JAXBException {
		// Builds the outer budget year object; none of its nested types are built by this call.
		return new gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl();
	}

	/**
	 * Create an instance of RRBudget
	 */
	public RRBudget createRRBudget() throws JAXBException {
		// Builds the element interface that rootTagMap ties to the RR_Budget root name.
		return new gov.brivonia.business.util.transform.rrbudget.impl.RRBudgetImpl();
	}

	/**
	 * Create an instance of BudgetYearDataType.IndirectCostsType.IndirectCostType
	 */
	public BudgetYearDataType.IndirectCostsType.IndirectCostType createBudgetYearDataTypeIndirectCostsTypeIndirectCostType()
			throws JAXBException {
		// IndirectCostType is nested inside IndirectCostsType; the two names differ only by the
		// letter s.
		return new gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl.IndirectCostsTypeImpl.IndirectCostTypeImpl();
	}

	/**
	 * Create an instance of BudgetYearDataType.OtherDirectCostsType.OthersType.OtherType
	 */
	public BudgetYearDataType.OtherDirectCostsType.OthersType.OtherType createBudgetYearDataTypeOtherDirectCostsTypeOthersTypeOtherType()
			throws JAXBException {
		// This is the deepest nesting in the factory: OtherDirectCostsTypeImpl, OthersTypeImpl and
		// OtherTypeImpl inside BudgetYearDataTypeImpl, matching the three $ separators in its map
		// entry.
		return new gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl.OtherDirectCostsTypeImpl.OthersTypeImpl.OtherTypeImpl();
	}

	/**
	 * Create an instance of RRBudgetType.BudgetSummaryType.CumulativeTravelsType
	 */
	public RRBudgetType.BudgetSummaryType.CumulativeTravelsType createRRBudgetTypeBudgetSummaryTypeCumulativeTravelsType()
			throws JAXBException {
		// Cumulative travels is another static nested part of BudgetSummaryTypeImpl, built on its
		// own.
		return new gov.brivonia.business.util.transform.rrbudget.impl.RRBudgetTypeImpl.BudgetSummaryTypeImpl.CumulativeTravelsTypeImpl();
	}

	/**
	 * Create an instance of BudgetYearDataType.OtherDirectCostsType.OthersType
	 */
	public BudgetYearDataType.OtherDirectCostsType.OthersType createBudgetYearDataTypeOtherDirectCostsTypeOthersType()
			throws JAXBException {
		// Builds the OthersType holder that sits between OtherDirectCostsType and its OtherType.
		return new gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl.OtherDirectCostsTypeImpl.OthersTypeImpl();
	}

	/**
	 * Create an instance of AttachedFileDataTypeGlob.FileLocationType
	 */
	public AttachedFileDataTypeGlob.FileLocationType createAttachedFileDataTypeGlobFileLocationType() throws JAXBException {
		// The FileLocationType of the Glob variant, distinct from the one under
		// AttachedFileDataType.
		return new gov.brivonia.business.util.transform.rrbudget.impl.AttachedFileDataTypeGlobImpl.FileLocationTypeImpl();
	}

	/**
	 * Create an instance of KeyPersonCompensationDataType
	 */
	public KeyPersonCompensationDataType createKeyPersonCompensationDataType() throws JAXBException {
		// A separate type from KeyPersonDataType, with its own creator further down.
		return new gov.brivonia.business.util.transform.rrbudget.impl.KeyPersonCompensationDataTypeImpl();
	}

	/**
	 * Create an instance of SectACompensationDataType
	 */
	public SectACompensationDataType createSectACompensationDataType() throws JAXBException {
		// The Sect A compensation type, the counterpart of createSectBCompensationDataType.
		return new gov.brivonia.business.util.transform.rrbudget.impl.SectACompensationDataTypeImpl();
	}

	/**
	 * Create an instance of RRBudgetType
	 */
	public RRBudgetType createRRBudgetType() throws JAXBException {
		// Builds the RRBudgetType content interface, which has no entry in rootTagMap, unlike
		// RRBudget.
		return new gov.brivonia.business.util.transform.rrbudget.impl.RRBudgetTypeImpl();
	}

	/**
	 * Create an instance of CFDADataType
	 */
	public CFDADataType createCFDADataType() throws JAXBException {
		// Each call yields a new CFDADataTypeImpl.
		return new gov.brivonia.business.util.transform.rrbudget.impl.CFDADataTypeImpl();
	}

	/**
	 * Create an instance of RRBudgetType.BudgetSummaryType.CumulativeTraineeType
	 */
	public RRBudgetType.BudgetSummaryType.CumulativeTraineeType createRRBudgetTypeBudgetSummaryTypeCumulativeTraineeType()
			throws JAXBException {
		// Another cumulative part of BudgetSummaryType, built with no link to a summary instance.
		return new gov.brivonia.business.util.transform.rrbudget.impl.RRBudgetTypeImpl.BudgetSummaryTypeImpl.CumulativeTraineeTypeImpl();
	}

	/**
	 * Create an instance of OtherPersonnelDataType
	 */
	public OtherPersonnelDataType createOtherPersonnelDataType() throws JAXBException {
		// OtherPersonnelDataType is top level and is not the same type as
		// BudgetYearDataType.OtherPersonnelType.
		return new gov.brivonia.business.util.transform.rrbudget.impl.OtherPersonnelDataTypeImpl();
	}

	/**
	 * Create an instance of SingleAttachmentDataType
	 */
	public SingleAttachmentDataType createSingleAttachmentDataType() throws JAXBException {
		// Single-attachment counterpart of createMultipleAttachmentDataType, with its own
		// implementation class.
		return new gov.brivonia.business.util.transform.rrbudget.impl.SingleAttachmentDataTypeImpl();
	}

	/**
	 * Create an instance of BudgetYearDataType.OtherPersonnelType.PostDocAssociatesType
	 */
	public BudgetYearDataType.OtherPersonnelType.PostDocAssociatesType createBudgetYearDataTypeOtherPersonnelTypePostDocAssociatesType()
			throws JAXBException {
		// Post-doc associates is one of the sibling types under OtherPersonnelType.
		return new gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl.OtherPersonnelTypeImpl.PostDocAssociatesTypeImpl();
	}

	/**
	 * Create an instance of RRBudgetType.BudgetSummaryType
	 */
	public RRBudgetType.BudgetSummaryType createRRBudgetTypeBudgetSummaryType() throws JAXBException {
		// Builds the BudgetSummaryType holder; its cumulative parts are built by their own
		// methods.
		return new gov.brivonia.business.util.transform.rrbudget.impl.RRBudgetTypeImpl.BudgetSummaryTypeImpl();
	}

	/**
	 * Create an instance of KeyPersonDataType
	 */
	public KeyPersonDataType createKeyPersonDataType() throws JAXBException {
		// Builds the key person object, separate from the compensation type made by
		// createKeyPersonCompensationDataType.
		return new gov.brivonia.business.util.transform.rrbudget.impl.KeyPersonDataTypeImpl();
	}

	/**
	 * Create an instance of HashValue
	 */
	public HashValue createHashValue() throws JAXBException {
		// HashValue is one of the three element interfaces mapped as a root in rootTagMap.
		return new gov.brivonia.business.util.transform.rrbudget.impl.HashValueImpl();
	}

	/**
	 * Create an instance of BudgetYearDataType.EquipmentType.EquipmentListType
	 */
	public BudgetYearDataType.EquipmentType.EquipmentListType createBudgetYearDataTypeEquipmentTypeEquipmentListType()
			throws JAXBException {
		// The equipment list is nested inside EquipmentTypeImpl, like the total and attachment
		// parts.
		return new gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl.EquipmentTypeImpl.EquipmentListTypeImpl();
	}

	/**
	 * Create an instance of AttachedFileDataType.FileLocationType
	 */
	public AttachedFileDataType.FileLocationType createAttachedFileDataTypeFileLocationType() throws JAXBException {
		// The non-Glob FileLocationType, nested in AttachedFileDataTypeImpl.
		return new gov.brivonia.business.util.transform.rrbudget.impl.AttachedFileDataTypeImpl.FileLocationTypeImpl();
	}

	/**
	 * Create an instance of OrganizationContactPersonDataType
	 */
	public OrganizationContactPersonDataType createOrganizationContactPersonDataType() throws JAXBException {
		// A type distinct from ContactPersonDataType, with its own implementation class.
		return new gov.brivonia.business.util.transform.rrbudget.impl.OrganizationContactPersonDataTypeImpl();
	}

	/**
	 * Create an instance of RRBudgetType.BudgetSummaryType.CumulativeEquipmentsType
	 */
	public RRBudgetType.BudgetSummaryType.CumulativeEquipmentsType createRRBudgetTypeBudgetSummaryTypeCumulativeEquipmentsType()
			throws JAXBException {
		// Cumulative equipments is nested two levels inside RRBudgetTypeImpl, like the other
		// cumulative parts.
		return new gov.brivonia.business.util.transform.rrbudget.impl.RRBudgetTypeImpl.BudgetSummaryTypeImpl.CumulativeEquipmentsTypeImpl();
	}

	/**
	 * Create an instance of BudgetYearDataType.OtherPersonnelType.SecretarialClericalType
	 */
	public BudgetYearDataType.OtherPersonnelType.SecretarialClericalType createBudgetYearDataTypeOtherPersonnelTypeSecretarialClericalType()
			throws JAXBException {
		// Secretarial clerical is the last of the OtherPersonnelType siblings with creators here.
		return new gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl.OtherPersonnelTypeImpl.SecretarialClericalTypeImpl();
	}

	/**
	 * Create an instance of BudgetYearDataType.EquipmentType.AdditionalEquipmentsAttachmentType
	 */
	public BudgetYearDataType.EquipmentType.AdditionalEquipmentsAttachmentType createBudgetYearDataTypeEquipmentTypeAdditionalEquipmentsAttachmentType()
			throws JAXBException {
		// This is the last creator; a type added to the static map needs a matching method like
		// this one.
		return new gov.brivonia.business.util.transform.rrbudget.impl.BudgetYearDataTypeImpl.EquipmentTypeImpl.AdditionalEquipmentsAttachmentTypeImpl();
	}

}
