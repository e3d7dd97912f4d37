/*
 * Models the content of an R&R budget as bean-style accessors: the root holds organization
 * identifiers, form version, budget type, a list of budget years and one BudgetSummaryType. The
 * summary holds cumulative money totals as BigDecimal and head counts as BigInteger, with trainee,
 * travel, other direct and equipment figures grouped into four nested interfaces reached through
 * its getters. Only storage is declared, so nothing here derives a total from its parts.
 */
package gov.brivonia.business.util.transform.rrbudget;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

/**
 * Content of an R&R budget: organization, budget years and cumulative budget summary.
 * 
 */
public interface RRBudgetType {

    /**
     * The DUNSID and organization name are plain strings declared on the budget itself rather than
     * reached through OrganizationDataType, so any format rule on them lies outside this
     * interface.
     */
    public String getDUNSID();

    public void setDUNSID(String value);

    public RRBudgetType.BudgetSummaryType getBudgetSummary();

    public void setBudgetSummary(RRBudgetType.BudgetSummaryType value);

    public String getFormVersion();

    public void setFormVersion(String value);

    /**
     * Unlike every other property here, budget years have only a getter, so the interface gives no
     * way to replace the list; being a raw List, its elements carry no declared type and callers
     * must cast them.
     */
    public List getBudgetYear();

    public String getOrganizationName();

    public void setOrganizationName(String value);

    public String getBudgetType();

    public void setBudgetType(String value);

    public interface BudgetSummaryType {

        public RRBudgetType.BudgetSummaryType.CumulativeTraineeType getCumulativeTrainee();

        public void setCumulativeTrainee(RRBudgetType.BudgetSummaryType.CumulativeTraineeType value);

        public RRBudgetType.BudgetSummaryType.CumulativeTravelsType getCumulativeTravels();

        public void setCumulativeTravels(RRBudgetType.BudgetSummaryType.CumulativeTravelsType value);

        /**
         * The personnel total sits beside the separate senior key person and other personnel
         * totals, and no method here keeps them consistent: a total of 150 for parts of 100 and 50
         * must be set explicitly through this interface.
         */
        public BigDecimal getCumulativeTotalFundsRequestedPersonnel();

        public void setCumulativeTotalFundsRequestedPersonnel(BigDecimal value);

        public BigDecimal getCumulativeFee();

        public void setCumulativeFee(BigDecimal value);

        /**
         * The direct plus indirect total, the direct total and the indirect cost are three
         * independent BigDecimal properties; none is computed from the others by anything declared
         * here.
         */
        public BigDecimal getCumulativeTotalFundsRequestedDirectIndirectCosts();

        public void setCumulativeTotalFundsRequestedDirectIndirectCosts(BigDecimal value);

        public BigDecimal getCumulativeTotalFundsRequestedDirectCosts();

        public void setCumulativeTotalFundsRequestedDirectCosts(BigDecimal value);

        public BigDecimal getCumulativeTotalFundsRequestedIndirectCost();

        public void setCumulativeTotalFundsRequestedIndirectCost(BigDecimal value);

        public RRBudgetType.BudgetSummaryType.CumulativeOtherDirectType getCumulativeOtherDirect();

        public void setCumulativeOtherDirect(RRBudgetType.BudgetSummaryType.CumulativeOtherDirectType value);

        /**
         * The count of other personnel uses BigInteger, so it has no int range limit, while money
         * amounts use BigDecimal to keep exact decimal values.
         */
        public java.math.BigInteger getCumulativeTotalNoOtherPersonnel();

        public void setCumulativeTotalNoOtherPersonnel(java.math.BigInteger value);

        public RRBudgetType.BudgetSummaryType.CumulativeEquipmentsType getCumulativeEquipments();

        public void setCumulativeEquipments(RRBudgetType.BudgetSummaryType.CumulativeEquipmentsType value);

        public BigDecimal getCumulativeTotalFundsRequestedSeniorKeyPerson();

        public void setCumulativeTotalFundsRequestedSeniorKeyPerson(BigDecimal value);

        public BigDecimal getCumulativeTotalFundsRequestedOtherPersonnel();

        public void setCumulativeTotalFundsRequestedOtherPersonnel(BigDecimal value);

        /**
         * Trainee figures hold stipends, travel, subsistence, tuition fees and health insurance,
         * and other costs beside their requested total and a trainee count.
         */
        public interface CumulativeTraineeType {

            public BigDecimal getCumulativeTotalFundsRequestedTraineeCosts();

            public void setCumulativeTotalFundsRequestedTraineeCosts(BigDecimal value);

            public BigDecimal getCumulativeTraineeTravel();

            public void setCumulativeTraineeTravel(BigDecimal value);

            public BigDecimal getCumulativeOtherTraineeCost();

            public void setCumulativeOtherTraineeCost(BigDecimal value);

            public BigDecimal getCumulativeTraineeStipends();

            public void setCumulativeTraineeStipends(BigDecimal value);

            public BigDecimal getCumulativeTraineeSubsistence();

            public void setCumulativeTraineeSubsistence(BigDecimal value);

            public java.math.BigInteger getCumulativeNoofTrainees();

            public void setCumulativeNoofTrainees(java.math.BigInteger value);

            public BigDecimal getCumulativeTraineeTuitionFeesHealthInsurance();

            public void setCumulativeTraineeTuitionFeesHealthInsurance(BigDecimal value);

        }

        /**
         * Travel holds its requested total next to domestic and foreign cost parts, again with no
         * declared link between them.
         */
        public interface CumulativeTravelsType {

            public BigDecimal getCumulativeTotalFundsRequestedTravel();

            public void setCumulativeTotalFundsRequestedTravel(BigDecimal value);

            public BigDecimal getCumulativeDomesticTravelCosts();

            public void setCumulativeDomesticTravelCosts(BigDecimal value);

            public BigDecimal getCumulativeForeignTravelCosts();

            public void setCumulativeForeignTravelCosts(BigDecimal value);

        }

        /**
         * Other direct costs carry eleven BigDecimal properties: a requested total plus ten
         * component amounts, three of them numbered Other1 to Other3, declared out of numeric
         * order.
         */
        public interface CumulativeOtherDirectType {

            public BigDecimal getCumulativeMaterialAndSupplies();

            public void setCumulativeMaterialAndSupplies(BigDecimal value);

            public BigDecimal getCumulativeOther3DirectCost();

            public void setCumulativeOther3DirectCost(BigDecimal value);

            public BigDecimal getCumulativeAlterationsAndRenovations();

            public void setCumulativeAlterationsAndRenovations(BigDecimal value);

            public BigDecimal getCumulativeTotalFundsRequestedOtherDirectCosts();

            public void setCumulativeTotalFundsRequestedOtherDirectCosts(BigDecimal value);

            public BigDecimal getCumulativeConsultantServices();

            public void setCumulativeConsultantServices(BigDecimal value);

            public BigDecimal getCumulativePublicationCosts();

            public void setCumulativePublicationCosts(BigDecimal value);

            public BigDecimal getCumulativeOther2DirectCost();

            public void setCumulativeOther2DirectCost(BigDecimal value);

            public BigDecimal getCumulativeOther1DirectCost();

            public void setCumulativeOther1DirectCost(BigDecimal value);

            public BigDecimal getCumulativeEquipmentFacilityRentalFees();

            public void setCumulativeEquipmentFacilityRentalFees(BigDecimal value);

            public BigDecimal getCumulativeSubawardConsortiumContractualCosts();

            public void setCumulativeSubawardConsortiumContractualCosts(BigDecimal value);

            public BigDecimal getCumulativeADPComputerServices();

            public void setCumulativeADPComputerServices(BigDecimal value);

        }

        /**
         * Equipment has only its cumulative requested total, with no per-item breakdown at this
         * level.
         */
        public interface CumulativeEquipmentsType {

            public BigDecimal getCumulativeTotalFundsRequestedEquipment();

            public void setCumulativeTotalFundsRequestedEquipment(BigDecimal value);

        }

    }
}
