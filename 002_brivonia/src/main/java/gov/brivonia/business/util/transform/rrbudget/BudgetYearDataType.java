package gov.brivonia.business.util.transform.rrbudget;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.List;

/** This object contains budget details of each budget year including costs of  personnel,travel, participant/trainee,equipment,total direct costs, total indirect costs and total cost for each year. 

*/
public interface BudgetYearDataType {
	/**
	 * Money amounts are BigDecimal, so cents are kept exactly. Each total here is set on its own
	 * and is never computed from its parts by this interface.
	 */
	BigDecimal getTotalCosts();

	void setTotalCosts(BigDecimal totalCosts);

	TravelType getTravel();

	void setTravel(TravelType travel);

	BigDecimal getTotalCompensation();

	void setTotalCompensation(BigDecimal totalCompensation);

	/**
	 * The budget period is a String, so it passes through unparsed.
	 */
	java.lang.String getBudgetPeriod();

	void setBudgetPeriod(java.lang.String budgetPeriod);

	/**
	 * A Calendar value. In the XML, the text of BudgetPeriodStartDate under each BudgetYear is
	 * rewritten to yyyy-MM-dd by TransformAbstract.formatDateStrings.
	 */
	Calendar getBudgetPeriodStartDate();

	void setBudgetPeriodStartDate(Calendar budgetPeriodStartDate);

	BigDecimal getDirectCosts();

	void setDirectCosts(BigDecimal directCosts);

	OtherPersonnelType getOtherPersonnel();

	void setOtherPersonnel(OtherPersonnelType otherPersonnel);

	java.lang.String getCognizantFederalAgency();

	void setCognizantFederalAgency(java.lang.String cognizantFederalAgency);

	/**
	 * Handled the same way as the start date. Nothing here requires the end date to follow the
	 * start date.
	 */
	Calendar getBudgetPeriodEndDate();

	void setBudgetPeriodEndDate(Calendar budgetPeriodEndDate);

	KeyPersonsType getKeyPersons();

	void setKeyPersons(KeyPersonsType keyPersons);

	OtherDirectCostsType getOtherDirectCosts();

	void setOtherDirectCosts(OtherDirectCostsType otherDirectCosts);

	EquipmentType getEquipment();

	void setEquipment(EquipmentType equipment);

	IndirectCostsType getIndirectCosts();

	void setIndirectCosts(IndirectCostsType indirectCosts);

	ParticipantTraineeSupportCostsType getParticipantTraineeSupportCosts();

	void setParticipantTraineeSupportCosts(ParticipantTraineeSupportCostsType participantTraineeSupportCosts);

	/**
	 * Fee is a separate amount, not folded into TotalCosts or DirectCosts by this interface.
	 */
	BigDecimal getFee();

	void setFee(BigDecimal fee);
	
		
	/** 
	 * This object contains the domestic, foreign and total travel costs.
	 *
	 */
	interface TravelType {

		/**
		 * Foreign, domestic and total travel each have their own setter. The total is not derived
		 * from the other two here.
		 */
		BigDecimal getForeignTravelCost();

		void setForeignTravelCost(BigDecimal foreignTravelCost);

		BigDecimal getTotalTravelCost();

		void setTotalTravelCost(BigDecimal totalTravelCost);

		BigDecimal getDomesticTravelCost();

		void setDomesticTravelCost(BigDecimal domesticTravelCost);

	}

	/** 
	 * This object contains project role and info about the number of personnel associated with that type of role.
	 *
	 */
	interface OtherPersonnelType {

		/**
		 * Each fixed personnel category is its own typed member. Further categories come only from
		 * the untyped getOther list.
		 */
		GraduateStudentsType getGraduateStudents();

		void setGraduateStudents(GraduateStudentsType graduateStudents);

		UndergraduateStudentsType getUndergraduateStudents();

		void setUndergraduateStudents(UndergraduateStudentsType undergraduateStudents);

		PostDocAssociatesType getPostDocAssociates();

		void setPostDocAssociates(PostDocAssociatesType postDocAssociates);

		BigDecimal getTotalOtherPersonnelFund();

		void setTotalOtherPersonnelFund(BigDecimal totalOtherPersonnelFund);

		/**
		 * Raw List with no setter, so the element type is not fixed by this declaration.
		 */
		List getOther();

		/**
		 * Headcount is a BigInteger, unlike the BigDecimal fund amounts. It is set on its own, not
		 * counted from the categories.
		 */
		BigInteger getOtherPersonnelTotalNumber();

		void setOtherPersonnelTotalNumber(BigInteger otherPersonnelTotalNumber);

		SecretarialClericalType getSecretarialClerical();

		void setSecretarialClerical(SecretarialClericalType secretarialClerical);

	/** 
	 * This object contains project role and info about the number of personnel associated with that type of role.
	 *
	 */
		interface GraduateStudentsType {

			SectBCompensationDataType getCompensation();

			void setCompensation(SectBCompensationDataType compensation);

			java.lang.String getProjectRole();

			void setProjectRole(java.lang.String projectRole);

			/**
			 * A whole number of people in this role.
			 */
			BigInteger getNumberOfPersonnel();

			void setNumberOfPersonnel(BigInteger numberOfPersonnel);

		}

	/** 
	 * This object contains project role and info about the number of personnel associated with that type of role.
	 *
	 */
		interface UndergraduateStudentsType {

			SectBCompensationDataType getCompensation();

			void setCompensation(SectBCompensationDataType compensation);

			java.lang.String getProjectRole();

			void setProjectRole(java.lang.String projectRole);

			BigInteger getNumberOfPersonnel();

			void setNumberOfPersonnel(BigInteger numberOfPersonnel);

		}

	/** 
	 * This object contains project role and info about the number of personnel associated with that type of role.
	 *
	 */
		interface PostDocAssociatesType {

			SectBCompensationDataType getCompensation();

			void setCompensation(SectBCompensationDataType compensation);

			java.lang.String getProjectRole();

			void setProjectRole(java.lang.String projectRole);

			BigInteger getNumberOfPersonnel();

			void setNumberOfPersonnel(BigInteger numberOfPersonnel);

		}

	/** 
	 * This object contains project role, info about the number of personnel associated with that type of role, and the compensation details for each.
	 *
	 */
		interface SecretarialClericalType {

			SectBCompensationDataType getCompensation();

			void setCompensation(SectBCompensationDataType compensation);

			java.lang.String getProjectRole();

			void setProjectRole(java.lang.String projectRole);

			BigInteger getNumberOfPersonnel();

			void setNumberOfPersonnel(BigInteger numberOfPersonnel);

		}
	}

	/** 
	 * This object contains the total amount of participant/trainee support costs, the total cost of tuition/fees/health insurance, a number for tracking purposes, and other details related to participant costs
	 *
	 */
	interface ParticipantTraineeSupportCostsType {

		/**
		 * Each cost line and TotalCost are stored as set. The participant count is a separate
		 * BigInteger.
		 */
		BigDecimal getTuitionFeeHealthInsurance();

		void setTuitionFeeHealthInsurance(BigDecimal tuitionFeeHealthInsurance);

		/**
		 * Returns an amount here, unlike BudgetYearDataType.getTravel, which returns a TravelType.
		 */
		BigDecimal getTravel();

		void setTravel(BigDecimal travel);

		BigDecimal getTotalCost();

		void setTotalCost(BigDecimal totalCost);

		BigInteger getParticipantTraineeNumber();

		void setParticipantTraineeNumber(BigInteger participantTraineeNumber);

		BigDecimal getStipends();

		void setStipends(BigDecimal stipends);

		/**
		 * A single description-and-cost pair, not a list as in OtherDirectCostsType.
		 */
		OtherType getOther();

		void setOther(OtherType other);

		BigDecimal getSubsistence();

		void setSubsistence(BigDecimal subsistence);

	/** 
	 * This object contains an other participant/trainee support cost and its description.
	 *
	 */
		interface OtherType {

			java.lang.String getDescription();

			void setDescription(java.lang.String description);

			BigDecimal getCost();

			void setCost(BigDecimal cost);

		}
	}

	/** 
	 * This object contains the other direct costs of the budget year and their total.
	 *
	 */
	interface OtherDirectCostsType {

		BigDecimal getAlterationsRenovations();

		void setAlterationsRenovations(BigDecimal alterationsRenovations);

		/**
		 * Wraps a list of OthersType.OtherType, which is a different type from
		 * ParticipantTraineeSupportCostsType.OtherType.
		 */
		OthersType getOthers();

		void setOthers(OthersType others);

		BigDecimal getConsultantServices();

		void setConsultantServices(BigDecimal consultantServices);

		BigDecimal getSubawardConsortiumContractualCosts();

		void setSubawardConsortiumContractualCosts(BigDecimal subawardConsortiumContractualCosts);

		BigDecimal getTotalOtherDirectCost();

		void setTotalOtherDirectCost(BigDecimal totalOtherDirectCost);

		BigDecimal getPublicationCosts();

		void setPublicationCosts(BigDecimal publicationCosts);

		BigDecimal getMaterialsSupplies();

		void setMaterialsSupplies(BigDecimal materialsSupplies);

		BigDecimal getADPComputerServices();

		void setADPComputerServices(BigDecimal adpComputerServices);

		BigDecimal getEquipmentRentalFee();

		void setEquipmentRentalFee(BigDecimal equipmentRentalFee);

	/** 
	 * This object contains a list of other direct costs.
	 *
	 */
		interface OthersType {

			/**
			 * Raw List with no setter, so no element type is enforced by this declaration.
			 */
			List getOther();

	/** 
	 * This object contains an other direct cost and its description.
	 *
	 */
			interface OtherType {

				java.lang.String getDescription();

				void setDescription(java.lang.String description);

				BigDecimal getCost();

				void setCost(BigDecimal cost);

			}
		}
	}

	/** 
	 * This object contains a list of all keyperson totals associating the keypersons, an attachment or the keypersons, and total keyperson cost.
	 *
	 */
	interface KeyPersonsType {

		/**
		 * Raw list of key persons. Persons listed only in the attached file have their own
		 * separate fund total.
		 */
		List getKeyPerson();

		TotalFundForAttachedKeyPersonsType getTotalFundForAttachedKeyPersons();

		void setTotalFundForAttachedKeyPersons(TotalFundForAttachedKeyPersonsType totalFundForAttachedKeyPersons);

		BigDecimal getTotalFundForKeyPersons();

		void setTotalFundForKeyPersons(BigDecimal totalFundForKeyPersons);

		AttachedKeyPersonsType getAttachedKeyPersons();

		void setAttachedKeyPersons(AttachedKeyPersonsType attachedKeyPersons);

	/** 
	 * This object contains information about cost total common to each attached keyperson.
	 *
	 */
		interface TotalFundForAttachedKeyPersonsType {

			BigDecimal getValue();

			void setValue(BigDecimal value);

			/**
			 * The Exist flag is a String, not a boolean, so its value passes through as text.
			 */
			java.lang.String getTotalFundForAttachedKeyPersonsExist();

			void setTotalFundForAttachedKeyPersonsExist(java.lang.String totalFundForAttachedKeyPersonsExist);

		}

	/** 
	 * This object contains an attached file listing further key persons and whose total fund exists.
	 *
	 */
		interface AttachedKeyPersonsType extends AttachedFileDataType {

			/**
			 * Extends AttachedFileDataType, so the file reference and its Exist flag are held on
			 * the same object.
			 */
			java.lang.String getTotalFundForAttachedKeyPersonsExist();

			void setTotalFundForAttachedKeyPersonsExist(java.lang.String totalFundForAttachedKeyPersonsExist);

		}
	}

	/** 
	 * This object contains a list of indirect costs including a type, the basis for calculation,
	 * rate, and the actual fund requested, and a total fund for all indirect costs.
	 *
	 */
	interface IndirectCostsType {

		/**
		 * Raw List of IndirectCostType entries. TotalIndirectCosts is set on its own and not
		 * summed here.
		 */
		List getIndirectCost();

		BigDecimal getTotalIndirectCosts();

		void setTotalIndirectCosts(BigDecimal totalIndirectCosts);

	/** 
	 * This object contains each indirect cost including a type, the basis for calculation,
	 * rate, and the actual fund requested.
	 *
	 */
		interface IndirectCostType {

			/**
			 * Base and Rate are stored as given. FundRequested is a separate field and is not
			 * computed from them here.
			 */
			BigDecimal getBase();

			void setBase(BigDecimal base);

			BigDecimal getFundRequested();

			void setFundRequested(BigDecimal fundRequested);

			java.lang.String getCostType();

			void setCostType(java.lang.String costType);

			BigDecimal getRate();

			void setRate(BigDecimal rate);

		}
	}

	/** 
	 * This object contains a list of equipment items, an attachment for additional equipment, and the total equipment fund.
	 *
	 */
	interface EquipmentType {

		TotalFundForAttachedEquipmentType getTotalFundForAttachedEquipment();

		void setTotalFundForAttachedEquipment(TotalFundForAttachedEquipmentType totalFundForAttachedEquipment);

		AdditionalEquipmentsAttachmentType getAdditionalEquipmentsAttachment();

		void setAdditionalEquipmentsAttachment(AdditionalEquipmentsAttachmentType additionalEquipmentsAttachment);

		BigDecimal getTotalFund();

		void setTotalFund(BigDecimal totalFund);

		/**
		 * Raw List with no setter. Equipment beyond this list is carried in the attachment, which
		 * has its own total.
		 */
		List getEquipmentList();

	/** 
	 * This object contains the total fund of the attached equipment.
	 *
	 */
		interface TotalFundForAttachedEquipmentType {

			BigDecimal getValue();

			void setValue(BigDecimal value);

			/**
			 * A String flag, like the one on AdditionalEquipmentsAttachmentType, rather than a
			 * boolean.
			 */
			java.lang.String getTotalFundForAttachedEquipmentExist();

			void setTotalFundForAttachedEquipmentExist(java.lang.String totalFundForAttachedEquipmentExist);

		}

	/** 
	 * This object contains an equipment item and the funds requested for it.
	 *
	 */
		interface EquipmentListType {

			/**
			 * The name is plural here, unlike IndirectCostType.getFundRequested.
			 */
			BigDecimal getFundsRequested();

			void setFundsRequested(BigDecimal fundsRequested);

			java.lang.String getEquipmentItem();

			void setEquipmentItem(java.lang.String equipmentItem);

		}

	/** 
	 * This object contains an attached file listing additional equipment.
	 *
	 */
		interface AdditionalEquipmentsAttachmentType extends AttachedFileDataType {

			java.lang.String getTotalFundForAttachedEquipmentExist();

			void setTotalFundForAttachedEquipmentExist(java.lang.String totalFundForAttachedEquipmentExist);

		}
	}
}
