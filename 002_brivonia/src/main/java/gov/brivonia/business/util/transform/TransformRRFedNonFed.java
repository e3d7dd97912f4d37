/*
 * Converts a budget XML document read from one stream into a marshalled RRFedNonFedBudget document
 * written to another stream. The static transformRRFedNonFed creates an instance holding both
 * streams and parses the input into a dom4j tree. getRRFedNonFedBudget then walks that tree
 * through builders for the budget summary, the budget years, personnel and compensation, filling
 * JAXB objects made by ObjectFactory. Amount triples are read by parseSummaryDataType and
 * parseTotalDataType, while the matching empty checks decide which optional blocks are attached.
 * The result is marshalled into memory and handed, with the output stream, to formatDateStrings;
 * parsing must come before the tree walk, because the walk reads the tree field that parsing sets.
 */
package gov.brivonia.business.util.transform;

import gov.brivonia.business.util.transform.rrfednonfedbudget.AttachedFileDataType;
import gov.brivonia.business.util.transform.rrfednonfedbudget.BudgetYear1DataType;
import gov.brivonia.business.util.transform.rrfednonfedbudget.BudgetYearDataType;
import gov.brivonia.business.util.transform.rrfednonfedbudget.HashValueType;
import gov.brivonia.business.util.transform.rrfednonfedbudget.HumanNameDataType;
import gov.brivonia.business.util.transform.rrfednonfedbudget.KeyPersonCompensationDataType;
import gov.brivonia.business.util.transform.rrfednonfedbudget.KeyPersonDataType;
import gov.brivonia.business.util.transform.rrfednonfedbudget.ObjectFactory;
import gov.brivonia.business.util.transform.rrfednonfedbudget.OtherPersonnelDataType;
import gov.brivonia.business.util.transform.rrfednonfedbudget.RRFedNonFedBudget;
import gov.brivonia.business.util.transform.rrfednonfedbudget.RRFedNonFedBudgetType;
import gov.brivonia.business.util.transform.rrfednonfedbudget.SectBCompensationDataType;
import gov.brivonia.business.util.transform.rrfednonfedbudget.SummaryDataType;
import gov.brivonia.business.util.transform.rrfednonfedbudget.TotalDataType;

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

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Each instance serves one conversion: its streams are fixed in the constructor and its parsed
 * tree is set once by initializeTransformRRFedNonFed.
 */
public class TransformRRFedNonFed extends TransformAbstract {
		
	/**
	 * Used only for debug messages about the equipment block; the BudgetYear Empty notice and
	 * exception traces go to standard error instead.
	 */
	private static final Logger log = Logger.getLogger(TransformRRFedNonFed.class.getName());
	/**
	 * The parsed input tree, null until initializeTransformRRFedNonFed runs; getRRFedNonFedBudget
	 * dereferences it without a check.
	 */
	private Document inputDocument;
	/**
	 * Consumed by the SAXReader in initializeTransformRRFedNonFed and not read anywhere else.
	 */
	private InputStream inputData;
	/**
	 * Receives the final bytes; the static entry point reaches it only through formatDateStrings.
	 */
	private OutputStream outputData;
	
	/**
	 * Only stores the two streams; nothing is read or written until the static entry point calls
	 * the parse and build steps on the new instance. Being protected, it leaves the static
	 * transformRRFedNonFed as the way in from outside the package and its subclasses.
	 */
	protected TransformRRFedNonFed(InputStream rrFedNonFedElement, OutputStream transformedRRFedNonFed) throws TransformRRFedNonFedBudgetException  {
		this.inputData = rrFedNonFedElement;
		this.outputData = transformedRRFedNonFed;
	}
	
	/**
	 * Parses the whole input stream into inputDocument. The setFeature calls must come before read
	 * to affect the parse, and if the underlying parser does not recognise one of these feature
	 * names, setFeature throws SAXException before any input is read.
	 */
	private void initializeTransformRRFedNonFed() throws DocumentException, SAXException {
		SAXReader reader = new SAXReader();
		// external entities are not resolved
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// Also keeps the parser from fetching an external DTD named in a DOCTYPE, even though this
		// reader does not validate.
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// A malformed document raises DocumentException here, which the entry point passes on
		// inside TransformRRFedNonFedBudgetException.
		inputDocument = reader.read(inputData);
	}
	
	/**
	 * Runs one full conversion. Any exception from parsing, building, marshalling or date
	 * formatting is printed to standard error and rethrown inside
	 * TransformRRFedNonFedBudgetException, so callers deal with a single checked type. That
	 * includes NullPointerException from a missing required element and NumberFormatException from
	 * a non-numeric amount.
	 */
	public static void transformRRFedNonFed(InputStream rrFedNonFedElement, OutputStream transformedRRFedNonFed) throws TransformRRFedNonFedBudgetException {
		try {
			TransformRRFedNonFed tr = new TransformRRFedNonFed(rrFedNonFedElement, transformedRRFedNonFed);
			// Must come before getRRFedNonFedBudget, which reads the inputDocument set here.
			tr.initializeTransformRRFedNonFed();
			RRFedNonFedBudget rrBudgetType = tr.getRRFedNonFedBudget();
			
			// The context is built from the package name, so JAXB must find the generated classes
			// of that package; a new context is created on every conversion.
			JAXBContext jaxbContext = JAXBContext.newInstance( "gov.brivonia.business.util.transform.rrfednonfedbudget" );
		
			Marshaller marshaller = jaxbContext.createMarshaller();
			// This property name belongs to the JAXB reference implementation, and a Marshaller
			// that does not recognise it throws PropertyException, failing the conversion.
			// RRBudgetNameSpacePrefix chooses the namespace prefixes written in the output.
			marshaller.setProperty( "com.sun.xml.bind.namespacePrefixMapper", new RRBudgetNameSpacePrefix() );

			// The marshalled document is held entirely in memory because it is post-processed
			// before anything reaches the caller's stream; a failure while marshalling therefore
			// writes nothing to outputData.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			marshaller.marshal(rrBudgetType, baos);
			
			ByteArrayInputStream xmlWithNonStandardDateStrings = new ByteArrayInputStream(baos.toByteArray()); 
			OutputStream xmlWithGoodDateStrings = tr.outputData;
			   
			// Receives the marshalled bytes and the caller's output stream; this is the only step
			// that writes to outputData.
			formatDateStrings(xmlWithNonStandardDateStrings, xmlWithGoodDateStrings);  
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new TransformRRFedNonFedBudgetException(e);
		}

	}
	
	/**
	 * Builds the root object from the root element. DUNSID, BudgetType and the FormVersion
	 * attribute are copied even when absent, in which case dom4j yields null and the setter
	 * receives null. OrganizationName is set only when isNotEmpty accepts it.
	 */
	protected RRFedNonFedBudget getRRFedNonFedBudget() throws JAXBException, ParseException {
		ObjectFactory objFactory = new ObjectFactory();
		RRFedNonFedBudget rrFedNonFed = objFactory.createRRFedNonFedBudget();
		Element rrFedNonFedElement = inputDocument.getRootElement();
		
		String dunsID = rrFedNonFedElement.elementText("DUNSID");
		rrFedNonFed.setDUNSID(dunsID);
		
		String budgetType = rrFedNonFedElement.elementText("BudgetType");
		rrFedNonFed.setBudgetType(budgetType);
		
		String organziationName = rrFedNonFedElement.elementText("OrganizationName");
		if(isNotEmpty(organziationName)) {
			rrFedNonFed.setOrganizationName(organziationName);
		}
		
		String formVersion = rrFedNonFedElement.attributeValue("FormVersion");
		rrFedNonFed.setFormVersion(formVersion);
		
		// BudgetSummary is required: getRRBudgetSummary dereferences it, so its absence ends in
		// NullPointerException. It is built before any budget year is read, so a fault in the
		// summary is reported first.
		RRFedNonFedBudgetType.BudgetSummaryType rrBudgetSummary = getRRBudgetSummary(rrFedNonFedElement.element("BudgetSummary"));

		// addBudgetYear appends into the list returned by getBudgetYear rather than calling a
		// setter, adding the years in document order.
		List budgetYear = rrFedNonFed.getBudgetYear(); 
		addBudgetYear(rrFedNonFedElement.elements("BudgetYear"), budgetYear);
		
		rrFedNonFed.setBudgetSummary(rrBudgetSummary);
		
		return rrFedNonFed;
	}
	
	/**
	 * Converts each BudgetYear element and appends the kept ones to outputList in input order.
	 * Within a kept year, KeyPersons, TotalCompensation, DirectCosts and TotalCosts are required
	 * and parsed without checks. The other sections are attached only when their totals or
	 * contents are non-empty.
	 */
	private void addBudgetYear(List budgetYearInputListOfElements,
			List outputList) throws JAXBException, ParseException {
		ObjectFactory objFactory = new ObjectFactory();

		for(int i = 0; i < budgetYearInputListOfElements.size(); i++) {
			BudgetYear1DataType budgetYear = objFactory.createBudgetYear1DataType();
			Element budgetYearElement = (Element)budgetYearInputListOfElements.get(i);
			// only enter the budget year element if the dates are non-empty
			if(isNotEmpty(budgetYearElement.elementText("BudgetPeriodStartDate")) && isNotEmpty(budgetYearElement.elementText("BudgetPeriodEndDate"))) {
				// Any exception from getChildCalendar propagates out of addBudgetYear and aborts
				// the whole conversion.
				Calendar budgetPeriodStartDate = this.getChildCalendar(budgetYearElement, "BudgetPeriodStartDate");				
				budgetYear.setBudgetPeriodStartDate(budgetPeriodStartDate);

				Calendar budgetPeriodEndDate = this.getChildCalendar(budgetYearElement, "BudgetPeriodEndDate");	
				budgetYear.setBudgetPeriodEndDate(budgetPeriodEndDate);

				// Copied as raw text, so a missing BudgetPeriod child sets null.
				budgetYear.setBudgetPeriod(budgetYearElement.elementText("BudgetPeriod"));

				// KeyPersons is required; getKeyPersons dereferences the element, so a year
				// without it fails with NullPointerException.
				BudgetYearDataType.KeyPersonsType keyPersons = getKeyPersons(budgetYearElement.element("KeyPersons"));
				budgetYear.setKeyPersons(keyPersons);

				
				// OtherPersonnel is optional, unlike KeyPersons; when it is absent the year has no
				// OtherPersonnel block.
				if(budgetYearElement.element("OtherPersonnel") != null) {	
					BudgetYearDataType.OtherPersonnelType otherPersonnel = getBudgetYearOtherPersonnel(budgetYearElement.element("OtherPersonnel"));				
					budgetYear.setOtherPersonnel(otherPersonnel);
				}
				// TotalCompensation is required, and all three of its FederalSummary,
				// NonFederalSummary and TotalFedNonFedSummary children must hold numbers.
				SummaryDataType totalCompensation = parseSummaryDataType(budgetYearElement.element("TotalCompensation"));
				budgetYear.setTotalCompensation(totalCompensation);

				// Built up front but attached only if the equipmentIsEmpty flag below is cleared
				// by at least one item, total or attachment.
				BudgetYearDataType.EquipmentType equipment = objFactory.createBudgetYearDataTypeEquipmentType();
				if(budgetYearElement.element("Equipment") != null) {
					log.debug("equipment elements="+budgetYearElement.element("Equipment").elements().size());
				}
				// The equipment block is examined only when Equipment has at least one child
				// element; otherwise the else branch below reports the year and the year gets no
				// Equipment.
				if(budgetYearElement.element("Equipment") != null && budgetYearElement.element("Equipment").elements().size() > 0) {
					boolean equipmentIsEmpty = true;
					Element equipmentElement = budgetYearElement.element("Equipment");
					List equipmentList = equipment.getEquipmentList();
					List equipmentElementList = equipmentElement.elements("EquipmentList");

					for(int j = 0; j < equipmentElementList.size(); j++) {
						Element equipmentListElement = (Element)equipmentElementList.get(j);
						// Entries whose EquipmentItem is blank after trimming are dropped even if
						// FundsRequested holds amounts. An entry with no EquipmentItem child at
						// all makes trim throw NullPointerException.
						if(equipmentListElement.elementText("EquipmentItem").trim().length() > 0) {
							BudgetYearDataType.EquipmentType.EquipmentListType equipmentListItem = objFactory.createBudgetYearDataTypeEquipmentTypeEquipmentListType();
							equipmentListItem.setEquipmentItem(equipmentListElement.elementText("EquipmentItem"));
							// FundsRequested is parsed without an empty check, so each kept entry
							// needs numeric Federal, NonFederal and TotalFedNonFed children.
							equipmentListItem.setFundsRequested(parseTotalDataType(equipmentListElement.element("FundsRequested")));
							equipmentIsEmpty = false;
							equipmentList.add(equipmentListItem);
						}
					}

					Element totalFundForAttachedEquipment = equipmentElement.element("TotalFundForAttachedEquipment");
					// isTotalDataTypeEmpty treats a missing element, a missing child, or three
					// empty texts as empty, so a missing total here is simply skipped.
					if(!isTotalDataTypeEmpty(totalFundForAttachedEquipment)) {
						TotalDataType totalFundforAttachedEquipment = parseTotalDataType(totalFundForAttachedEquipment);
						equipmentIsEmpty = false;
						equipment.setTotalFundForAttachedEquipment(totalFundforAttachedEquipment);						
					}

					Element totalFundElement = equipmentElement.element("TotalFund");
					// The same rule applies to the summary-style total; one filled text is enough
					// to admit it, and all three must then parse.
					if(!isSummaryDataTypeEmpty(totalFundElement)) {
						equipmentIsEmpty = false;
						equipment.setTotalFund(parseSummaryDataType(totalFundElement));
					}

					Element additionalEquipmentsAttachmentElement = equipmentElement.element("AdditionalEquipmentsAttachment");
					// The attachment is built only when FileName is non-empty after trimming;
					// FileLocation must then exist, because its href is read without a null check.
					if(additionalEquipmentsAttachmentElement != null && isNotEmpty(additionalEquipmentsAttachmentElement.elementTextTrim("FileName"))) {
						AttachedFileDataType additionalEquipAtt = objFactory.createAttachedFileDataType();
						additionalEquipAtt.setFileName(additionalEquipmentsAttachmentElement.elementTextTrim("FileName"));
						additionalEquipAtt.setMimeType(additionalEquipmentsAttachmentElement.elementTextTrim("MimeType"));
						AttachedFileDataType.FileLocationType fileLocation = objFactory.createAttachedFileDataTypeFileLocationType();
						fileLocation.setHref(additionalEquipmentsAttachmentElement.element("FileLocation").attributeValue("href"));
						additionalEquipAtt.setFileLocation(fileLocation);
						HashValueType hashValue = objFactory.createHashValueType();
						// No digest of the attached file is computed; the HashValue carries the
						// literal algorithm name NONE and no digest bytes.
						hashValue.setHashAlgorithm("NONE");
						hashValue.setValue("".getBytes());
						additionalEquipAtt.setHashValue(hashValue);
						equipmentIsEmpty = false;
						equipment.setAdditionalEquipmentsAttachment(additionalEquipAtt);
					}

					// Equipment reaches the year only when at least one of the item list, the two
					// totals or the attachment contributed.
					if(!equipmentIsEmpty) {
						log.debug("equipment NOT empty -- adding to tranformation");
						budgetYear.setEquipment(equipment);
					} else {
						log.debug("equipment IS empty --- NOT adding to transformation");
					}
				} else {
					// Reached when Equipment is missing or has no child elements. The two dates
					// are printed to standard error back to back without a separator, and
					// processing of the year continues.
					System.err.println("BudgetYear Empty: "+budgetYearElement.elementText("BudgetPeriodStartDate")+budgetYearElement.elementText("BudgetPeriodEndDate"));
				}
				
				Element travelElement = budgetYearElement.element("Travel");
				// Travel is attached only when isSummaryDataTypeEmpty rejects TotalTravelCost.
				// Because that check passes if any one of the three summary texts is non-empty
				// while parseSummaryDataType converts all three, a TotalTravelCost with
				// FederalSummary 500 and an empty TotalFedNonFedSummary throws
				// NumberFormatException.
				if(travelElement!= null && !isSummaryDataTypeEmpty(travelElement.element("TotalTravelCost"))) {				
					BudgetYearDataType.TravelType travel = objFactory.createBudgetYearDataTypeTravelType();

					Element domesticTravelCosttravelElement = travelElement.element("DomesticTravelCost");
					// Domestic and foreign travel costs are each optional and set independently.
					if(!isTotalDataTypeEmpty(domesticTravelCosttravelElement)) {
						travel.setDomesticTravelCost(parseTotalDataType(domesticTravelCosttravelElement));
					}
					if(!isTotalDataTypeEmpty(travelElement.element("ForeignTravelCost"))) {
						travel.setForeignTravelCost(parseTotalDataType(travelElement.element("ForeignTravelCost")));
					}
					// Safe to parse unconditionally only in the sense that the gate above already
					// found the element present with at least one filled text.
					travel.setTotalTravelCost(parseSummaryDataType(travelElement.element("TotalTravelCost")));
					budgetYear.setTravel(travel);
				}
			
				
				Element participantTraineeSupportCostsElement = budgetYearElement.element("ParticipantTraineeSupportCosts");
				// The same gating as Travel applies, keyed on TotalCost; the four standard cost
				// lines below are each optional.
				if(participantTraineeSupportCostsElement != null && !isSummaryDataTypeEmpty(participantTraineeSupportCostsElement.element("TotalCost"))) {
					BudgetYearDataType.ParticipantTraineeSupportCostsType participantTraineeSupportCosts = objFactory.createBudgetYearDataTypeParticipantTraineeSupportCostsType();
					Element tuitionFeeHealthInsuranceElement = participantTraineeSupportCostsElement.element("TuitionFeeHealthInsurance");
					if(!isTotalDataTypeEmpty(tuitionFeeHealthInsuranceElement)) {
						participantTraineeSupportCosts.setTuitionFeeHealthInsurance(parseTotalDataType(tuitionFeeHealthInsuranceElement));
					}

					Element stipendsElement = participantTraineeSupportCostsElement.element("Stipends");
					if(!isTotalDataTypeEmpty(stipendsElement)) {
						participantTraineeSupportCosts.setStipends(parseTotalDataType(stipendsElement));
					}

					Element travelElement1 = participantTraineeSupportCostsElement.element("Travel");
					if(!isTotalDataTypeEmpty(travelElement1)) {
						participantTraineeSupportCosts.setTravel(parseTotalDataType(travelElement1));
					}

					Element subsistenceElement = participantTraineeSupportCostsElement.element("Subsistence");
					if(!isTotalDataTypeEmpty(subsistenceElement)) {
						participantTraineeSupportCosts.setSubsistence(parseTotalDataType(subsistenceElement));
					}

					Element otherElement = participantTraineeSupportCostsElement.element("Other");
					// Other is kept only when its Description is non-blank after trimming. A
					// present Other without a Description child throws NullPointerException, and a
					// kept Other must have a complete numeric Cost because Cost is parsed without
					// a check.
					if(otherElement != null && otherElement.elementText("Description").trim().length() > 0) {
						BudgetYearDataType.ParticipantTraineeSupportCostsType.OtherType other = objFactory.createBudgetYearDataTypeParticipantTraineeSupportCostsTypeOtherType();
						other.setCost(parseTotalDataType(otherElement.element("Cost")));
						other.setDescription(otherElement.elementText("Description"));
						participantTraineeSupportCosts.setOther(other);
					}

					// getBigInteger drops one trailing .00, so 25.00 becomes 25, while 25.5 throws
					// NumberFormatException.
					String participantTraineeNumber = participantTraineeSupportCostsElement.elementText("ParticipantTraineeNumber");
					if(isNotEmpty(participantTraineeNumber)) {
						participantTraineeSupportCosts.setParticipantTraineeNumber(getBigInteger(participantTraineeNumber));
					}
					participantTraineeSupportCosts.setTotalCost(parseSummaryDataType(participantTraineeSupportCostsElement.element("TotalCost")));
					budgetYear.setParticipantTraineeSupportCosts(participantTraineeSupportCosts);
				}

				Element otherDirectCostsElement = budgetYearElement.element("OtherDirectCosts");
				// Other direct costs are attached only when TotalOtherDirectCost is non-empty;
				// each named cost line below is optional.
				if(otherDirectCostsElement != null && !isSummaryDataTypeEmpty(otherDirectCostsElement.element("TotalOtherDirectCost"))) {
					BudgetYearDataType.OtherDirectCostsType otherDirectCosts = objFactory.createBudgetYearDataTypeOtherDirectCostsType();
					Element materialsSuppliesElement = otherDirectCostsElement.element("MaterialsSupplies");
					if(!isTotalDataTypeEmpty(materialsSuppliesElement)) {
						otherDirectCosts.setMaterialsSupplies(parseTotalDataType(materialsSuppliesElement));
					}

					Element publicationCostsElement = otherDirectCostsElement.element("PublicationCosts");
					if(!isTotalDataTypeEmpty(publicationCostsElement)) {
						otherDirectCosts.setPublicationCosts(parseTotalDataType(publicationCostsElement));
					}

					Element consultantServicesElement = otherDirectCostsElement.element("ConsultantServices");
					if(!isTotalDataTypeEmpty(consultantServicesElement)) {
						otherDirectCosts.setConsultantServices(parseTotalDataType(consultantServicesElement));
					}

					Element aDPComputerServicesElement = otherDirectCostsElement.element("ADPComputerServices");
					if(!isTotalDataTypeEmpty(aDPComputerServicesElement)) {
						otherDirectCosts.setADPComputerServices(parseTotalDataType(aDPComputerServicesElement));
					}

					Element subawardConsortiumContractualCostsElement = otherDirectCostsElement.element("SubawardConsortiumContractualCosts");
					if(!isTotalDataTypeEmpty(subawardConsortiumContractualCostsElement)) {
						otherDirectCosts.setSubawardConsortiumContractualCosts(parseTotalDataType(subawardConsortiumContractualCostsElement));
					}

					Element equipmentRentalFeeElement = otherDirectCostsElement.element("EquipmentRentalFee");
					if(!isTotalDataTypeEmpty(equipmentRentalFeeElement)) {
						otherDirectCosts.setEquipmentRentalFee(parseTotalDataType(equipmentRentalFeeElement));
					}

					Element alterationsRenovationsElement = otherDirectCostsElement.element("AlterationsRenovations");								
					if(!isTotalDataTypeEmpty(alterationsRenovationsElement)) {
						otherDirectCosts.setAlterationsRenovations(parseTotalDataType(alterationsRenovationsElement));
					}

					// Built up front and attached only when at least one Other entry survives the
					// filter below.
					BudgetYearDataType.OtherDirectCostsType.OthersType others = objFactory.createBudgetYearDataTypeOtherDirectCostsTypeOthersType();
					List otherList = others.getOther();	
					Element othersElement = otherDirectCostsElement.element("Others");								

					// Others is read without a null check, so an OtherDirectCosts block with a
					// non-empty total but no Others child fails with NullPointerException.
					List otherElementList = othersElement.elements("Other"); 
					for(int j = 0; j < otherElementList.size(); j++) {
						Element otherElement = (Element)otherElementList.get(j);
						// An Other entry is kept only when its Cost is non-empty; its description
						// is trimmed and becomes null if the Description child is missing.
						if(!isTotalDataTypeEmpty(otherElement.element("Cost"))) {
							BudgetYearDataType.OtherDirectCostsType.OthersType.OtherType other = objFactory.createBudgetYearDataTypeOtherDirectCostsTypeOthersTypeOtherType();
							other.setCost(parseTotalDataType(otherElement.element("Cost")));
							other.setDescription(otherElement.elementTextTrim("Description"));
							otherList.add(other);
						}
					}  	
					if(otherList.size() > 0) {
						otherDirectCosts.setOthers(others);
					}

					otherDirectCosts.setTotalOtherDirectCost(parseSummaryDataType(otherDirectCostsElement.element("TotalOtherDirectCost")));
					budgetYear.setOtherDirectCosts(otherDirectCosts);
				}

				// DirectCosts is required for every kept year.
				budgetYear.setDirectCosts(parseSummaryDataType(budgetYearElement.element("DirectCosts")));

				Element indirectCostsElement = budgetYearElement.element("IndirectCosts");
				// Each IndirectCost entry is kept only when its FundRequested is non-empty.
				// CostType, Rate and Base are each set only when present, and Rate and Base are
				// trimmed before BigDecimal parsing, so surrounding spaces are accepted.
				if(indirectCostsElement != null) {
					List indirectCostElementList = indirectCostsElement.elements("IndirectCost");
					BudgetYearDataType.IndirectCostsType indirectCosts = objFactory.createBudgetYearDataTypeIndirectCostsType();
					List indirectCostList = indirectCosts.getIndirectCost();
					for(int j = 0; j < indirectCostElementList.size(); j++) {
						Element indirectCostElement = (Element)indirectCostElementList.get(j);
						if(!isTotalDataTypeEmpty(indirectCostElement.element("FundRequested"))) {
							BudgetYearDataType.IndirectCostsType.IndirectCostType indirectCost = objFactory.createBudgetYearDataTypeIndirectCostsTypeIndirectCostType();
							String costType = indirectCostElement.elementTextTrim("CostType");
							if(isNotEmpty(costType)) {
								indirectCost.setCostType(costType);
							}

							String rate = indirectCostElement.elementTextTrim("Rate");
							if(isNotEmpty(rate)) {
								indirectCost.setRate(new BigDecimal(rate));
							}
						
							String base = indirectCostElement.elementTextTrim("Base");
							if(isNotEmpty(base)) {
								indirectCost.setBase(new BigDecimal(base));
							}
						
							indirectCost.setFundRequested(parseTotalDataType(indirectCostElement.element("FundRequested")));
							indirectCostList.add(indirectCost);
						}
					}
					// The total is stored on the block, but the block reaches the year only when
					// the entry list is non-empty, so a total with no qualifying entries is
					// dropped.
					Element totalIndirectCosts = indirectCostsElement.element("TotalIndirectCosts");
					if(totalIndirectCosts != null && !isSummaryDataTypeEmpty(totalIndirectCosts)) {
						indirectCosts.setTotalIndirectCosts(parseSummaryDataType(totalIndirectCosts));
					}
					
					if(indirectCostList.size() > 0) {
						budgetYear.setIndirectCosts(indirectCosts);
					}
				}
				
				// The agency text is trimmed and omitted when empty.
				if(isNotEmpty(budgetYearElement.elementTextTrim("CognizantFederalAgency"))) {
					budgetYear.setCognizantFederalAgency(budgetYearElement.elementTextTrim("CognizantFederalAgency"));
				}
				
				// TotalCosts is required for every kept year.
				budgetYear.setTotalCosts(parseSummaryDataType(budgetYearElement.element("TotalCosts")));

				// Fee is optional; trimmed text such as 12.5 becomes BigDecimal 12.5, and
				// non-numeric text throws NumberFormatException.
				if(isNotEmpty(budgetYearElement.elementTextTrim("Fee"))) {
					budgetYear.setFee(new BigDecimal(budgetYearElement.elementTextTrim("Fee")));
				}
				
				// Built only when FileName is non-empty after trimming; the FileLocation element
				// is then dereferenced without a null check.
				Element budgetJustificationAttachmentElement = budgetYearElement.element("BudgetJustificationAttachment");
				if(budgetJustificationAttachmentElement != null && isNotEmpty(budgetJustificationAttachmentElement.elementTextTrim("FileName"))) {
					AttachedFileDataType budgetJustificationAttachment = objFactory.createAttachedFileDataType();
					budgetJustificationAttachment.setFileName(budgetJustificationAttachmentElement.elementTextTrim("FileName"));
					budgetJustificationAttachment.setMimeType(budgetJustificationAttachmentElement.elementTextTrim("MimeType"));
					AttachedFileDataType.FileLocationType fileLocation = objFactory.createAttachedFileDataTypeFileLocationType();
					
					Element fileLocationElement = budgetJustificationAttachmentElement.element("FileLocation");
					
					fileLocation.setHref(fileLocationElement.attributeValue("href"));
					budgetJustificationAttachment.setFileLocation(fileLocation);
					HashValueType hvt = objFactory.createHashValueType();
					hvt.setHashAlgorithm("NONE");
					hvt.setValue("".getBytes());
					budgetJustificationAttachment.setHashValue(hvt);
					budgetYear.setBudgetJustificationAttachment(budgetJustificationAttachment);				
				}
				
				// Only years that passed the date check reach the output list.
				outputList.add(budgetYear);
			}
		}
	}
	
	/**
	 * Builds OtherPersonnel from four fixed categories plus a repeated Other list. Each fixed
	 * category is attached only when its element exists and its NumberOfPersonnel text is
	 * non-blank after trimming. A present category without a NumberOfPersonnel child throws
	 * NullPointerException from trim, and an attached category must carry a Compensation element.
	 */
	private BudgetYearDataType.OtherPersonnelType getBudgetYearOtherPersonnel(Element otherPersonnelElement) throws JAXBException {
		ObjectFactory objFactory = new ObjectFactory();
		BudgetYearDataType.OtherPersonnelType otherPersonnel = objFactory.createBudgetYearDataTypeOtherPersonnelType();
		BudgetYearDataType.OtherPersonnelType.PostDocAssociatesType postDocAssociate = objFactory.createBudgetYearDataTypeOtherPersonnelTypePostDocAssociatesType();
		if(otherPersonnelElement.element("PostDocAssociates") != null && otherPersonnelElement.element("PostDocAssociates").elementText("NumberOfPersonnel").trim().length() > 0) {
			Element postDocAssociateElement = otherPersonnelElement.element("PostDocAssociates");
			// The count goes through getBigInteger, so 3.00 becomes 3 and 3.5 throws
			// NumberFormatException.
			postDocAssociate.setNumberOfPersonnel(this.getBigInteger(postDocAssociateElement.elementText("NumberOfPersonnel")));
			postDocAssociate.setProjectRole(postDocAssociateElement.elementTextTrim("ProjectRole"));
			
			SectBCompensationDataType compensation = getSectBCompensation(postDocAssociateElement.element("Compensation"));
			postDocAssociate.setCompensation(compensation);
			
			otherPersonnel.setPostDocAssociates(postDocAssociate);
		}
		
		BudgetYearDataType.OtherPersonnelType.GraduateStudentsType graduateStudentAssociate = objFactory.createBudgetYearDataTypeOtherPersonnelTypeGraduateStudentsType();
		if(otherPersonnelElement.element("GraduateStudents") != null && otherPersonnelElement.element("GraduateStudents").elementText("NumberOfPersonnel").trim().length() > 0) {
			Element graduateStudentAssociateElement = otherPersonnelElement.element("GraduateStudents");
			graduateStudentAssociate.setNumberOfPersonnel(this.getBigInteger(graduateStudentAssociateElement.elementText("NumberOfPersonnel")));
			graduateStudentAssociate.setProjectRole(graduateStudentAssociateElement.elementTextTrim("ProjectRole"));
			
			SectBCompensationDataType compensation = getSectBCompensation(graduateStudentAssociateElement.element("Compensation"));
			graduateStudentAssociate.setCompensation(compensation);
			otherPersonnel.setGraduateStudents(graduateStudentAssociate);
		}
		
		BudgetYearDataType.OtherPersonnelType.UndergraduateStudentsType underGraduateStudentAssociate = objFactory.createBudgetYearDataTypeOtherPersonnelTypeUndergraduateStudentsType();
		if(otherPersonnelElement.element("UndergraduateStudents") != null && otherPersonnelElement.element("UndergraduateStudents").elementText("NumberOfPersonnel").trim().length() > 0) {
			Element underGraduateStudentAssociateElement = otherPersonnelElement.element("UndergraduateStudents");
			underGraduateStudentAssociate.setNumberOfPersonnel(this.getBigInteger(underGraduateStudentAssociateElement.elementText("NumberOfPersonnel")));
			underGraduateStudentAssociate.setProjectRole(underGraduateStudentAssociateElement.elementTextTrim("ProjectRole"));
			
			SectBCompensationDataType compensation = getSectBCompensation(underGraduateStudentAssociateElement.element("Compensation"));
			underGraduateStudentAssociate.setCompensation(compensation);
			otherPersonnel.setUndergraduateStudents(underGraduateStudentAssociate);
		}
		
		BudgetYearDataType.OtherPersonnelType.SecretarialClericalType secretarialClericalAssociate = objFactory.createBudgetYearDataTypeOtherPersonnelTypeSecretarialClericalType();
		if(otherPersonnelElement.element("SecretarialClerical") != null && otherPersonnelElement.element("SecretarialClerical").elementText("NumberOfPersonnel").trim().length() > 0) {
			Element secretarialClericalAssociateElement = otherPersonnelElement.element("SecretarialClerical");
			secretarialClericalAssociate.setNumberOfPersonnel(this.getBigInteger(secretarialClericalAssociateElement.elementText("NumberOfPersonnel")));
			secretarialClericalAssociate.setProjectRole(secretarialClericalAssociateElement.elementTextTrim("ProjectRole"));
			
			SectBCompensationDataType compensation = getSectBCompensation(secretarialClericalAssociateElement.element("Compensation"));
			secretarialClericalAssociate.setCompensation(compensation);
			otherPersonnel.setSecretarialClerical(secretarialClericalAssociate);
		}
		
		List other = otherPersonnel.getOther();
		// addToOtherPersonnelBudgetYear appends into the list returned by getOther, in document
		// order.
		addToOtherPersonnelBudgetYear(otherPersonnelElement.elements("Other"), other);
		
		// A missing or empty total defaults to 0, so OtherPersonnelTotalNumber is always set.
		String otherPersonnelValue = otherPersonnelElement.elementText("OtherPersonnelTotalNumber");
      	if (!isNotEmpty(otherPersonnelValue))
      		otherPersonnelValue = "0";
	  // Strips one trailing .00 before getBigInteger, which checks again; 4.00 arrives there as 4
	  // and passes through unchanged.
	  if(otherPersonnelValue.endsWith(".00")) {
		  otherPersonnelValue = otherPersonnelValue.substring(0, otherPersonnelValue.lastIndexOf(".00"));
		}
	  otherPersonnel.setOtherPersonnelTotalNumber(this.getBigInteger(otherPersonnelValue));
	  
		Element totalOtherPersonnelFundValueElement = otherPersonnelElement.element("TotalOtherPersonnelFund");
		
		// The fund total is optional and set only when at least one of its summary texts is
		// filled.
		if(!isSummaryDataTypeEmpty(totalOtherPersonnelFundValueElement)) {
			otherPersonnel.setTotalOtherPersonnelFund(parseSummaryDataType(totalOtherPersonnelFundValueElement));
		}
		
		return otherPersonnel;
	}
	
	/**
	 * Appends one OtherPersonnelDataType per Other element whose NumberOfPersonnel is non-blank
	 * after trimming. An Other without that child throws NullPointerException, and a kept one
	 * needs a Compensation element.
	 */
	private void addToOtherPersonnelBudgetYear(List otherElementList,
			List otherOutputList) throws JAXBException {
		ObjectFactory objFactory = new ObjectFactory();

		for(int i = 0; i < otherElementList.size(); i++) {
			Element otherElement = (Element)otherElementList.get(i);
			if(otherElement.elementText("NumberOfPersonnel").trim().length() > 0) {
				OtherPersonnelDataType otherPersonnelDataType = objFactory.createOtherPersonnelDataType();
				otherPersonnelDataType.setNumberOfPersonnel(this.getBigInteger(otherElement.elementText("NumberOfPersonnel")));
				otherPersonnelDataType.setProjectRole(otherElement.elementTextTrim("ProjectRole"));
				otherPersonnelDataType.setCompensation(getSectBCompensation(otherElement.element("Compensation")));
				otherOutputList.add(otherPersonnelDataType);
			}
		}
	}
	
	/**
	 * Reads a compensation block. The three month fields are optional, but RequestedSalary and
	 * FringeBenefits are converted unconditionally from untrimmed text. A missing child gives
	 * NullPointerException, and text with surrounding spaces, such as a salary written with a
	 * leading blank, gives NumberFormatException. OtherTotal must have all three amount children.
	 */
	private SectBCompensationDataType getSectBCompensation(Element compensationElement) throws JAXBException {
		ObjectFactory objFactory = new ObjectFactory();
		SectBCompensationDataType compensation = objFactory.createSectBCompensationDataType();
		
		if(isNotEmpty(compensationElement.elementText("CalendarMonths"))) {
			compensation.setCalendarMonths(new BigDecimal(compensationElement.elementText("CalendarMonths")));
		}
		if(isNotEmpty(compensationElement.elementText("AcademicMonths"))) {
			compensation.setAcademicMonths(new BigDecimal(compensationElement.elementText("AcademicMonths")));
		}
		if(isNotEmpty(compensationElement.elementText("SummerMonths"))) {
			compensation.setSummerMonths(new BigDecimal(compensationElement.elementText("SummerMonths")));
		}
		compensation.setRequestedSalary(new BigDecimal(compensationElement.elementText("RequestedSalary")));
		compensation.setFringeBenefits(new BigDecimal(compensationElement.elementText("FringeBenefits")));
		compensation.setOtherTotal(parseTotalDataType(compensationElement.element("OtherTotal")));
		
		return compensation;
	}

	/**
	 * Builds KeyPersons from a required element, so a null keyPersonsElement throws
	 * NullPointerException on the first access. TotalFundForKeyPersons is required and
	 * TotalFundForAttachedKeyPersons is optional.
	 */
	private BudgetYearDataType.KeyPersonsType getKeyPersons(Element keyPersonsElement) throws JAXBException {
		ObjectFactory objFactory = new ObjectFactory();
		BudgetYearDataType.KeyPersonsType keyPersons = objFactory.createBudgetYearDataTypeKeyPersonsType();
		List keyPersonList = keyPersons.getKeyPerson();
		addKeyPerson(keyPersonsElement.elements("KeyPerson"), keyPersonList);

		Element totalFundForAttachedKeyPersonsTypeValueElement = keyPersonsElement.element("TotalFundForAttachedKeyPersons");
		
		if(!isSummaryDataTypeEmpty(totalFundForAttachedKeyPersonsTypeValueElement)) {
			keyPersons.setTotalFundForAttachedKeyPersons(parseSummaryDataType(totalFundForAttachedKeyPersonsTypeValueElement));
		}
		keyPersons.setTotalFundForKeyPersons(parseSummaryDataType(keyPersonsElement.element("TotalFundForKeyPersons")));
		
		// Created up front but attached only when FileName is non-empty. Here FileName and
		// MimeType are copied without trimming, whereas the equipment and budget justification
		// attachments trim them.
		AttachedFileDataType attachedKeyPersons = objFactory.createAttachedFileDataType();
		Element  attachedKeyPersonsElement = keyPersonsElement.element("AttachedKeyPersons");

		if(attachedKeyPersonsElement != null && isNotEmpty(attachedKeyPersonsElement.elementText("FileName"))) {
			attachedKeyPersons.setFileName(attachedKeyPersonsElement.elementText("FileName"));
			attachedKeyPersons.setMimeType(attachedKeyPersonsElement.elementText("MimeType"));
			AttachedFileDataType.FileLocationType fileLocation = objFactory.createAttachedFileDataTypeFileLocationType();
			// FileLocation must exist once a file name is given, since its href is read without a
			// null check.
			fileLocation.setHref(attachedKeyPersonsElement.element("FileLocation").attributeValue("href"));
			attachedKeyPersons.setFileLocation(fileLocation);
			HashValueType hv = objFactory.createHashValueType();
			hv.setHashAlgorithm("NONE");
			hv.setValue("".getBytes());
			attachedKeyPersons.setHashValue(hv);
			keyPersons.setAttachedKeyPersons(attachedKeyPersons);
		
		}


		return keyPersons;
	}
	/**
	 * Appends one KeyPersonDataType per KeyPerson whose Name/LastName is non-empty. Every
	 * KeyPerson needs a Name child because it is dereferenced before the check, and the name parts
	 * other than LastName are copied as found and may be null.
	 */
	private void addKeyPerson(List inputElementList, List outputKeyPersonList) throws JAXBException{
		ObjectFactory objFactory = new ObjectFactory();
		for(int i = 0; i < inputElementList.size(); i++) {
			Element keyPersonElement = (Element)inputElementList.get(i);
			if(isNotEmpty(keyPersonElement.element("Name").elementText("LastName"))) {
				KeyPersonDataType keyPerson = objFactory.createKeyPersonDataType();
				HumanNameDataType keyPersonName = objFactory.createHumanNameDataType();
				keyPersonName.setPrefixName(keyPersonElement.element("Name").elementText("PrefixName"));
				keyPersonName.setFirstName(keyPersonElement.element("Name").elementText("FirstName"));
				keyPersonName.setMiddleName(keyPersonElement.element("Name").elementText("MiddleName"));
				keyPersonName.setLastName(keyPersonElement.element("Name").elementText("LastName"));
				keyPersonName.setSuffixName(keyPersonElement.element("Name").elementText("SuffixName"));
				keyPerson.setName(keyPersonName);
				keyPerson.setProjectRole(keyPersonElement.elementText("ProjectRole"));
				KeyPersonCompensationDataType compensation = objFactory.createKeyPersonCompensationDataType();
				// Compensation is required for each kept person. The months and BaseSalary are
				// optional, while RequestedSalary, FringeBenefits and Total are parsed without
				// checks and must be numeric.
				Element compensationElement = keyPersonElement.element("Compensation");
				if(isNotEmpty(compensationElement.elementText("CalendarMonths"))) {
					compensation.setCalendarMonths(new BigDecimal(compensationElement.elementText("CalendarMonths")));
				}
				if(isNotEmpty(compensationElement.elementText("AcademicMonths"))) {
					compensation.setAcademicMonths(new BigDecimal(compensationElement.elementText("AcademicMonths")));
				}
				if(isNotEmpty(compensationElement.elementText("SummerMonths"))) {
					compensation.setSummerMonths(new BigDecimal(compensationElement.elementText("SummerMonths")));
				}

				compensation.setRequestedSalary(new BigDecimal(compensationElement.elementText("RequestedSalary")));
				compensation.setFringeBenefits(new BigDecimal(compensationElement.elementText("FringeBenefits")));
				compensation.setTotal(parseTotalDataType(compensationElement.element("Total")));
				if(isNotEmpty(compensationElement.elementText("BaseSalary"))) {
					compensation.setBaseSalary(new BigDecimal(compensationElement.elementText("BaseSalary")));
				}
				keyPerson.setCompensation(compensation);
				outputKeyPersonList.add(keyPerson);
			}
		}
	}
	
	/**
	 * Builds the cumulative budget summary. The senior key person, personnel, direct and direct
	 * plus indirect totals are required. The other personnel funds and count, the equipment,
	 * travel, trainee and other direct groups, the indirect total and the fee are each optional.
	 */
	private RRFedNonFedBudgetType.BudgetSummaryType getRRBudgetSummary(Element budgetSummaryElement) throws JAXBException {
		ObjectFactory objFactory = new ObjectFactory();
		RRFedNonFedBudgetType.BudgetSummaryType ret = objFactory.createRRFedNonFedBudgetTypeBudgetSummaryType();
		
		// Required, and all three summary children must be numeric.
		SummaryDataType cumulativeTotalFundsRequestedSeniorKeyPerson = parseSummaryDataType(budgetSummaryElement.element("CumulativeTotalFundsRequestedSeniorKeyPerson"));
		ret.setCumulativeTotalFundsRequestedSeniorKeyPerson(cumulativeTotalFundsRequestedSeniorKeyPerson);
		
		Element cumulativeTotalFundsRequestedPersonnelElement = budgetSummaryElement.element("CumulativeTotalFundsRequestedOtherPersonnel");
		if(!isSummaryDataTypeEmpty(cumulativeTotalFundsRequestedPersonnelElement)) {
			ret.setCumulativeTotalFundsRequestedOtherPersonnel(parseSummaryDataType(cumulativeTotalFundsRequestedPersonnelElement));
		}
		
		String cumulativeTotalNoOtherPersonnelValue = budgetSummaryElement.elementText("CumulativeTotalNoOtherPersonnel");
		// The count goes through getBigInteger, so 6.00 becomes 6.
		if(isNotEmpty(cumulativeTotalNoOtherPersonnelValue)) {
			BigInteger cumulativeTotalNoOtherPersonnel = this.getBigInteger(cumulativeTotalNoOtherPersonnelValue);
			ret.setCumulativeTotalNoOtherPersonnel(cumulativeTotalNoOtherPersonnel);
		}
		
		Element cumulativeTotalFundsRequestedPersonnelElement1 = budgetSummaryElement.element("CumulativeTotalFundsRequestedPersonnel");
		// Required in the same way as the senior key person total.
		ret.setCumulativeTotalFundsRequestedPersonnel(parseSummaryDataType(cumulativeTotalFundsRequestedPersonnelElement1));
		
		// Each cumulative group follows the same pattern: the holder is created up front but set
		// on the summary only when its group element exists and its total is non-empty.
		RRFedNonFedBudgetType.BudgetSummaryType.CumulativeEquipmentsType cumulativeEquipments = objFactory.createRRFedNonFedBudgetTypeBudgetSummaryTypeCumulativeEquipmentsType();
		Element cumulativeEquipmentsElement = budgetSummaryElement.element("CumulativeEquipments");
		if(cumulativeEquipmentsElement != null) {
			Element cumulativeTotalFundsRequestedEquipment = cumulativeEquipmentsElement.element("CumulativeTotalFundsRequestedEquipment");
			if(!isSummaryDataTypeEmpty(cumulativeTotalFundsRequestedEquipment)) {
				cumulativeEquipments.setCumulativeTotalFundsRequestedEquipment(parseSummaryDataType(cumulativeTotalFundsRequestedEquipment));
				ret.setCumulativeEquipments(cumulativeEquipments);
			}
		}
		
		RRFedNonFedBudgetType.BudgetSummaryType.CumulativeTravelsType cumulativeTravels = objFactory.createRRFedNonFedBudgetTypeBudgetSummaryTypeCumulativeTravelsType();
		Element cumulativeTravelsElement = budgetSummaryElement.element("CumulativeTravels");
		if(cumulativeTravelsElement != null)
		{
			Element cumulativeTotalFundsRequestedTravelElement = cumulativeTravelsElement.element("CumulativeTotalFundsRequestedTravel");
			if(!isSummaryDataTypeEmpty(cumulativeTotalFundsRequestedTravelElement)) {
				cumulativeTravels.setCumulativeTotalFundsRequestedTravel(parseSummaryDataType(cumulativeTotalFundsRequestedTravelElement));
				Element cumulativeDomesticTravelCostElement = cumulativeTravelsElement.element("CumulativeDomesticTravelCosts");
				// The travel components use isTotalTypeDataEmpty, which counts an amount as
				// present only when all three texts are non-empty. Other components use
				// isTotalDataTypeEmpty, which needs just one. With Federal 100, NonFederal empty
				// and TotalFedNonFed 100, this travel entry is skipped, while the same values in a
				// trainee component would be parsed and throw NumberFormatException on the empty
				// NonFederal.
				if(!isTotalTypeDataEmpty(cumulativeDomesticTravelCostElement)) {
					TotalDataType cumulativeDomesticTravelCosts = parseTotalDataType(cumulativeDomesticTravelCostElement);
					cumulativeTravels.setCumulativeDomesticTravelCosts(cumulativeDomesticTravelCosts);					
				}
	
				Element cumulativeForeignTravelCostsElement = cumulativeTravelsElement.element("CumulativeForeignTravelCosts");
				if(!isTotalTypeDataEmpty(cumulativeForeignTravelCostsElement)) {
					TotalDataType cumulativeForeignTravelCosts = parseTotalDataType(cumulativeForeignTravelCostsElement);
					cumulativeTravels.setCumulativeForeignTravelCosts(cumulativeForeignTravelCosts);					
				}
				ret.setCumulativeTravels(cumulativeTravels);
			}
		}
		
        RRFedNonFedBudgetType.BudgetSummaryType.CumulativeTraineeType cumulativeTrainee = objFactory.createRRFedNonFedBudgetTypeBudgetSummaryTypeCumulativeTraineeType();
        Element cumulativeTraineeElement = budgetSummaryElement.element("CumulativeTrainee");
        if(cumulativeTraineeElement!= null) {
        	Element cumulativeTotalFundsRequestedTraineeCostsElement = cumulativeTraineeElement.element("CumulativeTotalFundsRequestedTraineeCosts");
        	if(!isSummaryDataTypeEmpty(cumulativeTotalFundsRequestedTraineeCostsElement)) {
	        	SummaryDataType cumulativeTotalFundsRequestedTraineeCosts = parseSummaryDataType(cumulativeTotalFundsRequestedTraineeCostsElement);
	        	cumulativeTrainee.setCumulativeTotalFundsRequestedTraineeCosts(cumulativeTotalFundsRequestedTraineeCosts);
	    		Element cumulativeTraineeTuitionFeesHealthInsuranceElement = cumulativeTraineeElement.element("CumulativeTraineeTuitionFeesHealthInsurance");
	    		if(!isTotalDataTypeEmpty(cumulativeTraineeTuitionFeesHealthInsuranceElement)) {
	    			TotalDataType cumulativeTraineeTuitionFeesHealthInsurance = parseTotalDataType(cumulativeTraineeTuitionFeesHealthInsuranceElement);
	    			cumulativeTrainee.setCumulativeTraineeTuitionFeesHealthInsurance(cumulativeTraineeTuitionFeesHealthInsurance);					
	    		}
	
	    		Element cumulativeTraineeStipendsElement = cumulativeTraineeElement.element("CumulativeTraineeStipends");
	    		if(!isTotalDataTypeEmpty(cumulativeTraineeStipendsElement)) {
	    			TotalDataType cumulativeTraineeStipends = parseTotalDataType(cumulativeTraineeStipendsElement);
	    			cumulativeTrainee.setCumulativeTraineeStipends(cumulativeTraineeStipends);					
	    		}
	
	    		Element cumulativeTraineeTravelElement = cumulativeTraineeElement.element("CumulativeTraineeTravel");
	    		if(!isTotalDataTypeEmpty(cumulativeTraineeTravelElement)) {
	    			TotalDataType cumulativeTraineeTravel = parseTotalDataType(cumulativeTraineeTravelElement);
	    			cumulativeTrainee.setCumulativeTraineeTravel(cumulativeTraineeTravel);					
	    		}
	
	    		Element cumulativeTraineeSubsistenceElement = cumulativeTraineeElement.element("CumulativeTraineeSubsistence");
	    		if(!isTotalDataTypeEmpty(cumulativeTraineeSubsistenceElement)) {
	    			TotalDataType cumulativeTraineeSubsistence = parseTotalDataType(cumulativeTraineeSubsistenceElement);
	    			cumulativeTrainee.setCumulativeTraineeSubsistence(cumulativeTraineeSubsistence);					
	    		}
	
	    		Element cumulativeOtherTraineeCostElement = cumulativeTraineeElement.element("CumulativeOtherTraineeCost");
	    		if(!isTotalDataTypeEmpty(cumulativeOtherTraineeCostElement)) {
	    			TotalDataType cumulativeOtherTraineeCost = parseTotalDataType(cumulativeOtherTraineeCostElement);
	    			cumulativeTrainee.setCumulativeOtherTraineeCost(cumulativeOtherTraineeCost);					
	    		}
	
	    		// The trainee count goes through getBigInteger, so 10.00 becomes 10.
	    		String cumulativeNoofTrainees = cumulativeTraineeElement.elementText("CumulativeNoofTrainees");
	    		if(isNotEmpty(cumulativeNoofTrainees)) {
	    			cumulativeTrainee.setCumulativeNoofTrainees(this.getBigInteger(cumulativeNoofTrainees));
	    		}
	    		ret.setCumulativeTrainee(cumulativeTrainee);
        	}
    	}
        
        RRFedNonFedBudgetType.BudgetSummaryType.CumulativeOtherDirectType cumulativeOtherDirect = objFactory.createRRFedNonFedBudgetTypeBudgetSummaryTypeCumulativeOtherDirectType();
        // The other direct group reads seven named cost lines plus three numbered other lines,
        // each set only when isTotalDataTypeEmpty finds it present.
        Element cumulativeOtherDirectElement = budgetSummaryElement.element("CumulativeOtherDirect");
        if(cumulativeOtherDirectElement != null){
        	Element cumulativeTotalFundsRequestedOtherDirectCostsElement = cumulativeOtherDirectElement.element("CumulativeTotalFundsRequestedOtherDirectCosts");
        	if(!isSummaryDataTypeEmpty(cumulativeTotalFundsRequestedOtherDirectCostsElement)) {
	        	SummaryDataType cumulativeTotalFundsRequestedOtherDirectCosts = parseSummaryDataType(cumulativeTotalFundsRequestedOtherDirectCostsElement);
	        	cumulativeOtherDirect.setCumulativeTotalFundsRequestedOtherDirectCosts(cumulativeTotalFundsRequestedOtherDirectCosts);
	    		Element cumulativeMaterialAndSuppliesElement = cumulativeOtherDirectElement.element("CumulativeMaterialAndSupplies");
	    		if(!isTotalDataTypeEmpty(cumulativeMaterialAndSuppliesElement)) {
	    			TotalDataType cumulativeMaterialAndSupplies = parseTotalDataType(cumulativeMaterialAndSuppliesElement);
	    			cumulativeOtherDirect.setCumulativeMaterialAndSupplies(cumulativeMaterialAndSupplies);					
	    		}
	
	    		Element cumulativePublicationCostsElement = cumulativeOtherDirectElement.element("CumulativePublicationCosts");
	    		if(!isTotalDataTypeEmpty(cumulativePublicationCostsElement)) {
	    			TotalDataType cumulativePublicationCosts = parseTotalDataType(cumulativePublicationCostsElement);
	    			cumulativeOtherDirect.setCumulativePublicationCosts(cumulativePublicationCosts);					
	    		}
	
	    		Element cumulativeConsultantServicesElement = cumulativeOtherDirectElement.element("CumulativeConsultantServices");
	    		if(!isTotalDataTypeEmpty(cumulativeConsultantServicesElement)) {
	    			TotalDataType cumulativeConsultantServices = parseTotalDataType(cumulativeConsultantServicesElement);
	    			cumulativeOtherDirect.setCumulativeConsultantServices(cumulativeConsultantServices);					
	    		}
	
	    		Element cumulativeADPComputerServicesElement = cumulativeOtherDirectElement.element("CumulativeADPComputerServices");
	    		if(!isTotalDataTypeEmpty(cumulativeADPComputerServicesElement)) {
	    			TotalDataType cumulativeADPComputerServices = parseTotalDataType(cumulativeADPComputerServicesElement);
	    			cumulativeOtherDirect.setCumulativeADPComputerServices(cumulativeADPComputerServices);					
	    		}
	    		
	    		Element cumulativeSubawardConsortiumContractualCostsElement = cumulativeOtherDirectElement.element("CumulativeSubawardConsortiumContractualCosts");
	    		if(!isTotalDataTypeEmpty(cumulativeSubawardConsortiumContractualCostsElement)) {
	    			TotalDataType cumulativeSubawardConsortiumContractualCosts = parseTotalDataType(cumulativeSubawardConsortiumContractualCostsElement);
	    			cumulativeOtherDirect.setCumulativeSubawardConsortiumContractualCosts(cumulativeSubawardConsortiumContractualCosts);					
	    		}
	
	    		Element cumulativeEquipmentFacilityRentalFeesElement = cumulativeOtherDirectElement.element("CumulativeEquipmentFacilityRentalFees");
	    		if(!isTotalDataTypeEmpty(cumulativeEquipmentFacilityRentalFeesElement)) {
	    			TotalDataType cumulativeEquipmentFacilityRentalFees = parseTotalDataType(cumulativeEquipmentFacilityRentalFeesElement);
	    			cumulativeOtherDirect.setCumulativeEquipmentFacilityRentalFees(cumulativeEquipmentFacilityRentalFees);					
	    		}
	
	    		Element cumulativeAlterationsAndRenovationsElement = cumulativeOtherDirectElement.element("CumulativeAlterationsAndRenovations");
	    		if(!isTotalDataTypeEmpty(cumulativeAlterationsAndRenovationsElement)) {
	    			TotalDataType cumulativeAlterationsAndRenovations = parseTotalDataType(cumulativeAlterationsAndRenovationsElement);
	    			cumulativeOtherDirect.setCumulativeAlterationsAndRenovations(cumulativeAlterationsAndRenovations);					
	    		}
	    		
	    		Element cumulativeOther1DirectCostElement = cumulativeOtherDirectElement.element("CumulativeOther1DirectCost");
	    		if(!isTotalDataTypeEmpty(cumulativeOther1DirectCostElement)) {
	    			TotalDataType cumulativeOther1DirectCost = parseTotalDataType(cumulativeOther1DirectCostElement);
	    			cumulativeOtherDirect.setCumulativeOther1DirectCost(cumulativeOther1DirectCost);					
	    		}
	    		
	    		Element cumulativeOther2DirectCostElement = cumulativeOtherDirectElement.element("CumulativeOther2DirectCost");
	    		if(!isTotalDataTypeEmpty(cumulativeOther2DirectCostElement)) {
	    			TotalDataType cumulativeOther2DirectCost = parseTotalDataType(cumulativeOther2DirectCostElement);
	    			cumulativeOtherDirect.setCumulativeOther2DirectCost(cumulativeOther2DirectCost);					
	    		}
	
	    		Element cumulativeOther3DirectCostElement = cumulativeOtherDirectElement.element("CumulativeOther3DirectCost");
	    		if(!isTotalDataTypeEmpty(cumulativeOther3DirectCostElement)) {
	    			TotalDataType cumulativeOther3DirectCost = parseTotalDataType(cumulativeOther3DirectCostElement);
	    			cumulativeOtherDirect.setCumulativeOther3DirectCost(cumulativeOther3DirectCost);					
	    		}
	    		
	    		ret.setCumulativeOtherDirect(cumulativeOtherDirect);
        	}
        }

		Element cumulativeTotalFundsRequestedDirectCostElement = budgetSummaryElement.element("CumulativeTotalFundsRequestedDirectCosts");
		// Required; a missing CumulativeTotalFundsRequestedDirectCosts element throws
		// NullPointerException.
		SummaryDataType cumulativeTotalFundsRequestedDirectCost = parseSummaryDataType(cumulativeTotalFundsRequestedDirectCostElement);
		ret.setCumulativeTotalFundsRequestedDirectCosts(cumulativeTotalFundsRequestedDirectCost);

		Element cumulativeTotalFundsRequestedIndirectCostElement = budgetSummaryElement.element("CumulativeTotalFundsRequestedIndirectCost");
		// The indirect total is optional and set only when one of its summary texts is filled.
		if(!isSummaryDataTypeEmpty(cumulativeTotalFundsRequestedIndirectCostElement)) {
			SummaryDataType cumulativeTotalFundsRequestedIndirectCost = parseSummaryDataType(cumulativeTotalFundsRequestedIndirectCostElement);
			ret.setCumulativeTotalFundsRequestedIndirectCost(cumulativeTotalFundsRequestedIndirectCost);
		}
		
		Element cumulativeTotalFundsRequestedDirectIndirectCostsElement = budgetSummaryElement.element("CumulativeTotalFundsRequestedDirectIndirectCosts");
		// Parsed from CumulativeTotalFundsRequestedDirectIndirectCosts, whatever the local name
		// says, and required.
		SummaryDataType cumulativeTotalFundsRequestedIndirectCost = parseSummaryDataType(cumulativeTotalFundsRequestedDirectIndirectCostsElement);
		ret.setCumulativeTotalFundsRequestedDirectIndirectCosts(cumulativeTotalFundsRequestedIndirectCost);
		
		// The fee is trimmed and set only when non-empty; its text must be a valid BigDecimal.
		String cumulativeFee = budgetSummaryElement.elementTextTrim("CumulativeFee");
		if(isNotEmpty(cumulativeFee)) {
			ret.setCumulativeFee(new BigDecimal(cumulativeFee));
		}
		return ret;		
	}

	/**
	 * Reports whether a Federal/NonFederal/TotalFedNonFed triple should be treated as absent. It
	 * returns true for a null element, for any missing child, or when none of the three texts
	 * passes isNotEmpty. A triple with only one filled text counts as present, and
	 * parseTotalDataType will then need the other two to be numeric as well.
	 */
	public static boolean isTotalDataTypeEmpty(Element totalDataTypeElement) {
		if(totalDataTypeElement == null) {
			return true;
		}

		boolean isEmpty = false;
		Element federalSummaryElement = totalDataTypeElement.element("Federal");
		Element nonFederalSummary = totalDataTypeElement.element("NonFederal");
		Element totalFedNonFed = totalDataTypeElement.element("TotalFedNonFed");
		if((federalSummaryElement == null || nonFederalSummary == null || totalFedNonFed == null)) {
			return true;			
		} else {
			if(isNotEmpty(federalSummaryElement.getText()) || isNotEmpty(nonFederalSummary.getText()) || isNotEmpty(totalFedNonFed.getText())) {
				isEmpty = false;			
			} else {
				isEmpty = true;
			}
			return isEmpty;
		}
	}

	/**
	 * Applies the rule of isTotalDataTypeEmpty to the
	 * FederalSummary/NonFederalSummary/TotalFedNonFedSummary triple used by SummaryDataType; one
	 * filled text makes the element count as present.
	 */
	private boolean isSummaryDataTypeEmpty(Element summaryDataTypeElement) {
		if(summaryDataTypeElement == null) {
			return true;
		}

		Element federalSummaryElement = summaryDataTypeElement.element("FederalSummary");
		Element nonFederalSummary = summaryDataTypeElement.element("NonFederalSummary");
		Element totalFedNonFedSummary = summaryDataTypeElement.element("TotalFedNonFedSummary");

		boolean isEmpty;
		if((federalSummaryElement == null || nonFederalSummary == null || totalFedNonFedSummary == null)) {
			return true;			
		} else {
			if(isNotEmpty(federalSummaryElement.getText()) || isNotEmpty(nonFederalSummary.getText()) || isNotEmpty(totalFedNonFedSummary.getText())) {
		        isEmpty = false;
			} else {
				isEmpty = true;
			}

			return isEmpty;
		}
	}

	/**
	 * Converts the three summary children to BigDecimal from their untrimmed text, with no null or
	 * empty check. A missing element or child throws NullPointerException, and empty or
	 * space-padded text throws NumberFormatException. BigDecimal keeps the written scale, so
	 * 1500.00 stays 1500.00 rather than 1500.
	 */
	public SummaryDataType parseSummaryDataType(Element budgetSummaryElement) throws JAXBException {
		ObjectFactory objFactory = new ObjectFactory();
		SummaryDataType cumulativeTotalFundsRequestedSeniorKeyPerson = objFactory.createSummaryDataType();

		Element federalSummaryElement = budgetSummaryElement.element("FederalSummary");
		Element nonFederalSummaryElement = budgetSummaryElement.element("NonFederalSummary");
		Element totalFedNonFedSummary = budgetSummaryElement.element("TotalFedNonFedSummary");
		cumulativeTotalFundsRequestedSeniorKeyPerson.setFederalSummary(new BigDecimal(federalSummaryElement.getText()));
		cumulativeTotalFundsRequestedSeniorKeyPerson.setNonFederalSummary(new BigDecimal(nonFederalSummaryElement.getText()));
		cumulativeTotalFundsRequestedSeniorKeyPerson.setTotalFedNonFedSummary(new BigDecimal(totalFedNonFedSummary.getText()));
		
		return cumulativeTotalFundsRequestedSeniorKeyPerson;
	}

	/**
	 * Performs the same conversion for the Federal/NonFederal/TotalFedNonFed triple, except that
	 * the text is trimmed first, so a padded 250.00 parses as 250.00. Missing children and empty
	 * text still throw.
	 */
	public TotalDataType parseTotalDataType(Element totalDataTypeElement) throws JAXBException {
		ObjectFactory objFactory = new ObjectFactory();
		TotalDataType totalDataType = objFactory.createTotalDataType();
	   	Element federalElement = totalDataTypeElement.element("Federal");
    	Element nonFedereal = totalDataTypeElement.element("NonFederal");
		Element totalFedNonFed = totalDataTypeElement.element("TotalFedNonFed");

		totalDataType.setFederal(new BigDecimal(federalElement.getTextTrim()));
		totalDataType.setNonFederal(new BigDecimal(nonFedereal.getTextTrim()));
		totalDataType.setTotalFedNonFed(new BigDecimal(totalFedNonFed.getTextTrim()));
		return totalDataType;
	}

	/**
	 * A stricter variant of isTotalDataTypeEmpty that returns false only when all three children
	 * exist and all three texts pass isNotEmpty. Only the cumulative domestic and foreign travel
	 * costs use it.
	 */
	public boolean isTotalTypeDataEmpty(Element totalDataTypeElement) {
		if(totalDataTypeElement == null) {
			return true;
		}

	   	Element federalElement = totalDataTypeElement.element("Federal");
    	Element nonFedereal = totalDataTypeElement.element("NonFederal");
		Element totalFedNonFed = totalDataTypeElement.element("TotalFedNonFed");
		if(federalElement != null && nonFedereal != null && totalFedNonFed != null) {
			if(isNotEmpty(federalElement.getText()) && isNotEmpty(nonFedereal.getText()) && isNotEmpty(totalFedNonFed.getText())) {
				return false;
			} else {
				return true;
			}
		} else {
			return true;
		}
	}

	/**
	 * Converts a whole-number string to BigInteger after removing one trailing .00. For example,
	 * 12.00 becomes 12 and 12 stays 12. 12.50, 12.0 or text with surrounding spaces throw
	 * NumberFormatException, and null throws NullPointerException.
	 */
	public BigInteger getBigInteger(String strVal) {
		if(strVal.endsWith(".00")) {
			strVal = strVal.substring(0, strVal.lastIndexOf(".00"));
		}
		return new BigInteger(strVal);
	}
}
