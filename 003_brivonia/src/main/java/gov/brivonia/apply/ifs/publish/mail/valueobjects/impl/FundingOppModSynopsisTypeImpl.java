/*
 * Holds one funding-opportunity modification synopsis as plain fields and converts it to and from
 * XML elements in the empty namespace. serializeBody writes the child elements in one fixed order.
 * Required elements are always written, optional ones only when non-null, and each list entry
 * becomes its own element. serializeAttributes and serializeURIs add only what Element-typed
 * nested children contribute. The inner Unmarshaller is a numbered state machine fed start-tag,
 * end-tag, attribute and text events; it accepts elements in that same order and writes their text
 * straight into the enclosing instance through its eatText methods. The five lists are created
 * lazily and are the same objects seen by getters, the serializer and the unmarshaller.
 */
package gov.brivonia.apply.ifs.publish.mail.valueobjects.impl;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import gov.brivonia.apply.ifs.publish.mail.valueobjects.FundingOppModSynopsisType;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.ObtainFundingOppTextType;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.UnmarshallableObject;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.UnmarshallingContext;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.UnmarshallingEventHandler;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.Util;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.ValidatableObject;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.XMLSerializable;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime.XMLSerializer;
import gov.brivonia.apply.ifs.publish.mail.xml.StringToDate;

import javax.xml.bind.Element;

import org.xml.sax.SAXException;

public class FundingOppModSynopsisTypeImpl implements FundingOppModSynopsisType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * String fields hold element text exactly as read or set, with no trimming and no number
     * parsing, so amounts such as AwardFloor, AwardCeiling and EstimatedFunding stay text from
     * input to output.
     */
    protected java.lang.String _CostSharingOrMatchingRequirement;
    protected java.lang.String _AwardFloor;
    protected java.lang.String _AwardCeiling;
    protected java.lang.String _AdditionalEligibilityInfo;
    protected java.lang.String _ExpectedNumberOfAwards;
    protected java.lang.String _FundingOppTitle;
    protected java.lang.String _OtherFundingCategoryExplanation;
    protected java.lang.String _ApplicationsDueDateExplanation;
    protected java.lang.String _Password;
    protected java.lang.String _UserID;
    /**
     * The ListImpl fields stay null until their _get method first runs. The three serialize
     * methods treat null as zero entries, so serializing never creates a list.
     */
    protected ListImpl _FundingActivityCategory;
    protected ListImpl _EligibilityCategory;
    protected ListImpl _FundingInstrumentType;
    /**
     * Date fields become text through StringToDate.print when serialized and are read back through
     * StringToDate.parse when unmarshalled. PostDate is written even when null;
     * ApplicationsDueDate and ArchiveDate are written only when set.
     */
    protected java.util.Date _PostDate;
    protected java.util.Date _ApplicationsDueDate;
    protected ListImpl _CFDANumber;
    protected java.lang.String _CategoryExplanationForOtherType;
    protected java.util.Date _ArchiveDate;
    protected java.lang.String _FederalAgencyName;
    /**
     * May hold an Element-typed object, which writes its own wrapper element, or a plain object,
     * whose content serializeBody wraps in an ObtainFundingOppText element. The unmarshaller fills
     * it with either ObtainFundingOppTextImpl or ObtainFundingOppTextTypeImpl, depending on what
     * it meets.
     */
    protected ObtainFundingOppTextType _ObtainFundingOppText;
    /**
     * Entries are cast to JAXBObject when serialized. The unmarshaller appends one
     * AgencyContactImpl or AgencyContactTypeImpl per AgencyContact element it reads.
     */
    protected ListImpl _AgencyContact;
    protected java.lang.String _EstimatedFunding;
    protected java.lang.String _FundingOppDescription;
    protected java.lang.String _FundingOppNumber;
    public final static Class version = (gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.JAXBVersion.class);

    /**
     * Built by the first createRawValidator call and reused by every instance after that, because
     * the field is static.
     */
    private static Grammar schemaFragment;
    /**
     * Class objects are resolved by name through classForName on first use and kept for every
     * later lookup. The first one backs PRIMARY_INTERFACE_CLASS; the other four are the types the
     * Unmarshaller creates for nested elements.
     */
    static java.lang.Class fundingOppModSynopsisTypeClass;
    static java.lang.Class agencyContactImplClass;
    static java.lang.Class obtainFundingOppTextImplClass;
    static java.lang.Class agencyContactTypeImplClass;
    static java.lang.Class obtainFundingOppTextTypeImplClass;

    /**
     * Looks up the FundingOppModSynopsisType interface by name on the first call and returns the
     * cached Class afterwards. A missing class surfaces as NoClassDefFoundError thrown from
     * classForName.
     */
    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        if (fundingOppModSynopsisTypeClass == null) {
            fundingOppModSynopsisTypeClass = FundingOppModSynopsisTypeImpl.classForName("gov.brivonia.apply.ifs.publish.mail.valueobjects.FundingOppModSynopsisType");
            return fundingOppModSynopsisTypeClass;
        } else {
            return fundingOppModSynopsisTypeClass;
        }
    }

    /**
     * The accessors below store and return values as given, with no checks. Setting null on an
     * optional element drops that element from the next serializeBody output. Setting null on a
     * required one still opens the element and passes null to XMLSerializer.text.
     */
    public java.lang.String getCostSharingOrMatchingRequirement() {
        return _CostSharingOrMatchingRequirement;
    }

    public void setCostSharingOrMatchingRequirement(java.lang.String value) {
        _CostSharingOrMatchingRequirement = value;
    }

    public java.lang.String getAwardFloor() {
        return _AwardFloor;
    }

    public void setAwardFloor(java.lang.String value) {
        _AwardFloor = value;
    }

    public java.lang.String getAwardCeiling() {
        return _AwardCeiling;
    }

    public void setAwardCeiling(java.lang.String value) {
        _AwardCeiling = value;
    }

    public java.lang.String getAdditionalEligibilityInfo() {
        return _AdditionalEligibilityInfo;
    }

    public void setAdditionalEligibilityInfo(java.lang.String value) {
        _AdditionalEligibilityInfo = value;
    }

    public java.lang.String getExpectedNumberOfAwards() {
        return _ExpectedNumberOfAwards;
    }

    public void setExpectedNumberOfAwards(java.lang.String value) {
        _ExpectedNumberOfAwards = value;
    }

    public java.lang.String getFundingOppTitle() {
        return _FundingOppTitle;
    }

    public void setFundingOppTitle(java.lang.String value) {
        _FundingOppTitle = value;
    }

    public java.lang.String getOtherFundingCategoryExplanation() {
        return _OtherFundingCategoryExplanation;
    }

    public void setOtherFundingCategoryExplanation(java.lang.String value) {
        _OtherFundingCategoryExplanation = value;
    }

    public java.lang.String getApplicationsDueDateExplanation() {
        return _ApplicationsDueDateExplanation;
    }

    public void setApplicationsDueDateExplanation(java.lang.String value) {
        _ApplicationsDueDateExplanation = value;
    }

    /**
     * Password and UserID are emitted as plain element text, UserID second and Password third
     * after PostDate, each with no null check.
     */
    public java.lang.String getPassword() {
        return _Password;
    }

    public void setPassword(java.lang.String value) {
        _Password = value;
    }

    public java.lang.String getUserID() {
        return _UserID;
    }

    public void setUserID(java.lang.String value) {
        _UserID = value;
    }

    /**
     * Creates the backing list on the first call. The public getter and the unmarshaller's
     * eatText12 therefore append to one shared list.
     */
    protected ListImpl _getFundingActivityCategory() {
        if (_FundingActivityCategory == null) {
            _FundingActivityCategory = new ListImpl(new java.util.ArrayList());
        }
        return _FundingActivityCategory;
    }

    /**
     * Returns the live list, not a copy, so adding or removing through it changes what
     * serializeBody writes. An entry that is not a String makes the cast there throw, and that
     * exception is passed to Util.handlePrintConversionException.
     */
    public java.util.List getFundingActivityCategory() {
        return _getFundingActivityCategory();
    }

    /**
     * Lazy creation, as for the other lists. During unmarshalling eatText14 appends one entry per
     * EligibilityCategory element.
     */
    protected ListImpl _getEligibilityCategory() {
        if (_EligibilityCategory == null) {
            _EligibilityCategory = new ListImpl(new java.util.ArrayList());
        }
        return _EligibilityCategory;
    }

    public java.util.List getEligibilityCategory() {
        return _getEligibilityCategory();
    }

    /**
     * Lazy creation. eatText17 appends one entry per FundingInstrumentType element, and
     * serializeBody writes these before the FundingActivityCategory entries.
     */
    protected ListImpl _getFundingInstrumentType() {
        if (_FundingInstrumentType == null) {
            _FundingInstrumentType = new ListImpl(new java.util.ArrayList());
        }
        return _FundingInstrumentType;
    }

    public java.util.List getFundingInstrumentType() {
        return _getFundingInstrumentType();
    }

    public java.util.Date getPostDate() {
        return _PostDate;
    }

    public void setPostDate(java.util.Date value) {
        _PostDate = value;
    }

    public java.util.Date getApplicationsDueDate() {
        return _ApplicationsDueDate;
    }

    public void setApplicationsDueDate(java.util.Date value) {
        _ApplicationsDueDate = value;
    }

    /**
     * Lazy creation. eatText13 appends one entry per CFDANumber element read after
     * FundingOppDescription.
     */
    protected ListImpl _getCFDANumber() {
        if (_CFDANumber == null) {
            _CFDANumber = new ListImpl(new java.util.ArrayList());
        }
        return _CFDANumber;
    }

    public java.util.List getCFDANumber() {
        return _getCFDANumber();
    }

    public java.lang.String getCategoryExplanationForOtherType() {
        return _CategoryExplanationForOtherType;
    }

    public void setCategoryExplanationForOtherType(java.lang.String value) {
        _CategoryExplanationForOtherType = value;
    }

    public java.util.Date getArchiveDate() {
        return _ArchiveDate;
    }

    public void setArchiveDate(java.util.Date value) {
        _ArchiveDate = value;
    }

    public java.lang.String getFederalAgencyName() {
        return _FederalAgencyName;
    }

    public void setFederalAgencyName(java.lang.String value) {
        _FederalAgencyName = value;
    }

    public gov.brivonia.apply.ifs.publish.mail.valueobjects.ObtainFundingOppTextType getObtainFundingOppText() {
        return _ObtainFundingOppText;
    }

    public void setObtainFundingOppText(gov.brivonia.apply.ifs.publish.mail.valueobjects.ObtainFundingOppTextType value) {
        _ObtainFundingOppText = value;
    }

    /**
     * Lazy creation. The Unmarshaller's enterElement and enterAttribute handlers add each spawned
     * contact object here.
     */
    protected ListImpl _getAgencyContact() {
        if (_AgencyContact == null) {
            _AgencyContact = new ListImpl(new java.util.ArrayList());
        }
        return _AgencyContact;
    }

    /**
     * Live list. serializeBody casts each entry to JAXBObject outside any try block, so an entry
     * of another type makes ClassCastException leave serializeBody.
     */
    public java.util.List getAgencyContact() {
        return _getAgencyContact();
    }

    public java.lang.String getEstimatedFunding() {
        return _EstimatedFunding;
    }

    public void setEstimatedFunding(java.lang.String value) {
        _EstimatedFunding = value;
    }

    public java.lang.String getFundingOppDescription() {
        return _FundingOppDescription;
    }

    public void setFundingOppDescription(java.lang.String value) {
        _FundingOppDescription = value;
    }

    public java.lang.String getFundingOppNumber() {
        return _FundingOppNumber;
    }

    public void setFundingOppNumber(java.lang.String value) {
        _FundingOppNumber = value;
    }

    /**
     * Each call returns a new handler whose events write into this same instance. Unmarshalling
     * therefore fills the object that created the handler, not a fresh one.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new FundingOppModSynopsisTypeImpl.Unmarshaller(context);
    }

    /**
     * Emits the children in the fixed sequence the Unmarshaller expects: PostDate, UserID,
     * Password, FundingInstrumentType entries, FundingActivityCategory entries, three optional
     * texts, AwardCeiling, AwardFloor, optional FederalAgencyName, FundingOppTitle,
     * FundingOppNumber, three optional date and explanation elements, FundingOppDescription,
     * CFDANumber entries, EligibilityCategory entries, optional AdditionalEligibilityInfo,
     * CostSharingOrMatchingRequirement, ObtainFundingOppText, AgencyContact entries, then optional
     * CategoryExplanationForOtherType.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // Each index walks one list against a length. idx_1 goes with len_2 (EligibilityCategory),
        // idx_2 with len_1 (FundingActivityCategory), idx_3 with len_3 (FundingInstrumentType),
        // idx_4 with len_4 (CFDANumber) and idx_5 with len_5 (AgencyContact).
        int idx_2 = 0;
        int len_2;
        int idx_1 = 0;
        int len_1;
        int idx_3 = 0;
        int len_3;
        int idx_4 = 0;
        int len_4;
        int idx_5 = 0;
        int len_5;
        // Sizes are taken once, before any writing. A null list counts as length 0, so its loop
        // never runs and the list is not created.
        if (_FundingActivityCategory == null) {
            len_1 = 0;
        } else {
            len_1 = _FundingActivityCategory.size();
        }
        if (_EligibilityCategory == null) {
            len_2 = 0;
        } else {
            len_2 = _EligibilityCategory.size();
        }
        if (_FundingInstrumentType == null) {
            len_3 = 0;
        } else {
            len_3 = _FundingInstrumentType.size();
        }
        if (_CFDANumber == null) {
            len_4 = 0;
        } else {
            len_4 = _CFDANumber.size();
        }
        if (_AgencyContact == null) {
            len_5 = 0;
        } else {
            len_5 = _AgencyContact.size();
        }
        // Every text element goes through the same steps: startElement, endNamespaceDecls,
        // endAttributes, text, endElement. A failure inside text is reported through
        // Util.handlePrintConversionException, and the element is still closed afterwards.
        context.startElement("", "PostDate");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            // StringToDate.print is called even when _PostDate is null. Anything it throws then
            // goes to the same print-conversion handler.
            context.text(StringToDate.print(_PostDate), "PostDate");
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "UserID");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_UserID, "UserID");
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Password");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Password, "Password");
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Writes one FundingInstrumentType element per entry. Only the get call moves idx_3: with
        // three entries idx_3 goes 0, 1, 2, 3, and the loop stops when it equals len_3 = 3.
        while (idx_3!= len_3) {
            context.startElement("", "FundingInstrumentType");
            int idx_6 = idx_3;
            try {
                idx_6 += 1;
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endNamespaceDecls();
            int idx_7 = idx_3;
            try {
                idx_7 += 1;
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttributes();
            try {
                // idx_3++ runs while the argument is evaluated, before get and before the cast.
                // Even if the String cast throws, the index has moved on, so the loop cannot retry
                // the same entry.
                context.text(((java.lang.String) _FundingInstrumentType.get(idx_3 ++)), "FundingInstrumentType");
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // FundingActivityCategory entries follow the FundingInstrumentType ones. The loop runs
        // idx_2 against len_1, and Unmarshaller states 12 and 15 rely on this order.
        while (idx_2 != len_1) {
            context.startElement("", "FundingActivityCategory");
            int idx_8 = idx_2;
            try {
                idx_8 += 1;
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endNamespaceDecls();
            int idx_9 = idx_2;
            try {
                idx_9 += 1;
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttributes();
            try {
                context.text(((java.lang.String) _FundingActivityCategory.get(idx_2 ++)), "FundingActivityCategory");
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // These three optional elements are left out when their field is null. Unmarshaller states
        // 15, 18 and 21 let each of them be absent.
        if (_OtherFundingCategoryExplanation!= null) {
            context.startElement("", "OtherFundingCategoryExplanation");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_OtherFundingCategoryExplanation, "OtherFundingCategoryExplanation");
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_ExpectedNumberOfAwards!= null) {
            context.startElement("", "ExpectedNumberOfAwards");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_ExpectedNumberOfAwards, "ExpectedNumberOfAwards");
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_EstimatedFunding!= null) {
            context.startElement("", "EstimatedFunding");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_EstimatedFunding, "EstimatedFunding");
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // AwardCeiling and AwardFloor are written unconditionally. The Unmarshaller requires both,
        // ceiling first, at states 24 and 27.
        context.startElement("", "AwardCeiling");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_AwardCeiling, "AwardCeiling");
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "AwardFloor");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_AwardFloor, "AwardFloor");
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Optional; state 30 of the Unmarshaller moves past it when the next start tag is
        // something else.
        if (_FederalAgencyName!= null) {
            context.startElement("", "FederalAgencyName");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_FederalAgencyName, "FederalAgencyName");
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // FundingOppTitle and FundingOppNumber are both required, matching Unmarshaller states 33
        // and 36.
        context.startElement("", "FundingOppTitle");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_FundingOppTitle, "FundingOppTitle");
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "FundingOppNumber");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_FundingOppNumber, "FundingOppNumber");
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // The optional date is printed through StringToDate only when set. States 39, 42 and 45
        // let this element and the next two be absent.
        if (_ApplicationsDueDate!= null) {
            context.startElement("", "ApplicationsDueDate");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(StringToDate.print(_ApplicationsDueDate), "ApplicationsDueDate");
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_ApplicationsDueDateExplanation!= null) {
            context.startElement("", "ApplicationsDueDateExplanation");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_ApplicationsDueDateExplanation, "ApplicationsDueDateExplanation");
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_ArchiveDate!= null) {
            context.startElement("", "ArchiveDate");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(StringToDate.print(_ArchiveDate), "ArchiveDate");
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // Always written, matching the required state 48.
        context.startElement("", "FundingOppDescription");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_FundingOppDescription, "FundingOppDescription");
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // CFDANumber entries run idx_4 against len_4. When reading, state 51 of the Unmarshaller
        // accepts only a CFDANumber start tag, so it requires at least one.
        while (idx_4!= len_4) {
            context.startElement("", "CFDANumber");
            int idx_34 = idx_4;
            try {
                idx_34 += 1;
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endNamespaceDecls();
            int idx_35 = idx_4;
            try {
                idx_35 += 1;
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttributes();
            try {
                context.text(((java.lang.String) _CFDANumber.get(idx_4 ++)), "CFDANumber");
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // EligibilityCategory entries run idx_1 against len_2. When reading, state 54 needs at
        // least one and state 57 accepts more.
        while (idx_1 != len_2) {
            context.startElement("", "EligibilityCategory");
            int idx_36 = idx_1;
            try {
                idx_36 += 1;
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endNamespaceDecls();
            int idx_37 = idx_1;
            try {
                idx_37 += 1;
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttributes();
            try {
                context.text(((java.lang.String) _EligibilityCategory.get(idx_1 ++)), "EligibilityCategory");
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // Optional; reached by the Unmarshaller from state 57 and skipped through to state 60 when
        // absent.
        if (_AdditionalEligibilityInfo!= null) {
            context.startElement("", "AdditionalEligibilityInfo");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_AdditionalEligibilityInfo, "AdditionalEligibilityInfo");
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        // Required; matched at Unmarshaller state 60, after which state 63 expects
        // ObtainFundingOppText.
        context.startElement("", "CostSharingOrMatchingRequirement");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_CostSharingOrMatchingRequirement, "CostSharingOrMatchingRequirement");
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // An Element-typed value writes its whole element itself through childAsBody. Otherwise
        // this method opens the wrapper and asks the child for namespace URIs, then attributes,
        // then content, matching the endNamespaceDecls and endAttributes steps every element goes
        // through.
        if (_ObtainFundingOppText instanceof Element) {
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _ObtainFundingOppText), "ObtainFundingOppText");
        } else {
            context.startElement("", "ObtainFundingOppText");
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _ObtainFundingOppText), "ObtainFundingOppText");
            context.endNamespaceDecls();
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _ObtainFundingOppText), "ObtainFundingOppText");
            context.endAttributes();
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _ObtainFundingOppText), "ObtainFundingOppText");
            context.endElement();
        }
        // Same split as for ObtainFundingOppText, applied to each AgencyContact entry. In the
        // Element case, the single get call advances idx_5.
        while (idx_5 != len_5) {
            if (_AgencyContact.get(idx_5) instanceof Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _AgencyContact.get(idx_5 ++)), "AgencyContact");
            } else {
                context.startElement("", "AgencyContact");
                // idx_44 and idx_45 are copies of idx_5. The URI and attribute passes read the
                // current entry without moving idx_5, and only the body pass advances it. With two
                // contacts, idx_5 ends at 2 = len_5.
                int idx_44 = idx_5;
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _AgencyContact.get(idx_44 ++)), "AgencyContact");
                context.endNamespaceDecls();
                int idx_45 = idx_5;
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _AgencyContact.get(idx_45 ++)), "AgencyContact");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _AgencyContact.get(idx_5 ++)), "AgencyContact");
                context.endElement();
            }
        }
        // Last and optional. The Unmarshaller accepts it in state 67, after the AgencyContact
        // entries.
        if (_CategoryExplanationForOtherType!= null) {
            context.startElement("", "CategoryExplanationForOtherType");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_CategoryExplanationForOtherType, "CategoryExplanationForOtherType");
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
    }

    /**
     * Walks the same lists as serializeBody but passes only Element-typed ObtainFundingOppText and
     * AgencyContact objects to childAsAttributes. Non-Element children get their attributes inside
     * the wrapper that serializeBody opens for them.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx_2 = 0;
        int len_2;
        int idx_1 = 0;
        int len_1;
        int idx_3 = 0;
        int len_3;
        int idx_4 = 0;
        int len_4;
        int idx_5 = 0;
        int len_5;
        // Lengths follow the same null-as-zero rule as in serializeBody, so no list is created
        // here.
        if (_FundingActivityCategory == null) {
            len_1 = 0;
        } else {
            len_1 = _FundingActivityCategory.size();
        }
        if (_EligibilityCategory == null) {
            len_2 = 0;
        } else {
            len_2 = _EligibilityCategory.size();
        }
        if (_FundingInstrumentType == null) {
            len_3 = 0;
        } else {
            len_3 = _FundingInstrumentType.size();
        }
        if (_CFDANumber == null) {
            len_4 = 0;
        } else {
            len_4 = _CFDANumber.size();
        }
        if (_AgencyContact == null) {
            len_5 = 0;
        } else {
            len_5 = _AgencyContact.size();
        }
        // These four loops only step counters through the string lists; nothing is written for
        // plain text entries.
        while (idx_3 != len_3) {
            try {
                idx_3 += 1;
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
        }
        while (idx_2 != len_1) {
            try {
                idx_2 += 1;
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
        }
        while (idx_4 != len_4) {
            try {
                idx_4 += 1;
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
        }
        while (idx_1 != len_2) {
            try {
                idx_1 += 1;
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
        }
        // A null or non-Element value fails the instanceof test and contributes nothing.
        if (_ObtainFundingOppText instanceof Element) {
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _ObtainFundingOppText), "ObtainFundingOppText");
        }
        // Both branches move idx_5 by one. The loop therefore ends after exactly len_5 entries,
        // whatever mix of Element and non-Element objects the list holds.
        while (idx_5 != len_5) {
            if (_AgencyContact.get(idx_5) instanceof Element) {
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _AgencyContact.get(idx_5)), "AgencyContact");
                idx_5 += 1;
            } else {
                idx_5 += 1;
            }
        }
    }

    /**
     * Mirrors serializeAttributes for namespace declarations: only Element-typed children are
     * passed, here to childAsURIs.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx_2 = 0;
        int len_2;
        int idx_1 = 0;
        int len_1;
        int idx_3 = 0;
        int len_3;
        int idx_4 = 0;
        int len_4;
        int idx_5 = 0;
        int len_5;
        // Null lists again count as zero entries.
        if (_FundingActivityCategory == null) {
            len_1 = 0;
        } else {
            len_1 = _FundingActivityCategory.size();
        }
        if (_EligibilityCategory == null) {
            len_2 = 0;
        } else {
            len_2 = _EligibilityCategory.size();
        }
        if (_FundingInstrumentType == null) {
            len_3 = 0;
        } else {
            len_3 = _FundingInstrumentType.size();
        }
        if (_CFDANumber == null) {
            len_4 = 0;
        } else {
            len_4 = _CFDANumber.size();
        }
        if (_AgencyContact == null) {
            len_5 = 0;
        } else {
            len_5 = _AgencyContact.size();
        }
        while (idx_3 != len_3) {
            try {
                idx_3 += 1;
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
        }
        while (idx_2 != len_1) {
            try {
                idx_2 += 1;
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
        }
        while (idx_4 != len_4) {
            try {
                idx_4 += 1;
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
        }
        while (idx_1 != len_2) {
            try {
                idx_1 += 1;
            } catch (java.lang.Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
        }
        // Only an Element-typed ObtainFundingOppText declares its URIs here. A plain one does so
        // inside its wrapper in serializeBody.
        if (_ObtainFundingOppText instanceof Element) {
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _ObtainFundingOppText), "ObtainFundingOppText");
        }
        // Every AgencyContact entry advances idx_5 once, so the loop ends at len_5.
        while (idx_5 != len_5) {
            if (_AgencyContact.get(idx_5) instanceof Element) {
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _AgencyContact.get(idx_5)), "AgencyContact");
                idx_5 += 1;
            } else {
                idx_5 += 1;
            }
        }
    }

    /**
     * Returns the FundingOppModSynopsisType interface rather than this implementation class,
     * through the cached lookup.
     */
    public java.lang.Class getPrimaryInterface() {
        return (PRIMARY_INTERFACE_CLASS());
    }

    /**
     * The first call deserializes the grammar into the static cache. Every call then wraps that
     * same grammar in a new REDocumentDeclaration, so each caller gets its own declaration object
     * over a shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((
                ""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Rethrows ClassNotFoundException as NoClassDefFoundError, an Error, so the lazy class lookups
     * need no throws clause. Only the message is carried over, not the original exception as
     * cause.
     */
    static java.lang.Class classForName(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Non-static inner class, so each handler belongs to one outer instance and writes its fields.
     * For a text element, state n waits for the start tag, n+1 for the text, n+2 for the end tag,
     * and n+3 begins the next element; PostDate uses 0, 1, 2 and UserID starts at 3. Optional
     * positions 15, 18, 21, 30, 39, 42, 45, 57 and 67 move to the next position on any event they
     * do not match.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------------------------------------------------------------------");
        }

        /**
         * Sets state after the plain constructor has run, so the given start state replaces
         * whatever the base class set.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the outer object being filled, not this handler.
         */
        public java.lang.Object owner() {
            return FundingOppModSynopsisTypeImpl.this;
        }

        /**
         * Names are compared with ==, which holds only when the caller passes the same String
         * objects as the literals, as interned strings are. A match pushes the tag's attributes,
         * moves to the text state and returns. An optional state sets the next state and
         * continues, so one event can pass through several states. Anything left unmatched goes to
         * the base class's enterElement.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0:
                        if (("PostDate" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 1;
                            return ;
                        }
                        break;
                    case  3:
                        if (("UserID" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 4;
                            return ;
                        }
                        break;
                    case  6:
                        if (("Password" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 7;
                            return ;
                        }
                        break;
                    case  9:
                        // State 9 accepts only FundingInstrumentType, so at least one is required.
                        // State 12 accepts another one (back to 10) or the first
                        // FundingActivityCategory.
                        if (("FundingInstrumentType" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 10;
                            return ;
                        }
                        break;
                    case  12:
                        if (("FundingInstrumentType" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 10;
                            return ;
                        }
                        if (("FundingActivityCategory" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 13;
                            return ;
                        }
                        break;
                    case  15:
                        // After each FundingActivityCategory, state 15 accepts another one or the
                        // optional OtherFundingCategoryExplanation.
                        if (("FundingActivityCategory" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 13;
                            return ;
                        }
                        if (("OtherFundingCategoryExplanation" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 16;
                            return ;
                        }
                        // With no match, the event moves on to the next position. For example, an
                        // AwardCeiling start tag at state 15 fails 15, 18 and 21 in turn, matches
                        // at 24 and moves to 25, leaving the three optional fields unset.
                        state = 18;
                        continue;
                    case  18:
                        if (("ExpectedNumberOfAwards" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 19;
                            return ;
                        }
                        state = 21;
                        continue;
                    case  21:
                        if (("EstimatedFunding" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 22;
                            return ;
                        }
                        state = 24;
                        continue;
                    case  24:
                        // AwardCeiling is required here: any other start tag breaks out to the
                        // base class handler.
                        if (("AwardCeiling" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 25;
                            return ;
                        }
                        break;
                    case  27:
                        if (("AwardFloor" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 28;
                            return ;
                        }
                        break;
                    case  30:
                        // Optional position: a non-matching start tag moves on to 33, where
                        // FundingOppTitle is required.
                        if (("FederalAgencyName" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 31;
                            return ;
                        }
                        state = 33;
                        continue;
                    case  33:
                        if (("FundingOppTitle" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 34;
                            return ;
                        }
                        break;
                    case  36:
                        // Required FundingOppNumber; after its end tag, state 39 begins the three
                        // optional elements.
                        if (("FundingOppNumber" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 37;
                            return ;
                        }
                        break;
                    case  39:
                        // States 39, 42 and 45 make ApplicationsDueDate,
                        // ApplicationsDueDateExplanation and ArchiveDate each optional, in that
                        // order, before the required FundingOppDescription at 48.
                        if (("ApplicationsDueDate" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 40;
                            return ;
                        }
                        state = 42;
                        continue;
                    case  42:
                        if (("ApplicationsDueDateExplanation" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 43;
                            return ;
                        }
                        state = 45;
                        continue;
                    case  45:
                        if (("ArchiveDate" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 46;
                            return ;
                        }
                        state = 48;
                        continue;
                    case  48:
                        if (("FundingOppDescription" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 49;
                            return ;
                        }
                        break;
                    case  51:
                        // State 51 requires a first CFDANumber. State 54 accepts more of them or
                        // the first EligibilityCategory.
                        if (("CFDANumber" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 52;
                            return ;
                        }
                        break;
                    case  54:
                        if (("CFDANumber" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 52;
                            return ;
                        }
                        if (("EligibilityCategory" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 55;
                            return ;
                        }
                        break;
                    case  57:
                        // State 57 repeats EligibilityCategory or takes the optional
                        // AdditionalEligibilityInfo; otherwise it moves on to 60.
                        if (("EligibilityCategory" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 55;
                            return ;
                        }
                        if (("AdditionalEligibilityInfo" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 58;
                            return ;
                        }
                        state = 60;
                        continue;
                    case  60:
                        if (("CostSharingOrMatchingRequirement" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 61;
                            return ;
                        }
                        break;
                    case  63:
                        // A start tag for ObtainFundingOppText spawns an ObtainFundingOppTextImpl
                        // handler through spawnChildFromEnterElement and stores the child in the
                        // field. It records 66 as the state to resume at when the child finishes.
                        // The Class lookup is cached in the static field on first use.
                        if (("ObtainFundingOppText" == ___local)&&("" == ___uri)) {
                            FundingOppModSynopsisTypeImpl.this._ObtainFundingOppText = ((ObtainFundingOppTextImpl)spawnChildFromEnterElement(((FundingOppModSynopsisTypeImpl.obtainFundingOppTextImplClass == null)?(FundingOppModSynopsisTypeImpl.obtainFundingOppTextImplClass = FundingOppModSynopsisTypeImpl.classForName("gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.ObtainFundingOppTextImpl")):FundingOppModSynopsisTypeImpl.obtainFundingOppTextImplClass), 66, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("ObtainFundingOppText" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 64;
                            return ;
                        }
                        break;
                    case  64:
                        // In state 64, if the pending attributes contain FundingOppURL, it is
                        // consumed and the same start tag is passed to
                        // context.getCurrentHandler(), which may by then be a child handler.
                        attIdx = context.getAttribute("", "FundingOppURL");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    case  66:
                        // Each AgencyContact start tag spawns an AgencyContactImpl, appends it to
                        // the list and resumes at 67. State 66 requires at least one contact.
                        if (("AgencyContact" == ___local)&&("" == ___uri)) {
                            FundingOppModSynopsisTypeImpl.this._getAgencyContact().add(((AgencyContactImpl) spawnChildFromEnterElement(((FundingOppModSynopsisTypeImpl.agencyContactImplClass == null)?(FundingOppModSynopsisTypeImpl.agencyContactImplClass = FundingOppModSynopsisTypeImpl.classForName("gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.AgencyContactImpl")):FundingOppModSynopsisTypeImpl.agencyContactImplClass), 67, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("AgencyContact" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 71;
                            return ;
                        }
                        break;
                    case  67:
                        if (("AgencyContact" == ___local)&&("" == ___uri)) {
                            // State 67 accepts further contacts in the same way, each appended in
                            // document order.
                            FundingOppModSynopsisTypeImpl.this._getAgencyContact().add(((AgencyContactImpl) spawnChildFromEnterElement(((FundingOppModSynopsisTypeImpl.agencyContactImplClass == null)?(FundingOppModSynopsisTypeImpl.agencyContactImplClass = FundingOppModSynopsisTypeImpl.classForName("gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.AgencyContactImpl")):FundingOppModSynopsisTypeImpl.agencyContactImplClass), 67, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("AgencyContact" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 71;
                            return ;
                        }
                        // After the contacts comes the optional CategoryExplanationForOtherType;
                        // any other event moves to 70.
                        if (("CategoryExplanationForOtherType" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 68;
                            return ;
                        }
                        state = 70;
                        continue;
                    case  70:
                        // State 70 is the end of this element's content. The start tag belongs to
                        // the parent, so the handler gives the event back to it and stops.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  71:
                        // State 71 works like 64, but for the AgencyEmailAddress attribute of a
                        // contact.
                        attIdx = context.getAttribute("", "AgencyEmailAddress");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                }
                break;
            }
            // Reached when no case accepted the start tag in the current state.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * An end tag in a state n+2 pops the attributes pushed by the matching start tag and moves
         * to the next element's position, keeping the context's attribute stack balanced. Optional
         * positions skip forward here too, so the parent's end tag can pass through trailing
         * optional positions to 70 and be handed back.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  2:
                        // For example, the PostDate end tag in state 2 pops its attributes and
                        // moves to 3, where UserID is expected.
                        if (("PostDate" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  5:
                        if (("UserID" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 6;
                            return ;
                        }
                        break;
                    case  8:
                        if (("Password" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 9;
                            return ;
                        }
                        break;
                    case  11:
                        // Each FundingInstrumentType end tag returns to 12, where another may
                        // follow.
                        if (("FundingInstrumentType" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 12;
                            return ;
                        }
                        break;
                    case  14:
                        // Each FundingActivityCategory end tag lands on 15, the repeat-or-optional
                        // position.
                        if (("FundingActivityCategory" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 15;
                            return ;
                        }
                        break;
                    // An end tag arriving at an optional position means that element was absent,
                    // so the state advances and the same end tag is tried again.
                    case  15:
                        state = 18;
                        continue;
                    case  17:
                        if (("OtherFundingCategoryExplanation" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 18;
                            return ;
                        }
                        break;
                    case  18:
                        state = 21;
                        continue;
                    case  20:
                        if (("ExpectedNumberOfAwards" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 21;
                            return ;
                        }
                        break;
                    case  21:
                        state = 24;
                        continue;
                    case  23:
                        if (("EstimatedFunding" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 24;
                            return ;
                        }
                        break;
                    case  26:
                        if (("AwardCeiling" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 27;
                            return ;
                        }
                        break;
                    case  29:
                        if (("AwardFloor" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 30;
                            return ;
                        }
                        break;
                    case  30:
                        state = 33;
                        continue;
                    case  32:
                        if (("FederalAgencyName" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 33;
                            return ;
                        }
                        break;
                    case  35:
                        if (("FundingOppTitle" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 36;
                            return ;
                        }
                        break;
                    case  38:
                        if (("FundingOppNumber" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 39;
                            return ;
                        }
                        break;
                    case  39:
                        state = 42;
                        continue;
                    case  41:
                        if (("ApplicationsDueDate" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 42;
                            return ;
                        }
                        break;
                    case  42:
                        state = 45;
                        continue;
                    case  44:
                        if (("ApplicationsDueDateExplanation" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 45;
                            return ;
                        }
                        break;
                    case  45:
                        state = 48;
                        continue;
                    case  47:
                        if (("ArchiveDate" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 48;
                            return ;
                        }
                        break;
                    case  50:
                        // The FundingOppDescription end tag leads to 51, where the first
                        // CFDANumber is required.
                        if (("FundingOppDescription" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 51;
                            return ;
                        }
                        break;
                    case  53:
                        // The CFDANumber end tag goes to 54 and the EligibilityCategory end tag to
                        // 57, both positions that allow repeats.
                        if (("CFDANumber" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 54;
                            return ;
                        }
                        break;
                    case  56:
                        if (("EligibilityCategory" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 57;
                            return ;
                        }
                        break;
                    case  57:
                        state = 60;
                        continue;
                    case  59:
                        if (("AdditionalEligibilityInfo" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 60;
                            return ;
                        }
                        break;
                    case  62:
                        // After CostSharingOrMatchingRequirement closes, state 63 expects
                        // ObtainFundingOppText.
                        if (("CostSharingOrMatchingRequirement" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 63;
                            return ;
                        }
                        break;
                    case  64:
                        attIdx = context.getAttribute("", "FundingOppURL");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  65:
                        // State 65 is resumed after an ObtainFundingOppTextTypeImpl child
                        // finishes; the closing ObtainFundingOppText tag then leads to the
                        // contacts at 66.
                        if (("ObtainFundingOppText" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 66;
                            return ;
                        }
                        break;
                    case  67:
                        // For example, the parent's end tag straight after the last AgencyContact
                        // moves 67 to 70 and is handed back to the parent.
                        state = 70;
                        continue;
                    case  69:
                        if (("CategoryExplanationForOtherType" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 70;
                            return ;
                        }
                        break;
                    case  70:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  71:
                        attIdx = context.getAttribute("", "AgencyEmailAddress");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  72:
                        // State 72 is resumed after an AgencyContactTypeImpl child; the closing
                        // AgencyContact tag returns to 67 for more contacts.
                        if (("AgencyContact" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 67;
                            return ;
                        }
                        break;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Only states 64 and 71 accept attributes. Optional positions skip forward as in the
         * element handlers, and state 70 hands the attribute back to the parent.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  15:
                        state = 18;
                        continue;
                    case  18:
                        state = 21;
                        continue;
                    case  21:
                        state = 24;
                        continue;
                    case  30:
                        state = 33;
                        continue;
                    case  39:
                        state = 42;
                        continue;
                    case  42:
                        state = 45;
                        continue;
                    case  45:
                        state = 48;
                        continue;
                    case  57:
                        state = 60;
                        continue;
                    case  64:
                        // FundingOppURL at state 64 spawns an ObtainFundingOppTextTypeImpl from
                        // the attribute event, stores it in the field and resumes at 65, where the
                        // closing ObtainFundingOppText tag is expected.
                        if (("FundingOppURL" == ___local)&&("" == ___uri)) {
                            FundingOppModSynopsisTypeImpl.this._ObtainFundingOppText = ((ObtainFundingOppTextTypeImpl) spawnChildFromEnterAttribute(((FundingOppModSynopsisTypeImpl.obtainFundingOppTextTypeImplClass == null)?(FundingOppModSynopsisTypeImpl.obtainFundingOppTextTypeImplClass = FundingOppModSynopsisTypeImpl.classForName("gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.ObtainFundingOppTextTypeImpl")):FundingOppModSynopsisTypeImpl.obtainFundingOppTextTypeImplClass), 65, ___uri, ___local, ___qname));
                            return ;
                        }
                        break;
                    case  67:
                        state = 70;
                        continue;
                    case  70:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  71:
                        if (("AgencyEmailAddress" == ___local)&&("" == ___uri)) {
                            // AgencyEmailAddress at state 71 spawns an AgencyContactTypeImpl,
                            // appends it to the contact list and resumes at 72.
                            FundingOppModSynopsisTypeImpl.this._getAgencyContact().add(((AgencyContactTypeImpl) spawnChildFromEnterAttribute(((FundingOppModSynopsisTypeImpl.agencyContactTypeImplClass == null)?(FundingOppModSynopsisTypeImpl.agencyContactTypeImplClass = FundingOppModSynopsisTypeImpl.classForName("gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.AgencyContactTypeImpl")):FundingOppModSynopsisTypeImpl.agencyContactTypeImplClass), 72, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Follows enterAttribute: optional states skip forward, state 70 returns the event to the
         * parent, and states 64 and 71 forward it once a pending attribute is consumed.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  15:
                        state = 18;
                        continue;
                    case  18:
                        state = 21;
                        continue;
                    case  21:
                        state = 24;
                        continue;
                    case  30:
                        state = 33;
                        continue;
                    case  39:
                        state = 42;
                        continue;
                    case  42:
                        state = 45;
                        continue;
                    case  45:
                        state = 48;
                        continue;
                    case  57:
                        state = 60;
                        continue;
                    case  64:
                        // If FundingOppURL is still pending, it is consumed and the event is
                        // passed to the current handler.
                        attIdx = context.getAttribute("", "FundingOppURL");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  67:
                        state = 70;
                        continue;
                    case  70:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  71:
                        attIdx = context.getAttribute("", "AgencyEmailAddress");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Each text state sets the following state before calling its eatText method, so the end
         * tag is expected next even if conversion fails and handleParseConversionException
         * returns. A RuntimeException from any branch, such as a failed cast, goes to
         * handleUnexpectedTextException with the text.
         */
        public void handleText(java.lang.String value)
            throws SAXException
        {
            int attIdx;
            try {
                while (true) {
                    switch (state) {
                        // For example, text inside PostDate arrives in state 1, moves to 2 and is
                        // parsed into _PostDate by eatText16.
                        case  1:
                            state = 2;
                            eatText16(value);
                            return ;
                        case  4:
                            state = 5;
                            eatText3(value);
                            return ;
                        case  7:
                            state = 8;
                            eatText20(value);
                            return ;
                        case  10:
                            state = 11;
                            eatText17(value);
                            return ;
                        case  13:
                            state = 14;
                            eatText12(value);
                            return ;
                        // Text at an optional position means that element was absent, so the state
                        // advances and the same text is tried again.
                        case  15:
                            state = 18;
                            continue;
                        case  16:
                            state = 17;
                            eatText9(value);
                            return ;
                        case  18:
                            state = 21;
                            continue;
                        case  19:
                            state = 20;
                            eatText10(value);
                            return ;
                        case  21:
                            state = 24;
                            continue;
                        case  22:
                            state = 23;
                            eatText7(value);
                            return ;
                        case  25:
                            state = 26;
                            eatText18(value);
                            return ;
                        case  28:
                            state = 29;
                            eatText6(value);
                            return ;
                        case  30:
                            state = 33;
                            continue;
                        case  31:
                            state = 32;
                            eatText4(value);
                            return ;
                        case  34:
                            state = 35;
                            eatText5(value);
                            return ;
                        case  37:
                            state = 38;
                            eatText11(value);
                            return ;
                        case  39:
                            state = 42;
                            continue;
                        case  40:
                            state = 41;
                            eatText1(value);
                            return ;
                        case  42:
                            state = 45;
                            continue;
                        case  43:
                            state = 44;
                            eatText22(value);
                            return ;
                        case  45:
                            state = 48;
                            continue;
                        case  46:
                            state = 47;
                            eatText2(value);
                            return ;
                        case  49:
                            state = 50;
                            eatText8(value);
                            return ;
                        case  52:
                            state = 53;
                            eatText13(value);
                            return ;
                        case  55:
                            state = 56;
                            eatText14(value);
                            return ;
                        case  57:
                            state = 60;
                            continue;
                        case  58:
                            state = 59;
                            eatText21(value);
                            return ;
                        case  61:
                            state = 62;
                            eatText19(value);
                            return ;
                        case  64:
                            // If FundingOppURL is pending, it is consumed and the text goes to the
                            // current handler.
                            attIdx = context.getAttribute("", "FundingOppURL");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            // Without that attribute, the text itself starts an
                            // ObtainFundingOppTextTypeImpl child, stored in the field, resuming at
                            // 65.
                            FundingOppModSynopsisTypeImpl.this._ObtainFundingOppText = ((ObtainFundingOppTextTypeImpl) spawnChildFromText(((FundingOppModSynopsisTypeImpl.obtainFundingOppTextTypeImplClass == null)?(FundingOppModSynopsisTypeImpl.obtainFundingOppTextTypeImplClass = FundingOppModSynopsisTypeImpl.classForName("gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.ObtainFundingOppTextTypeImpl")):FundingOppModSynopsisTypeImpl.obtainFundingOppTextTypeImplClass), 65, value));
                            return ;
                        case  67:
                            state = 70;
                            continue;
                        case  68:
                            state = 69;
                            eatText15(value);
                            return ;
                        case  70:
                            revertToParentFromText(value);
                            return ;
                        case  71:
                            // A pending AgencyEmailAddress is consumed and the text forwarded; the
                            // method returns in either case.
                            attIdx = context.getAttribute("", "AgencyEmailAddress");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                            }
                            return ;
                    }
                    break;
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * The eatText numbers do not follow document order; the switch in handleText is the only
         * map from state to method. Here text from state 40 is parsed as ApplicationsDueDate. On a
         * parse failure the field keeps its earlier value and the error goes to
         * handleParseConversionException.
         */
        private void eatText1(java.lang.String value)
            throws SAXException
        {
            try {
                FundingOppModSynopsisTypeImpl.this._ApplicationsDueDate = StringToDate.parse(value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Parses ArchiveDate text from state 46; failures are handled as in eatText1.
         */
        private void eatText2(java.lang.String value)
            throws SAXException
        {
            try {
                FundingOppModSynopsisTypeImpl.this._ArchiveDate = StringToDate.parse(value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores UserID text from state 4 unchanged, without trimming.
         */
        private void eatText3(java.lang.String value)
            throws SAXException
        {
            try {
                FundingOppModSynopsisTypeImpl.this._UserID = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores FederalAgencyName text from state 31 unchanged.
         */
        private void eatText4(java.lang.String value)
            throws SAXException
        {
            try {
                FundingOppModSynopsisTypeImpl.this._FederalAgencyName = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores FundingOppTitle text from state 34 unchanged.
         */
        private void eatText5(java.lang.String value)
            throws SAXException
        {
            try {
                FundingOppModSynopsisTypeImpl.this._FundingOppTitle = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores AwardFloor text from state 28 as a string, with no numeric check.
         */
        private void eatText6(java.lang.String value)
            throws SAXException
        {
            try {
                FundingOppModSynopsisTypeImpl.this._AwardFloor = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores EstimatedFunding text from state 22 as a string.
         */
        private void eatText7(java.lang.String value)
            throws SAXException
        {
            try {
                FundingOppModSynopsisTypeImpl.this._EstimatedFunding = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores FundingOppDescription text from state 49.
         */
        private void eatText8(java.lang.String value)
            throws SAXException
        {
            try {
                FundingOppModSynopsisTypeImpl.this._FundingOppDescription = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores OtherFundingCategoryExplanation text from state 16.
         */
        private void eatText9(java.lang.String value)
            throws SAXException
        {
            try {
                FundingOppModSynopsisTypeImpl.this._OtherFundingCategoryExplanation = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores ExpectedNumberOfAwards text from state 19 as a string, not a number.
         */
        private void eatText10(java.lang.String value)
            throws SAXException
        {
            try {
                FundingOppModSynopsisTypeImpl.this._ExpectedNumberOfAwards = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores FundingOppNumber text from state 37.
         */
        private void eatText11(java.lang.String value)
            throws SAXException
        {
            try {
                FundingOppModSynopsisTypeImpl.this._FundingOppNumber = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Appends one entry per FundingActivityCategory element in document order. Unmarshalling
         * into an instance whose list already has entries adds to them rather than replacing them.
         */
        private void eatText12(java.lang.String value)
            throws SAXException
        {
            try {
                FundingOppModSynopsisTypeImpl.this._getFundingActivityCategory().add(value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Appends each CFDANumber text from state 52 to the lazily created list.
         */
        private void eatText13(java.lang.String value)
            throws SAXException
        {
            try {
                FundingOppModSynopsisTypeImpl.this._getCFDANumber().add(value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Appends each EligibilityCategory text from state 55.
         */
        private void eatText14(java.lang.String value)
            throws SAXException
        {
            try {
                FundingOppModSynopsisTypeImpl.this._getEligibilityCategory().add(value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores CategoryExplanationForOtherType text from state 68, the last optional element.
         */
        private void eatText15(java.lang.String value)
            throws SAXException
        {
            try {
                FundingOppModSynopsisTypeImpl.this._CategoryExplanationForOtherType = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Parses PostDate text from state 1 through StringToDate; a failure leaves the earlier
         * value in place.
         */
        private void eatText16(java.lang.String value)
            throws SAXException
        {
            try {
                FundingOppModSynopsisTypeImpl.this._PostDate = StringToDate.parse(value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Appends each FundingInstrumentType text from state 10.
         */
        private void eatText17(java.lang.String value)
            throws SAXException
        {
            try {
                FundingOppModSynopsisTypeImpl.this._getFundingInstrumentType().add(value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores AwardCeiling text from state 25 as a string.
         */
        private void eatText18(java.lang.String value)
            throws SAXException
        {
            try {
                FundingOppModSynopsisTypeImpl.this._AwardCeiling = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores CostSharingOrMatchingRequirement text from state 61.
         */
        private void eatText19(java.lang.String value)
            throws SAXException
        {
            try {
                FundingOppModSynopsisTypeImpl.this._CostSharingOrMatchingRequirement = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores Password text from state 7 unchanged.
         */
        private void eatText20(java.lang.String value)
            throws SAXException
        {
            try {
                FundingOppModSynopsisTypeImpl.this._Password = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores AdditionalEligibilityInfo text from state 58.
         */
        private void eatText21(java.lang.String value)
            throws SAXException
        {
            try {
                FundingOppModSynopsisTypeImpl.this._AdditionalEligibilityInfo = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores ApplicationsDueDateExplanation text from state 43.
         */
        private void eatText22(java.lang.String value)
            throws SAXException
        {
            try {
                FundingOppModSynopsisTypeImpl.this._ApplicationsDueDateExplanation = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
