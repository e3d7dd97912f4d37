/*
 * Converts a budget XML document into JAXB RRBudget objects and writes them back out as XML.
 * transformRRBudget is the entry point. It builds an instance over the caller's streams, parses
 * the input into a dom4j Document, maps it with getRRBudget, marshals the result into memory, and
 * passes those bytes with the caller's output stream to formatDateStrings. Mapping is a tree walk.
 * getRRBudget reads the summary through getRRBudgetSummary and each year through addBudgetYear,
 * which calls the key-person, other-personnel and compensation helpers. Optional values are copied
 * only when their text is non-empty, while required values go straight into BigDecimal or
 * BigInteger. A missing or malformed required value therefore throws and ends the whole transform.
 */
package gov.brivonia.business.util.transform;

import gov.brivonia.business.util.transform.rrbudget.AttachedFileDataType;
import gov.brivonia.business.util.transform.rrbudget.BudgetYear1DataType;
import gov.brivonia.business.util.transform.rrbudget.BudgetYearDataType;
import gov.brivonia.business.util.transform.rrbudget.HashValueType;
import gov.brivonia.business.util.transform.rrbudget.HumanNameDataType;
import gov.brivonia.business.util.transform.rrbudget.KeyPersonCompensationDataType;
import gov.brivonia.business.util.transform.rrbudget.KeyPersonDataType;
import gov.brivonia.business.util.transform.rrbudget.ObjectFactory;
import gov.brivonia.business.util.transform.rrbudget.OtherPersonnelDataType;
import gov.brivonia.business.util.transform.rrbudget.RRBudget;
import gov.brivonia.business.util.transform.rrbudget.RRBudgetType;
import gov.brivonia.business.util.transform.rrbudget.SectBCompensationDataType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.Calendar;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Relies on isNotEmpty, getChildCalendar and formatDateStrings, which this class inherits rather
 * than declares. formatDateStrings is called from a static method, so it must itself be static.
 */
public class TransformRRBudget extends TransformAbstract {
	
	/**
	 * Holds the parsed input tree. It stays null until initializeTransformRRBudget runs, and every
	 * mapping method reads from it, starting at its root element.
	 */
	private Document inputDocument;
	/**
	 * Consumed once by the SAX reader in initializeTransformRRBudget. It is not closed here, so
	 * the caller keeps ownership of the stream.
	 */
	private InputStream inputData;
	/**
	 * Never written by this class directly; transformRRBudget only hands it to formatDateStrings
	 * as the destination for the final XML.
	 */
	private OutputStream outputData;
	
	
	// Protected Constructor
	protected TransformRRBudget (InputStream rrBudgetElement, OutputStream transformedRRBudget) {
		// Only stores the two streams. No reading happens until initializeTransformRRBudget is
		// called, which must precede getRRBudget.
		inputData = rrBudgetElement;
		outputData = transformedRRBudget;
	}
	
	/**
	 * Parses the whole input stream into memory in one pass and stores the result in
	 * inputDocument. Any later call to getRRBudget depends on this having run first.
	 */
	private void initializeTransformRRBudget () throws DocumentException, SAXException {
		SAXReader reader = new SAXReader();
		// Refuse external entities and external DTDs in the input document
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		// Parameter entities are switched off separately from general entities, because the two
		// features are independent and disabling one leaves the other active.
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// This feature is passed to the underlying SAX parser. A parser that does not recognize it
		// makes setFeature throw SAXException, which this method declares.
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        // The features above must be set before read is called; they have no effect on a parse
        // that has already happened.
        inputDocument = reader.read(inputData);        
	}
	
	/**
	 * Static entry point that runs parse, map, marshal and date formatting in that fixed order.
	 * Any failure along the way surfaces as a TransformRRBudgetException.
	 */
	public static void transformRRBudget (InputStream rrBudgetElement, OutputStream transformedRRBudget) throws TransformRRBudgetException {
		try {
			TransformRRBudget tr = new TransformRRBudget(rrBudgetElement, transformedRRBudget); 
			// Must come before getRRBudget, because getRRBudget reads inputDocument, which is null
			// until this call fills it.
			tr.initializeTransformRRBudget(); 
			RRBudget rrBudgetType = tr.getRRBudget(); 
			// JAXB resolves this context path by looking for an ObjectFactory or a jaxb.index in
			// that package, so the string has to match the package of the generated rrbudget
			// classes.
			JAXBContext jaxbContext = JAXBContext.newInstance("gov.brivonia.business.util.transform.rrbudget");
			Marshaller marshaller = jaxbContext.createMarshaller();
			// This property name is specific to the JAXB reference implementation. A different
			// JAXB provider rejects it with a PropertyException, which ends in the catch below.
			marshaller.setProperty("com.sun.xml.bind.namespacePrefixMapper", new RRBudgetNameSpacePrefix());
			// The marshalled XML is built fully in memory first, so formatDateStrings receives a
			// complete document as an input stream rather than a partial write.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			marshaller.marshal(rrBudgetType, baos);
			ByteArrayInputStream xmlWithNonStandardDateStrings = new ByteArrayInputStream(baos.toByteArray());
			OutputStream xmlWithGoodDateStrings = tr.outputData;
			// The only place output reaches outputData. Whatever formatDateStrings does with these
			// bytes is what the caller receives.
			formatDateStrings(xmlWithNonStandardDateStrings, xmlWithGoodDateStrings);
		} catch (Exception e) {
			// Catches every exception, including the NumberFormatException and
			// NullPointerException raised by missing or malformed required values. It prints the
			// stack trace and rethrows it wrapped, so callers see one checked exception type.
			e.printStackTrace();
			throw new TransformRRBudgetException(e);
		}
	}
	
	/**
	 * Builds the root RRBudget from inputDocument's root element. This is a precondition: calling
	 * it before initializeTransformRRBudget fails with a NullPointerException on inputDocument.
	 */
	protected RRBudget getRRBudget() throws JAXBException, ParseException{
		 ObjectFactory objFactory = new ObjectFactory();
		 RRBudget rrBudget = objFactory.createRRBudget();   
		 Element rrbudgetElement = inputDocument.getRootElement();
		 // DUNSID and BudgetType are copied as raw text with no check. dom4j's elementText returns
		 // null for a missing child, so an absent element leaves a null value.
		 String dunsID = rrbudgetElement.elementText("DUNSID");
		 rrBudget.setDUNSID(dunsID);
		 String budgetType = rrbudgetElement.elementText("BudgetType");
		 rrBudget.setBudgetType(budgetType);
         // OrganizationName may be missing in the xml
         String organziationName = rrbudgetElement.elementText("OrganizationName");
         // The name is checked with isNotEmpty before being set. Unlike DUNSID, absent or blank
         // text leaves the field unset instead of setting it to that text.
         if (isNotEmpty(organziationName))
         	rrBudget.setOrganizationName(organziationName);         	
		 // FormVersion is taken from an attribute of the root element, not from a child element.
		 String formVersion = rrbudgetElement.attributeValue("FormVersion");
		 rrBudget.setFormVersion(formVersion);
		 // BudgetSummary is treated as required. If it is absent, element returns null and
		 // getRRBudgetSummary dereferences it immediately.
		 RRBudgetType.BudgetSummaryType rrBudgetSummary = getRRBudgetSummary(rrbudgetElement.element("BudgetSummary"));
		 // No setter is called for the years afterwards, so the output depends on addBudgetYear
		 // appending into exactly this returned list.
		 List budgetYear = rrBudget.getBudgetYear();
		 // Every BudgetYear child is offered to addBudgetYear, but only those with both period
		 // dates end up in the list.
		 addBudgetYear(rrbudgetElement.elements("BudgetYear"), budgetYear);
		 rrBudget.setBudgetSummary(rrBudgetSummary);
		 
		 return rrBudget;
	}
	
	
	/**
	 * Maps each BudgetYear element to a BudgetYear1DataType and appends it to outputList. A year
	 * is added only when both BudgetPeriodStartDate and BudgetPeriodEndDate have text. For
	 * example, three BudgetYear elements where the second lacks an end date produce two output
	 * years.
	 */
	private void addBudgetYear(List budgetYearInputListOfElements, List outputList) throws JAXBException, ParseException{
	    ObjectFactory objFactory = new ObjectFactory();
		// The raw dom4j list is walked by index, and each entry is cast to Element. Non-Element
		// entries would fail the cast, but elements() only returns Elements.
		for (int i = 0; i < budgetYearInputListOfElements.size(); i++) {
			// Created for every input element, but it is discarded unless the date check below
			// passes, because outputList.add sits inside that branch.
			BudgetYear1DataType budgetYear = objFactory.createBudgetYear1DataType();
			Element budgetYearElement = (Element) budgetYearInputListOfElements.get(i);
			           			   
            // In case budget start and end dates are null
			if (isNotEmpty(budgetYearElement.elementText("BudgetPeriodStartDate")) && isNotEmpty(budgetYearElement.elementText("BudgetPeriodEndDate"))) {             	             
             	// getChildCalendar is only reached once both date texts are known to be non-empty,
             	// so it never sees an absent date here.
             	Calendar budgetPeriodStartDate = getChildCalendar(budgetYearElement, "BudgetPeriodStartDate");
             	budgetYear.setBudgetPeriodStartDate(budgetPeriodStartDate);
             	Calendar budgetPeriodEndDate = getChildCalendar(budgetYearElement, "BudgetPeriodEndDate");
             	budgetYear.setBudgetPeriodEndDate(budgetPeriodEndDate);
             	// BudgetPeriod is copied as text without a check; a missing element yields null.
             	budgetYear.setBudgetPeriod(budgetYearElement.elementText("BudgetPeriod"));        
             	// KeyPersons is required inside a dated year. A missing element passes null into
             	// getKeyPersons, which dereferences it at once.
             	BudgetYearDataType.KeyPersonsType keyPersons = getKeyPersons(budgetYearElement.element("KeyPersons"));
             	budgetYear.setKeyPersons(keyPersons);
             	// OtherPersonnel is the one personnel block guarded by a null check. Without it,
             	// the year keeps no OtherPersonnel value at all.
             	if(budgetYearElement.element("OtherPersonnel") != null){
             		BudgetYearDataType.OtherPersonnelType otherPersonnel = getBudgetYearOtherPersonnel(budgetYearElement.element("OtherPersonnel"));
             		budgetYear.setOtherPersonnel(otherPersonnel);
             	}             	
             	// TotalCompensation is required. Missing text gives new BigDecimal(null) and a
             	// NullPointerException, and non-numeric text gives a NumberFormatException.
             	budgetYear.setTotalCompensation(new BigDecimal(budgetYearElement.elementText("TotalCompensation")));
             	// Built up front, but attached to the year only inside the branch below. Years
             	// without usable equipment carry no Equipment value.
             	BudgetYearDataType.EquipmentType equipment = objFactory.createBudgetYearDataTypeEquipmentType();
             	//Check if the equipment element has any populated value, if yes then only transform based on the cardinality in the schema for field totalFund which is a required field             	
             	if((budgetYearElement.element("Equipment") != null) && (budgetYearElement.element("Equipment").elementTextTrim("TotalFund").length() > 0)){
             		Element equipmentElement = budgetYearElement.element("Equipment");
             		List equipmentList = equipment.getEquipmentList();
             		// Each EquipmentList child becomes one list entry.
             		List equipmentElementList = equipmentElement.elements("EquipmentList");
             		for(int j = 0; j < equipmentElementList.size(); j++){
             			Element equipmentListElement = (Element) equipmentElementList.get(j);
             			// Rows with blank EquipmentItem text are skipped, so they add nothing.
             			// Every row must still contain an EquipmentItem child, since its text is
             			// trimmed without a null check.
             			if(equipmentListElement.elementText("EquipmentItem").trim().length() > 0){
             				BudgetYearDataType.EquipmentType.EquipmentListType equipmentListItem = objFactory.createBudgetYearDataTypeEquipmentTypeEquipmentListType();   
             				equipmentListItem.setEquipmentItem(equipmentListElement.elementText("EquipmentItem"));
             				equipmentListItem.setFundsRequested(new BigDecimal(equipmentListElement.elementText("FundsRequested")));
             				equipmentList.add(equipmentListItem);
             			}
             		}
             		// TotalFundForAttachedEquipment may be missing in the xml
             		if (isNotEmpty(equipmentElement.elementText("TotalFundForAttachedEquipment"))) {
             			BudgetYearDataType.EquipmentType.TotalFundForAttachedEquipmentType totalFundforAttachedEquipment = objFactory.createBudgetYearDataTypeEquipmentTypeTotalFundForAttachedEquipmentType();
	            		// The Exist flag is read as an attribute of the
	            		// TotalFundForAttachedEquipment element itself and copied as a string.
	            		totalFundforAttachedEquipment.setTotalFundForAttachedEquipmentExist(equipmentElement.element("TotalFundForAttachedEquipment").attributeValue("TotalFundForAttachedEquipmentExist"));
	            		totalFundforAttachedEquipment.setValue(new BigDecimal(equipmentElement.elementText("TotalFundForAttachedEquipment")));
	            		equipment.setTotalFundForAttachedEquipment(totalFundforAttachedEquipment);
             		}
            		
            		// TotalFund is parsed from trimmed text, which matches the trimmed check in
            		// the branch condition. Surrounding whitespace therefore never reaches
            		// BigDecimal.
            		equipment.setTotalFund(new BigDecimal(equipmentElement.elementTextTrim("TotalFund")));
            		Element additionalEquipmentsAttachmentElement = equipmentElement.element("AdditionalEquipmentsAttachment");
            		//additionalEquipmentsAttachmentElement is optional
            		if(additionalEquipmentsAttachmentElement != null && isNotEmpty(additionalEquipmentsAttachmentElement.elementTextTrim("FileName"))){
            			BudgetYearDataType.EquipmentType.AdditionalEquipmentsAttachmentType additionalEquipAtt = objFactory.createBudgetYearDataTypeEquipmentTypeAdditionalEquipmentsAttachmentType();
	            		additionalEquipAtt.setFileName(additionalEquipmentsAttachmentElement.elementTextTrim("FileName"));
	            		additionalEquipAtt.setMimeType(additionalEquipmentsAttachmentElement.elementTextTrim("MimeType"));
	            		AttachedFileDataType.FileLocationType fileLocation = objFactory.createAttachedFileDataTypeFileLocationType();
	            		// When FileName is present, a FileLocation child is required; its href
	            		// attribute becomes the file location.
	            		fileLocation.setHref(additionalEquipmentsAttachmentElement.element("FileLocation").attributeValue("href"));
	            		additionalEquipAtt.setFileLocation(fileLocation);
	            		HashValueType hashValue = objFactory.createHashValueType();
	            		// No digest is computed. The hash is labelled NONE and given an empty byte
	            		// array, and the same pattern is used for every attachment in this class.
	            		hashValue.setHashAlgorithm("NONE");
	            		hashValue.setValue("".getBytes());
	            		additionalEquipAtt.setHashValue(hashValue);
	            		// The Exist attribute here is read from the attachment element, not from
	            		// TotalFundForAttachedEquipment.
	            		String attribValue = additionalEquipmentsAttachmentElement.attributeValue("TotalFundForAttachedEquipmentExist");
	            		additionalEquipAtt.setTotalFundForAttachedEquipmentExist(attribValue);
	            		equipment.setAdditionalEquipmentsAttachment(additionalEquipAtt);
            		}
            		
            		budgetYear.setEquipment(equipment);
             	}
             	else{
             		// Reached when Equipment is absent or its TotalFund is blank. The two date
             		// strings are printed to standard error joined with no separator, and mapping
             		// of the same year then continues with Travel.
             		System.err.println("BudgetYear Empty: " + budgetYearElement.elementText("BudgetPeriodStartDate") + budgetYearElement.elementText("BudgetPeriodEndDate"));
             	}
             	Element travelElement = budgetYearElement.element("Travel");
             	//Travel is optional in BudgetYear            	
             	if(travelElement != null && isNotEmpty(travelElement.elementTextTrim("TotalTravelCost"))){
             		BudgetYearDataType.TravelType travel = objFactory.createBudgetYearDataTypeTravelType(); 
             		// Domestic and foreign costs are each set only when present. Only the total is
             		// guaranteed once the gate passes.
             		if(isNotEmpty(travelElement.elementTextTrim("DomesticTravelCost"))){
             			travel.setDomesticTravelCost(new BigDecimal(travelElement.elementTextTrim("DomesticTravelCost")));
             		}
             		if(isNotEmpty(travelElement.elementTextTrim("ForeignTravelCost"))){
             			travel.setForeignTravelCost(new BigDecimal(travelElement.elementTextTrim("ForeignTravelCost")));
             		}
             		travel.setTotalTravelCost(new BigDecimal(travelElement.elementTextTrim("TotalTravelCost")));
             		budgetYear.setTravel(travel);
             	}
             	Element participantTraineeSupportCostsElement = budgetYearElement.element("ParticipantTraineeSupportCosts");
             	//ParticipantTraineeSupportCosts is optional and should be checked for null
             	if(participantTraineeSupportCostsElement != null && participantTraineeSupportCostsElement.elementText("TotalCost").length() > 0){
             		BudgetYearDataType.ParticipantTraineeSupportCostsType participantTraineeSupportCosts = objFactory.createBudgetYearDataTypeParticipantTraineeSupportCostsType();
             		{
	             		String tuitionFeeHealthInsurance = participantTraineeSupportCostsElement.elementText("TuitionFeeHealthInsurance");
	             		if (isNotEmpty(tuitionFeeHealthInsurance))
	             			participantTraineeSupportCosts.setTuitionFeeHealthInsurance(new BigDecimal(tuitionFeeHealthInsurance));                		
	             		String stipends = participantTraineeSupportCostsElement.elementText("Stipends");
	             		if (isNotEmpty(stipends))
	             			participantTraineeSupportCosts.setStipends(new BigDecimal(stipends));
	             		String travel = participantTraineeSupportCostsElement.elementText("Travel");
	             		if (isNotEmpty(travel))
	             			participantTraineeSupportCosts.setTravel(new BigDecimal(travel));
	             		String subsistence = participantTraineeSupportCostsElement.elementText("Subsistence");
	             		if (isNotEmpty(subsistence))
	             			participantTraineeSupportCosts.setSubsistence(new BigDecimal(subsistence));             			
             		}
             		Element otherElement = participantTraineeSupportCostsElement.element("Other");
             		// The Other cost is trimmed for both the check and the parse. Description is
             		// copied raw and may be null.
             		if(otherElement != null && otherElement.elementText("Cost").trim().length() > 0){
             			BudgetYearDataType.ParticipantTraineeSupportCostsType.OtherType other = objFactory.createBudgetYearDataTypeParticipantTraineeSupportCostsTypeOtherType();   
             			other.setCost(new BigDecimal(otherElement.elementText("Cost").trim()));
	            		other.setDescription((otherElement.elementText("Description")));
	            		participantTraineeSupportCosts.setOther(other);
             		}             		
             		// ParticipantTraineeNumber may be missing in the xml
             		String participantTraineeNumber = participantTraineeSupportCostsElement.elementText("ParticipantTraineeNumber");
             		if (isNotEmpty(participantTraineeNumber))
             			participantTraineeSupportCosts.setParticipantTraineeNumber(new BigInteger(participantTraineeNumber));         			
             		// TotalCost is parsed without trimming, so it has to be plain numeric text.
             		participantTraineeSupportCosts.setTotalCost(new BigDecimal(participantTraineeSupportCostsElement.elementText("TotalCost"))); 
             		budgetYear.setParticipantTraineeSupportCosts(participantTraineeSupportCosts);
             	}
             	Element otherDirectCostsElement = budgetYearElement.element("OtherDirectCosts");
             	//OtherDirectCosts is optional and should be checked for null
             	if(otherDirectCostsElement != null && isNotEmpty(otherDirectCostsElement.elementTextTrim("TotalOtherDirectCost"))) {
             		BudgetYearDataType.OtherDirectCostsType otherDirectCosts = objFactory.createBudgetYearDataTypeOtherDirectCostsType();
             		// Optional costs are only set when present
             		String materialsSupplies = otherDirectCostsElement.elementTextTrim("MaterialsSupplies");
             		if (isNotEmpty(materialsSupplies))
             			otherDirectCosts.setMaterialsSupplies(new BigDecimal(materialsSupplies));
             		String publicationCosts = otherDirectCostsElement.elementTextTrim("PublicationCosts");
             		if (isNotEmpty(publicationCosts))
             			otherDirectCosts.setPublicationCosts(new BigDecimal(publicationCosts));
             		String consultantServices = otherDirectCostsElement.elementTextTrim("ConsultantServices");
             		if (isNotEmpty(consultantServices))
             			otherDirectCosts.setConsultantServices(new BigDecimal(consultantServices));
             		String aDPComputerServices = otherDirectCostsElement.elementTextTrim("ADPComputerServices"); 
             		if (isNotEmpty(aDPComputerServices))
             			otherDirectCosts.setADPComputerServices(new BigDecimal(aDPComputerServices));
             		String subawardConsortiumContractualCosts = otherDirectCostsElement.elementTextTrim("SubawardConsortiumContractualCosts");
             		if (isNotEmpty(subawardConsortiumContractualCosts))
             			otherDirectCosts.setSubawardConsortiumContractualCosts(new BigDecimal(subawardConsortiumContractualCosts));
             		String equipmentRentalFee = otherDirectCostsElement.elementTextTrim("EquipmentRentalFee");
             		if (isNotEmpty(equipmentRentalFee))
             			otherDirectCosts.setEquipmentRentalFee(new BigDecimal(equipmentRentalFee));
					String alterationsRenovations = otherDirectCostsElement.elementTextTrim("AlterationsRenovations"); 
					if (isNotEmpty(alterationsRenovations))
						otherDirectCosts.setAlterationsRenovations(new BigDecimal(alterationsRenovations));                 		
             		// The Others wrapper is always built, but it is attached only if at least one
             		// row survives the Cost filter below.
             		BudgetYearDataType.OtherDirectCostsType.OthersType others = objFactory.createBudgetYearDataTypeOtherDirectCostsTypeOthersType(); 
             		List otherList = others.getOther();
             		Element othersElement = otherDirectCostsElement.element("Others");
             		// Once OtherDirectCosts passes its gate, an Others child is required; element
             		// returns null otherwise, and elements is called on it.
             		List otherElementList = othersElement.elements("Other");
             		for(int j = 0; j < otherElementList.size(); j++){
             			Element otherElement = (Element) otherElementList.get(j);
             			// Rows without Cost text are dropped. For example, three Other rows with
             			// costs "100", "" and "25" yield two entries.
             			if(isNotEmpty(otherElement.elementTextTrim("Cost"))){
             				BudgetYearDataType.OtherDirectCostsType.OthersType.OtherType other = objFactory.createBudgetYearDataTypeOtherDirectCostsTypeOthersTypeOtherType();
             				other.setCost(new BigDecimal(otherElement.elementTextTrim("Cost")));
             				other.setDescription(otherElement.elementTextTrim("Description"));
             				otherList.add(other);
             			}
             		}
             		// An empty Others wrapper is left unset instead of being written as an empty
             		// element.
             		if(otherList.size() > 0){
             			otherDirectCosts.setOthers(others);
             		}             		
             		otherDirectCosts.setTotalOtherDirectCost(new BigDecimal(otherDirectCostsElement.elementTextTrim("TotalOtherDirectCost")));
             		budgetYear.setOtherDirectCosts(otherDirectCosts);
             	}
             	
	            // DirectCosts is required in every dated year and parsed from untrimmed text.
	            budgetYear.setDirectCosts(new BigDecimal(budgetYearElement.elementText("DirectCosts")));
	            
	            Element indirectCostsElement = budgetYearElement.element("IndirectCosts");
	            //IndirectCosts is optional and should be checked for null	            
	            if(indirectCostsElement != null && isNotEmpty(indirectCostsElement.elementTextTrim("TotalIndirectCosts"))){
	            	List indirectCostElementList = indirectCostsElement.elements("IndirectCost"); 
	            	BudgetYearDataType.IndirectCostsType indirectCosts = objFactory.createBudgetYearDataTypeIndirectCostsType(); 
	            	String totalIndirectCosts = indirectCostsElement.elementTextTrim("TotalIndirectCosts");
	            	indirectCosts.setTotalIndirectCosts(new BigDecimal(totalIndirectCosts));
	            	List indirectCostList = indirectCosts.getIndirectCost();
	            	for(int j = 0; j < indirectCostElementList.size(); j++){
	            		Element indirectCostElement = (Element) indirectCostElementList.get(j);
		            	// Rows without FundRequested text are skipped. CostType, Rate and Base are
		            	// set only when present, while FundRequested is always set for kept rows.
		            	if(isNotEmpty(indirectCostElement.elementTextTrim("FundRequested"))){
		            		BudgetYearDataType.IndirectCostsType.IndirectCostType indirectCost = objFactory.createBudgetYearDataTypeIndirectCostsTypeIndirectCostType();
		            		// CostType, Rate and Base may be missing in the xml
		            		String costType = indirectCostElement.elementTextTrim("CostType");
		            		if (isNotEmpty(costType)) 
		            			indirectCost.setCostType(costType);
		            		String rate = indirectCostElement.elementTextTrim("Rate");
		            		if (isNotEmpty(rate))
		            			indirectCost.setRate(new BigDecimal(rate));
		            		String base = indirectCostElement.elementTextTrim("Base");
		            		if (isNotEmpty(base))
		            			indirectCost.setBase(new BigDecimal(base));
		            		indirectCost.setFundRequested(new BigDecimal(indirectCostElement.elementTextTrim("FundRequested")));
		            		indirectCostList.add(indirectCost);
		            	}
	            	}
	            	budgetYear.setIndirectCosts(indirectCosts);
	            }
	            
	            //CognizantFederalAgency is optional field and should be checked for null
	            if(isNotEmpty(budgetYearElement.elementTextTrim("CognizantFederalAgency"))){
	            	budgetYear.setCognizantFederalAgency(budgetYearElement.elementTextTrim("CognizantFederalAgency"));
	            }	            
	            // TotalCosts is required and parsed without trimming, like DirectCosts.
	            budgetYear.setTotalCosts(new BigDecimal(budgetYearElement.elementText("TotalCosts")));
	            
	            // Fee is optional and parsed from trimmed text only when present.
	            if(isNotEmpty(budgetYearElement.elementTextTrim("Fee"))){
	            	budgetYear.setFee(new BigDecimal(budgetYearElement.elementTextTrim("Fee")));
	            }	            
	            
	            Element budgetJustificationAttachmentElement = budgetYearElement.element("BudgetJustificationAttachment");
	            // The justification attachment follows the same rule as the equipment attachment:
	            // it is mapped only when FileName has trimmed text.
	            if(budgetJustificationAttachmentElement != null && isNotEmpty(budgetJustificationAttachmentElement.elementTextTrim("FileName"))){
	            	AttachedFileDataType budgetJustificationAttachment = objFactory.createAttachedFileDataType();	            	
	            	budgetJustificationAttachment.setFileName(budgetJustificationAttachmentElement.elementTextTrim("FileName"));
	            	budgetJustificationAttachment.setMimeType(budgetJustificationAttachmentElement.elementTextTrim("MimeType"));
	            	AttachedFileDataType.FileLocationType fileLocation = objFactory.createAttachedFileDataTypeFileLocationType();	            	
	            	Element fileLocationElement = budgetJustificationAttachmentElement.element("FileLocation");	            	
	            	// FileLocation must exist once FileName is present, since its href attribute
	            	// is read without a null check.
	            	fileLocation.setHref(fileLocationElement.attributeValue("href"));
	            	budgetJustificationAttachment.setFileLocation(fileLocation);
	            	// Gets the same NONE label and empty value as the other attachments, so no
	            	// hash is taken of the file.
	            	HashValueType hvt = objFactory.createHashValueType();
	            	hvt.setHashAlgorithm("NONE");
	            	hvt.setValue("".getBytes());
	            	budgetJustificationAttachment.setHashValue(hvt);
	            	budgetYear.setBudgetJustificationAttachment(budgetJustificationAttachment);
	            }	       
            	// The only append point, and it is inside the date check, so years lacking either
            	// date never reach outputList.
            	outputList.add(budgetYear);
            }                
		}
	}

	/**
	 * Maps the four fixed staff categories and the repeated Other rows of one OtherPersonnel
	 * element. A category is attached only when its NumberOfPersonnel has non-blank text, and its
	 * compensation comes from getSectBCompensation.
	 */
	private BudgetYearDataType.OtherPersonnelType getBudgetYearOtherPersonnel(Element otherPersonnelElement) throws JAXBException{
		 ObjectFactory objFactory = new ObjectFactory();
		 BudgetYearDataType.OtherPersonnelType otherPersonnel = objFactory.createBudgetYearDataTypeOtherPersonnelType();
		 // Each category object is created before its check and simply discarded when the check
		 // fails. An absent or blank category never appears in the output.
		 BudgetYearDataType.OtherPersonnelType.PostDocAssociatesType postDocAssociate = objFactory.createBudgetYearDataTypeOtherPersonnelTypePostDocAssociatesType();
		 // A present PostDocAssociates element must contain NumberOfPersonnel, because its text is
		 // trimmed without a null check. The count itself is parsed from untrimmed text.
		 if(otherPersonnelElement.element("PostDocAssociates") != null &&  otherPersonnelElement.element("PostDocAssociates").elementText("NumberOfPersonnel").trim().length() > 0){
         	Element postDocAssociateElement = otherPersonnelElement.element("PostDocAssociates");
         	postDocAssociate.setNumberOfPersonnel(new BigInteger(postDocAssociateElement.elementText("NumberOfPersonnel")));
         	postDocAssociate.setProjectRole(postDocAssociateElement.elementTextTrim("ProjectRole"));
         	// A kept category also needs a Compensation child; getSectBCompensation dereferences
         	// whatever element it receives.
         	SectBCompensationDataType compensation = getSectBCompensation(postDocAssociateElement.element("Compensation"));
         	postDocAssociate.setCompensation(compensation);
         	otherPersonnel.setPostDocAssociates(postDocAssociate);
         }
		 BudgetYearDataType.OtherPersonnelType.GraduateStudentsType graduateStudentAssociate = objFactory.createBudgetYearDataTypeOtherPersonnelTypeGraduateStudentsType();
		 if(otherPersonnelElement.element("GraduateStudents") != null &&  otherPersonnelElement.element("GraduateStudents").elementText("NumberOfPersonnel").trim().length() > 0){
         	Element graduateStudentAssociateElement = otherPersonnelElement.element("GraduateStudents");
         	graduateStudentAssociate.setNumberOfPersonnel(new BigInteger(graduateStudentAssociateElement.elementText("NumberOfPersonnel")));
         	graduateStudentAssociate.setProjectRole(graduateStudentAssociateElement.elementTextTrim("ProjectRole"));
         	SectBCompensationDataType compensation = getSectBCompensation(graduateStudentAssociateElement.element("Compensation"));
         	graduateStudentAssociate.setCompensation(compensation);
         	otherPersonnel.setGraduateStudents(graduateStudentAssociate);
         }
		 BudgetYearDataType.OtherPersonnelType.UndergraduateStudentsType underGraduateStudentAssociate = objFactory.createBudgetYearDataTypeOtherPersonnelTypeUndergraduateStudentsType();
		 if(otherPersonnelElement.element("UndergraduateStudents") != null &&  otherPersonnelElement.element("UndergraduateStudents").elementText("NumberOfPersonnel").trim().length() > 0){
         	Element underGraduateStudentAssociateElement = otherPersonnelElement.element("UndergraduateStudents");
         	underGraduateStudentAssociate.setNumberOfPersonnel(new BigInteger(underGraduateStudentAssociateElement.elementText("NumberOfPersonnel")));
         	underGraduateStudentAssociate.setProjectRole(underGraduateStudentAssociateElement.elementTextTrim("ProjectRole"));
         	SectBCompensationDataType compensation = getSectBCompensation(underGraduateStudentAssociateElement.element("Compensation"));
         	underGraduateStudentAssociate.setCompensation(compensation);
         	otherPersonnel.setUndergraduateStudents(underGraduateStudentAssociate);
         }
		 BudgetYearDataType.OtherPersonnelType.SecretarialClericalType secretarialClericalAssociate = objFactory.createBudgetYearDataTypeOtherPersonnelTypeSecretarialClericalType();
		 if(otherPersonnelElement.element("SecretarialClerical") != null &&  otherPersonnelElement.element("SecretarialClerical").elementText("NumberOfPersonnel").trim().length() > 0){
         	Element secretarialClericalAssociateElement = otherPersonnelElement.element("SecretarialClerical");
         	secretarialClericalAssociate.setNumberOfPersonnel(new BigInteger(secretarialClericalAssociateElement.elementText("NumberOfPersonnel")));
         	secretarialClericalAssociate.setProjectRole(secretarialClericalAssociateElement.elementTextTrim("ProjectRole"));
         	SectBCompensationDataType compensation = getSectBCompensation(secretarialClericalAssociateElement.element("Compensation"));
         	secretarialClericalAssociate.setCompensation(compensation);
         	otherPersonnel.setSecretarialClerical(secretarialClericalAssociate);
         }
		 List other = otherPersonnel.getOther();
		 // Other rows are appended into the list returned by getOther, following the same pattern
		 // used for budget years.
		 addToOtherPersonnelBudgetYear(otherPersonnelElement.elements("Other"), other);
		 String otherPersonnelValue = otherPersonnelElement.elementText("OtherPersonnelTotalNumber");
		 // Default to 0 when the total number is missing
		 if(!isNotEmpty(otherPersonnelValue)){
			 otherPersonnelValue = "0";
		 }
		 // After the default above, a missing or blank total becomes BigInteger zero. For example,
		 // no OtherPersonnelTotalNumber element gives 0, while "4" gives 4.
		 otherPersonnel.setOtherPersonnelTotalNumber(new BigInteger(otherPersonnelValue));
		 String totalOtherPersonnelFundValue = otherPersonnelElement.elementText("TotalOtherPersonnelFund");
		 // Set only when the fund text has non-blank content; the value itself is parsed without
		 // trimming.
		 if(totalOtherPersonnelFundValue != null && totalOtherPersonnelFundValue.trim().length() > 0){
			 otherPersonnel.setTotalOtherPersonnelFund(new BigDecimal(totalOtherPersonnelFundValue));
		 }
		 // Reads the same element a second time. When it has text, this sets the same number
		 // again, and when it is blank, the zero set above stays in place.
		 String otherPersonnelTotalNumber = otherPersonnelElement.elementText("OtherPersonnelTotalNumber");
		 if(otherPersonnelTotalNumber != null && otherPersonnelTotalNumber.trim().length() > 0){
			 otherPersonnel.setOtherPersonnelTotalNumber(new BigInteger(otherPersonnelTotalNumber));
		 }
		 
		 return otherPersonnel; 
  
 }

	/**
	 * Appends one OtherPersonnelDataType per Other element whose NumberOfPersonnel is non-blank.
	 * Every Other element must contain NumberOfPersonnel, since its text is trimmed directly.
	 */
	private void addToOtherPersonnelBudgetYear(List otherElementList, List otherOutputList) throws JAXBException {
		ObjectFactory objFactory = new ObjectFactory();
		 for (int i = 0; i < otherElementList.size(); i++) {
			 Element otherElement = (Element) otherElementList.get(i);
			 // For example, rows with counts "2", " " and "1" yield two entries; the
			 // whitespace-only row fails the trimmed length check.
			 if(otherElement.elementText("NumberOfPersonnel").trim().length() > 0){
				 OtherPersonnelDataType otherPersonnelDataType = objFactory.createOtherPersonnelDataType();
				 otherPersonnelDataType.setNumberOfPersonnel(new BigInteger(otherElement.elementText("NumberOfPersonnel")));
				 otherPersonnelDataType.setProjectRole(otherElement.elementTextTrim("ProjectRole"));
				 // Kept rows need a Compensation child, handled by the shared
				 // getSectBCompensation.
				 otherPersonnelDataType.setCompensation(getSectBCompensation(otherElement.element("Compensation")));
				 otherOutputList.add(otherPersonnelDataType);
			 }
	     } 
		
	}

	/**
	 * Builds compensation for the OtherPersonnel categories and their Other rows. The element
	 * passed in must not be null.
	 */
	private SectBCompensationDataType getSectBCompensation(Element compensationElement) throws JAXBException {
		ObjectFactory objFactory = new ObjectFactory();
		SectBCompensationDataType compensation = objFactory.createSectBCompensationDataType();
		// Calendar months, Academic months and Summer months are optional
		if (isNotEmpty(compensationElement.elementText("CalendarMonths")))
			compensation.setCalendarMonths(new BigDecimal(compensationElement.elementText("CalendarMonths")));
		if (isNotEmpty(compensationElement.elementText("AcademicMonths")))
			compensation.setAcademicMonths(new BigDecimal(compensationElement.elementText("AcademicMonths")));
		if (isNotEmpty(compensationElement.elementText("SummerMonths")))
			compensation.setSummerMonths(new BigDecimal(compensationElement.elementText("SummerMonths")));
		// RequestedSalary, FringeBenefits and FundsRequested are required. A missing one raises
		// NullPointerException and ends the whole transform through transformRRBudget's catch.
		compensation.setRequestedSalary(new BigDecimal(compensationElement.elementText("RequestedSalary")));
		compensation.setFringeBenefits(new BigDecimal(compensationElement.elementText("FringeBenefits")));
		compensation.setFundsRequested(new BigDecimal(compensationElement.elementText("FundsRequested")));
		
		return compensation;
	}
	
	/**
	 * Builds the KeyPersons block of one year. The element must not be null, and
	 * TotalFundForKeyPersons is the only value it requires.
	 */
	private BudgetYearDataType.KeyPersonsType getKeyPersons(Element keyPersonsElement) throws JAXBException{
		 ObjectFactory objFactory = new ObjectFactory();
		 BudgetYearDataType.KeyPersonsType keyPersons = objFactory.createBudgetYearDataTypeKeyPersonsType();        
		 List keyPersonList = keyPersons.getKeyPerson();        
         // People are appended by addKeyPerson, which drops entries without a last name.
         addKeyPerson(keyPersonsElement.elements("KeyPerson"), keyPersonList);
         BudgetYearDataType.KeyPersonsType.TotalFundForAttachedKeyPersonsType totalFundForAttachedKeyPersons = objFactory.createBudgetYearDataTypeKeyPersonsTypeTotalFundForAttachedKeyPersonsType();
         String totalFundForAttachedKeyPersonsTypeValue = keyPersonsElement.elementText("TotalFundForAttachedKeyPersons");
         // TotalFundForAttachedKeyPersons may be missing in the xml
         if (isNotEmpty(totalFundForAttachedKeyPersonsTypeValue)) {
         	totalFundForAttachedKeyPersons.setValue(new BigDecimal(totalFundForAttachedKeyPersonsTypeValue));
         	// The Exist flag comes from an attribute on the TotalFundForAttachedKeyPersons element
         	// and is set only together with its value.
         	String attribValue = keyPersonsElement.element("TotalFundForAttachedKeyPersons").attributeValue("TotalFundForAttachedKeyPersonsExist");
         	totalFundForAttachedKeyPersons.setTotalFundForAttachedKeyPersonsExist(attribValue);
         	keyPersons.setTotalFundForAttachedKeyPersons(totalFundForAttachedKeyPersons);
         }
         
         // TotalFundForKeyPersons is required and parsed without trimming.
         keyPersons.setTotalFundForKeyPersons(new BigDecimal(keyPersonsElement.elementText("TotalFundForKeyPersons")));
         BudgetYearDataType.KeyPersonsType.AttachedKeyPersonsType  attachedKeyPersons = objFactory.createBudgetYearDataTypeKeyPersonsTypeAttachedKeyPersonsType();
         Element attachedKeyPersonsElement = keyPersonsElement.element("AttachedKeyPersons");
         // Mapped only when FileName has text. Unlike the other attachments, FileName and MimeType
         // are copied untrimmed here.
         if(attachedKeyPersonsElement != null && isNotEmpty(attachedKeyPersonsElement.elementText("FileName"))){
        	 attachedKeyPersons.setFileName(attachedKeyPersonsElement.elementText("FileName"));
        	 attachedKeyPersons.setMimeType(attachedKeyPersonsElement.elementText("MimeType"));
        	 AttachedFileDataType.FileLocationType fileLocation = objFactory.createAttachedFileDataTypeFileLocationType();
        	 fileLocation.setHref(attachedKeyPersonsElement.element("FileLocation").attributeValue("href"));
        	 attachedKeyPersons.setFileLocation(fileLocation);
        	 HashValueType hv = objFactory.createHashValueType();
        	 hv.setHashAlgorithm("NONE");
        	 hv.setValue("".getBytes()); 
        	 attachedKeyPersons.setHashValue(hv);
        	 // This Exist attribute is read from the AttachedKeyPersons element, separately from
        	 // the one on TotalFundForAttachedKeyPersons.
        	 String attribValue = attachedKeyPersonsElement.attributeValue("TotalFundForAttachedKeyPersonsExist");
        	 attachedKeyPersons.setTotalFundForAttachedKeyPersonsExist(attribValue);
        	 keyPersons.setAttachedKeyPersons(attachedKeyPersons);
         }        	 
         
         
         return keyPersons;
	}
	
	
	/**
	 * 
	 * @param inputElementList - KeyPerson elements from BudgetYear / KeyPersons
	 * @param outputKeyPersonList - key person list of the output KeyPersons
	 */
	private void addKeyPerson(List inputElementList, List outputKeyPersonList) throws JAXBException{
		 ObjectFactory objFactory = new ObjectFactory();
		 // Every KeyPerson must contain a Name child, because Name is dereferenced before the
		 // LastName check. Entries whose LastName is empty are skipped.
		 for (int i = 0; i < inputElementList.size(); i++) {
			 Element keyPersonElement = (Element) inputElementList.get(i);
			 if(isNotEmpty(keyPersonElement.element("Name").elementText("LastName"))){
				 KeyPersonDataType keyPerson = objFactory.createKeyPersonDataType();
				 HumanNameDataType keyPersonName = objFactory.createHumanNameDataType();
	             // Name parts are copied as raw, untrimmed text; absent parts are passed through
	             // as null.
	             keyPersonName.setPrefixName(keyPersonElement.element("Name").elementText("PrefixName"));
	             keyPersonName.setFirstName(keyPersonElement.element("Name").elementText("FirstName"));
	             keyPersonName.setMiddleName(keyPersonElement.element("Name").elementText("MiddleName"));
	             keyPersonName.setLastName(keyPersonElement.element("Name").elementText("LastName"));
	             keyPersonName.setSuffixName(keyPersonElement.element("Name").elementText("SuffixName"));
	             keyPerson.setName(keyPersonName);
	             keyPerson.setProjectRole(keyPersonElement.elementText("ProjectRole"));
	             KeyPersonCompensationDataType compensation = objFactory.createKeyPersonCompensationDataType();
	             // Kept entries need a Compensation child. The month fields and BaseSalary are
	             // optional, while the three amounts that follow are required.
	             Element compensationElement = keyPersonElement.element("Compensation");          
	             // Calendar months, Academic months and Summer months are optional
	             if (isNotEmpty(compensationElement.elementText("CalendarMonths")))
	            	 compensation.setCalendarMonths(new BigDecimal(compensationElement.elementText("CalendarMonths")));
	             if (isNotEmpty(compensationElement.elementText("AcademicMonths")))
	            	 compensation.setAcademicMonths(new BigDecimal(compensationElement.elementText("AcademicMonths")));
	             if (isNotEmpty(compensationElement.elementText("SummerMonths")))
	            	 compensation.setSummerMonths(new BigDecimal(compensationElement.elementText("SummerMonths")));
	             // These three lines repeat the required amounts of getSectBCompensation. The
	             // key-person form uses its own type and adds BaseSalary, so it is not shared.
	             compensation.setRequestedSalary(new BigDecimal(compensationElement.elementText("RequestedSalary")));
	             compensation.setFringeBenefits(new BigDecimal(compensationElement.elementText("FringeBenefits")));
	             compensation.setFundsRequested(new BigDecimal(compensationElement.elementText("FundsRequested")));
	             // BaseSalary is optional
	             if (isNotEmpty(compensationElement.elementText("BaseSalary")))
					compensation.setBaseSalary(new BigDecimal(compensationElement.elementText("BaseSalary")));
	             keyPerson.setCompensation(compensation);
	             outputKeyPersonList.add(keyPerson);
			 }			 
         }
	}
	
	
	/**
	 * Builds the cumulative summary. Three totals are required: senior key person funds, direct
	 * costs and direct plus indirect costs. Every nested group is attached only when its own total
	 * has text.
	 */
	private RRBudgetType.BudgetSummaryType getRRBudgetSummary(Element budgetSummaryElement)throws JAXBException{
		 ObjectFactory objFactory = new ObjectFactory();
		 RRBudgetType.BudgetSummaryType ret = objFactory.createRRBudgetTypeBudgetSummaryType();
		 // Required and parsed without trimming. A missing value raises NullPointerException
		 // before any other summary field is read.
		 BigDecimal cumulativeTotalFundsRequestedSeniorKeyPerson = new BigDecimal(budgetSummaryElement.elementText("CumulativeTotalFundsRequestedSeniorKeyPerson"));
		 ret.setCumulativeTotalFundsRequestedSeniorKeyPerson(cumulativeTotalFundsRequestedSeniorKeyPerson);
		 
		 //CumulativeTotalFundsRequestedOtherPersonnel, CumulativeTotalNoOtherPersonnel, and CumulativeTotalFundsRequestedPersonnel can be null
		 //So they should be checked for null
		 String cumulativeTotalFundsRequestedOtherPersonnelValue = budgetSummaryElement.elementText("CumulativeTotalFundsRequestedOtherPersonnel");
		 if(isNotEmpty(cumulativeTotalFundsRequestedOtherPersonnelValue)){
			 BigDecimal cumulativeTotalFundsRequestedOtherPersonnel = new BigDecimal(cumulativeTotalFundsRequestedOtherPersonnelValue);
			 ret.setCumulativeTotalFundsRequestedOtherPersonnel(cumulativeTotalFundsRequestedOtherPersonnel);
		 }
		 
		 String cumulativeTotalNoOtherPersonnelValue = budgetSummaryElement.elementText("CumulativeTotalNoOtherPersonnel");
		 // The first pass sets the count only for text that does not end in ".00". For example,
		 // "12" becomes 12, while "12.00" is left to the second pass. Other fractional text such
		 // as "12.50" reaches BigInteger here and throws NumberFormatException.
		 if (isNotEmpty(cumulativeTotalNoOtherPersonnelValue) && !cumulativeTotalNoOtherPersonnelValue.endsWith(".00")) {
			 BigInteger cumulativeTotalNoOtherPersonnel = new BigInteger(cumulativeTotalNoOtherPersonnelValue);
			 ret.setCumulativeTotalNoOtherPersonnel(cumulativeTotalNoOtherPersonnel);		 	
		 }		 
		 
		 String cumulativeTotalFundsRequestedPersonnelValue = budgetSummaryElement.elementText("CumulativeTotalFundsRequestedPersonnel");
		 if(isNotEmpty(cumulativeTotalFundsRequestedPersonnelValue)){
			 BigDecimal cumulativeTotalFundsRequestedPersonnel = new BigDecimal(cumulativeTotalFundsRequestedPersonnelValue);
			 ret.setCumulativeTotalFundsRequestedPersonnel(cumulativeTotalFundsRequestedPersonnel);			 
		 }
		 
		 String cumulativeTotalNoOtherPersonnelValue1 = budgetSummaryElement.elementText("CumulativeTotalNoOtherPersonnel");
		 // The second pass reads the same element again and overwrites any value set by the first.
		 // For "12" it sets 12 a second time.
		 if(isNotEmpty(cumulativeTotalNoOtherPersonnelValue1)){
			 // Strip a trailing ".00" so the value parses as an integer
			 if (cumulativeTotalNoOtherPersonnelValue1.endsWith(".00"))
				 cumulativeTotalNoOtherPersonnelValue1 = cumulativeTotalNoOtherPersonnelValue1.substring(0, cumulativeTotalNoOtherPersonnelValue1.lastIndexOf(".00"));
			 // Here the trailing ".00" has already been cut at its last occurrence. For example,
			 // "100.00" gives lastIndexOf 3, the substring "100", and the value 100.
			 BigInteger cumulativeTotalNoOtherPersonnel = new BigInteger(cumulativeTotalNoOtherPersonnelValue1);
			 ret.setCumulativeTotalNoOtherPersonnel(cumulativeTotalNoOtherPersonnel);
		 }		 
		 
		 // Required; the direct-cost total is parsed without trimming.
		 BigDecimal cumulativeTotalFundsRequestedDirectCosts = new BigDecimal(budgetSummaryElement.elementText("CumulativeTotalFundsRequestedDirectCosts"));
		 ret.setCumulativeTotalFundsRequestedDirectCosts(cumulativeTotalFundsRequestedDirectCosts);		 
		 RRBudgetType.BudgetSummaryType.CumulativeEquipmentsType cumulativeEquipments = objFactory.createRRBudgetTypeBudgetSummaryTypeCumulativeEquipmentsType();		 
		 Element cumulativeEquipmentsElement = budgetSummaryElement.element("CumulativeEquipments");
		 //cumulativeEquipment is optional so check this.
		 if(cumulativeEquipmentsElement != null){
			 String cumulativeTotalFundsRequestedEquipment = cumulativeEquipmentsElement.elementTextTrim("CumulativeTotalFundsRequestedEquipment"); 
			 // The equipment wrapper is attached only when its total has trimmed text. A present
			 // but blank CumulativeEquipments element leaves the field unset.
			 if(isNotEmpty(cumulativeTotalFundsRequestedEquipment)){
				 cumulativeEquipments.setCumulativeTotalFundsRequestedEquipment(new BigDecimal(cumulativeTotalFundsRequestedEquipment));
				 ret.setCumulativeEquipments(cumulativeEquipments);
			 }
		 }
		 
		 RRBudgetType.BudgetSummaryType.CumulativeTravelsType cumulativeTravels = objFactory.createRRBudgetTypeBudgetSummaryTypeCumulativeTravelsType();
		// cumulativeTravels is optional so check for null here also
		 Element cumulativeTravelsElement = budgetSummaryElement.element("CumulativeTravels");
		 if(cumulativeTravelsElement != null){
			 String cumulativeTotalFundsRequestedTravel = cumulativeTravelsElement.elementText("CumulativeTotalFundsRequestedTravel");
			 // if cumulativeTotalFundRequestedTravel exists then get the other fields related to travel
			 if(isNotEmpty(cumulativeTotalFundsRequestedTravel)){
				 //Following fields related to CumulativeTravel are also optional so added if's instead of using "get" directly
				 String cumulativeDomesticTravelCost = cumulativeTravelsElement.elementText("CumulativeDomesticTravelCosts");
				 if(isNotEmpty(cumulativeDomesticTravelCost)){
					 cumulativeTravels.setCumulativeDomesticTravelCosts(new BigDecimal(cumulativeDomesticTravelCost));
				 }
				 String cumulativeForeignTravelCosts = cumulativeTravelsElement.elementText("CumulativeForeignTravelCosts");
				 if(isNotEmpty(cumulativeForeignTravelCosts)){
					 cumulativeTravels.setCumulativeForeignTravelCosts(new BigDecimal(cumulativeForeignTravelCosts));
				 }
				 cumulativeTravels.setCumulativeTotalFundsRequestedTravel(new BigDecimal(cumulativeTotalFundsRequestedTravel));
				 ret.setCumulativeTravels(cumulativeTravels);
			 }	 
	     }
		 
		 // setting the cumulative trainee only if a value exists for the CumulativeTotalFundsRequestedTraineeCosts element
		 RRBudgetType.BudgetSummaryType.CumulativeTraineeType cumulativeTrainee = objFactory.createRRBudgetTypeBudgetSummaryTypeCumulativeTraineeType();		 
		 Element cumulativeTraineeElement = budgetSummaryElement.element("CumulativeTrainee");
		 // The trainee group depends only on its total. The tuition, stipend, travel, subsistence,
		 // other and trainee-count fields are each optional inside it.
		 if(cumulativeTraineeElement != null && isNotEmpty(cumulativeTraineeElement.elementText("CumulativeTotalFundsRequestedTraineeCosts"))){
			 String cumulativeTotalFundsRequestedTraineeCosts = cumulativeTraineeElement.elementText("CumulativeTotalFundsRequestedTraineeCosts");
			 cumulativeTrainee.setCumulativeTotalFundsRequestedTraineeCosts(new BigDecimal(cumulativeTotalFundsRequestedTraineeCosts));
			 //The remaining trainee fields are optional so check for null before using them in the setter methods
			 String cumulativeTraineeTuitionFeesHealthInsurance = cumulativeTraineeElement.elementText("CumulativeTraineeTuitionFeesHealthInsurance");
			 if(isNotEmpty(cumulativeTraineeTuitionFeesHealthInsurance)){
				 cumulativeTrainee.setCumulativeTraineeTuitionFeesHealthInsurance(new BigDecimal(cumulativeTraineeTuitionFeesHealthInsurance));
			 }
			 String cumulativeTraineeStipends = cumulativeTraineeElement.elementText("CumulativeTraineeStipends");
			 if(isNotEmpty(cumulativeTraineeStipends)){
				 cumulativeTrainee.setCumulativeTraineeStipends(new BigDecimal(cumulativeTraineeStipends));
			 }
			 String cumulativeTraineeTravel = cumulativeTraineeElement.elementText("CumulativeTraineeTravel");
			 if(isNotEmpty(cumulativeTraineeTravel)){
				 cumulativeTrainee.setCumulativeTraineeTravel(new BigDecimal(cumulativeTraineeTravel));
			 }
			 String cumulativeTraineeSubsistence = cumulativeTraineeElement.elementText("CumulativeTraineeSubsistence");
			 if(isNotEmpty(cumulativeTraineeSubsistence)){
				 cumulativeTrainee.setCumulativeTraineeSubsistence(new BigDecimal(cumulativeTraineeSubsistence));
			 }
			 String cumulativeOtherTraineeCost = cumulativeTraineeElement.elementText("CumulativeOtherTraineeCost");
			 if(isNotEmpty(cumulativeOtherTraineeCost)){
				 cumulativeTrainee.setCumulativeOtherTraineeCost(new BigDecimal(cumulativeOtherTraineeCost));
			 }
			 String cumulativeNoofTrainees = cumulativeTraineeElement.elementText("CumulativeNoofTrainees");
			 if(isNotEmpty(cumulativeNoofTrainees)){
				 // The trainee count is parsed as BigInteger, so decimal text such as "3.0" would
				 // throw NumberFormatException.
				 cumulativeTrainee.setCumulativeNoofTrainees(new BigInteger(cumulativeNoofTrainees));
			 }			 
			 ret.setCumulativeTrainee(cumulativeTrainee);
		 }
		
		 // setting the cumulative other direct only if a value exists for the CumulativeTotalFundsRequestedOtherDirectCosts element
		 RRBudgetType.BudgetSummaryType.CumulativeOtherDirectType cumulativeOtherDirect = objFactory.createRRBudgetTypeBudgetSummaryTypeCumulativeOtherDirectType();		 
		 Element cumulativeOtherDirectElement = budgetSummaryElement.element("CumulativeOtherDirect");
		 //Check for optional fields also before using them in setter methods
		 if(cumulativeOtherDirectElement != null && isNotEmpty(cumulativeOtherDirectElement.elementText("CumulativeTotalFundsRequestedOtherDirectCosts"))){
			 String cumulativeTotalFundsRequestedOtherDirectCosts = cumulativeOtherDirectElement.elementText("CumulativeTotalFundsRequestedOtherDirectCosts");
			 cumulativeOtherDirect.setCumulativeTotalFundsRequestedOtherDirectCosts(new BigDecimal(cumulativeTotalFundsRequestedOtherDirectCosts));
			 String cumulativeMaterialAndSupplies = cumulativeOtherDirectElement.elementText("CumulativeMaterialAndSupplies");
			 if(isNotEmpty(cumulativeMaterialAndSupplies)){
				 cumulativeOtherDirect.setCumulativeMaterialAndSupplies(new BigDecimal(cumulativeMaterialAndSupplies));
			 }
			 String cumulativePublicationCosts = cumulativeOtherDirectElement.elementText("CumulativePublicationCosts");
			 if(isNotEmpty(cumulativePublicationCosts)){
				 cumulativeOtherDirect.setCumulativePublicationCosts(new BigDecimal(cumulativePublicationCosts));
			 }
			 String cumulativeConsultantServices = cumulativeOtherDirectElement.elementText("CumulativeConsultantServices");
			 if(isNotEmpty(cumulativeConsultantServices)){
				 cumulativeOtherDirect.setCumulativeConsultantServices(new BigDecimal(cumulativeConsultantServices));
			 }
			 String cumulativeADPComputerServices = cumulativeOtherDirectElement.elementText("CumulativeADPComputerServices");
			 if(isNotEmpty(cumulativeADPComputerServices)){
				 cumulativeOtherDirect.setCumulativeADPComputerServices(new BigDecimal(cumulativeADPComputerServices));
			 }
			 String cumulativeSubawardConsortiumContractualCosts = cumulativeOtherDirectElement.elementText("CumulativeSubawardConsortiumContractualCosts");
			 if(isNotEmpty(cumulativeSubawardConsortiumContractualCosts)){
				 cumulativeOtherDirect.setCumulativeSubawardConsortiumContractualCosts(new BigDecimal(cumulativeSubawardConsortiumContractualCosts));
			 }
			 String cumulativeEquipmentFacilityRentalFees = cumulativeOtherDirectElement.elementText("CumulativeEquipmentFacilityRentalFees");
			 if(isNotEmpty(cumulativeEquipmentFacilityRentalFees)){
				 cumulativeOtherDirect.setCumulativeEquipmentFacilityRentalFees(new BigDecimal(cumulativeEquipmentFacilityRentalFees));
			 }
			 String cumulativeAlterationsAndRenovations = cumulativeOtherDirectElement.elementText("CumulativeAlterationsAndRenovations");
			 if(isNotEmpty(cumulativeAlterationsAndRenovations)){
				 cumulativeOtherDirect.setCumulativeAlterationsAndRenovations(new BigDecimal(cumulativeAlterationsAndRenovations));
			 }
			 String cumulativeOther1DirectCost = cumulativeOtherDirectElement.elementText("CumulativeOther1DirectCost");
			 if(isNotEmpty(cumulativeOther1DirectCost)){
				 cumulativeOtherDirect.setCumulativeOther1DirectCost(new BigDecimal(cumulativeOther1DirectCost));
			 }
			 String cumulativeOther2DirectCost = cumulativeOtherDirectElement.elementText("CumulativeOther2DirectCost");
			 if(isNotEmpty(cumulativeOther2DirectCost)){
				 cumulativeOtherDirect.setCumulativeOther2DirectCost(new BigDecimal(cumulativeOther2DirectCost));
			 }
			 String cumulativeOther3DirectCost = cumulativeOtherDirectElement.elementText("CumulativeOther3DirectCost");
			 if(isNotEmpty(cumulativeOther3DirectCost)){
				 cumulativeOtherDirect.setCumulativeOther3DirectCost(new BigDecimal(cumulativeOther3DirectCost));
			 }
			 ret.setCumulativeOtherDirect(cumulativeOtherDirect);
		 }		 
		 
		 // The indirect-cost total is optional and parsed from trimmed text, unlike the required
		 // totals around it.
		 String cumulativeTotalFundsRequestedIndirectCost = budgetSummaryElement.elementTextTrim("CumulativeTotalFundsRequestedIndirectCost");
		 if(isNotEmpty(cumulativeTotalFundsRequestedIndirectCost)){
			 ret.setCumulativeTotalFundsRequestedIndirectCost(new BigDecimal(cumulativeTotalFundsRequestedIndirectCost));
		 }		 
		 
		 // Required; the direct plus indirect total is parsed from untrimmed text.
		 BigDecimal cumulativeTotalFundsRequestedDirectIndirectCosts = new BigDecimal(budgetSummaryElement.elementText("CumulativeTotalFundsRequestedDirectIndirectCosts"));
		 ret.setCumulativeTotalFundsRequestedDirectIndirectCosts(cumulativeTotalFundsRequestedDirectIndirectCosts);
		 
		 // The fee is optional and trimmed. It is the last value mapped before the summary is
		 // returned to getRRBudget.
		 String cumulativeFee = budgetSummaryElement.elementTextTrim("CumulativeFee");
		 if(isNotEmpty(cumulativeFee)){
			 ret.setCumulativeFee(new BigDecimal(cumulativeFee));
		 }
		 
		return ret;
	}
}
