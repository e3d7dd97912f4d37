package gov.brivonia.server.rules;

import com.trw.InFlowSuite.Operational.RuleClasses.FVRule;
import com.trw.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import gov.brivonia.server.CoverSheet;
import gov.brivonia.server.TableBeans.FormBean;
import gov.brivonia.server.TableBeans.OpportunityBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This Validation Rule makes sure that the forms listed on the coversheet
 * have the same forms as the Opportunity for which they are trying to submit.
 */
public class OpportunityFormsValidationRule extends FVRule {
    /**
     * Same configuration keys as OpportunityExistenceValidationRule. Their values override the
     * three field names below.
     */
    private final String OPPORTUNITY_FIELD = "OpportunityFieldName";
    private final String CFDA_FIELD = "CfdaFieldName";
    private final String CID_FIELD = "CidFieldName";
    private String cfdaFieldName = "SubmissionDef.CFDANumber";
    private String opportunityFieldName = "SubmissionDef.OpportunityID";
    private String cidFieldName  = "SubmissionDef.field_CompetitionID";
    /**
     * This init() method reads the configuration file of the rule set that this rule is a part of
     * and modifies the default attributes to the values specified in the configuration file.
     */
    public void init(HashMap ruleInfo){
        // For each key the last entry of its Vector wins. An empty Vector keeps the default.
        ruleInfo_ = ruleInfo;
        Vector values = null;
        if(ruleInfo.containsKey(OPPORTUNITY_FIELD)) {
            values = (Vector)ruleInfo.get(OPPORTUNITY_FIELD);
            for(int i = 0; i < values.size(); i++) {
                opportunityFieldName = (String)values.get(i); 
            }
        }
        if(ruleInfo.containsKey(CFDA_FIELD)) {
            values = (Vector)ruleInfo.get(CFDA_FIELD);
            for(int i = 0; i < values.size(); i++) {
                cfdaFieldName = (String)values.get(i);
            }
        }
        if(ruleInfo.containsKey(CID_FIELD)) {
        	values = (Vector)ruleInfo.get(CID_FIELD);
        	for(int i = 0; i < values.size(); i++) {
        		cidFieldName = (String)values.get(i);
        	}
        }
    }
    
    /**
     * This method goes about validating the forms that the user has selected
     * to insert in their submission to make sure that they are in the
     * DB.
     */
    public boolean checkRule(String parentType, HashMap formInfo, String[] childrenTypes, HashMap[] childFormInfo){
        IFSLogger.getLogger().debug("Validating Opportunity Forms listed in Submission");
        // A null formInfo fails the rule instead of passing it.
        if( formInfo == null ) {
            IFSLogger.getLogger().warn("Opportunity Forms Validation failed: no formInfo");
            return false;
        }
        
        String cfda = (String)formInfo.get(cfdaFieldName);
        String oppN = (String)formInfo.get(opportunityFieldName);
        String cid = (String)formInfo.get(cidFieldName);
        
        //Query Opportunitybean by cfda and opp ...
        
        OpportunityBean oppB = OpportunityBean.queryForCFDAOpportunityCID(cfda, oppN, cid);
        
        // The log text expects an earlier rule to have confirmed the opportunity exists. A missing
        // one still fails here.
        if(oppB == null) {
            IFSLogger.getLogger().error("Opportunity Forms Validation failed: No Opportunity with CFDA=" + cfda + " Opportunity=" + oppN + " this should already have been checked!!");
            return false;
        }
        
        // These hold the form ids chosen on the cover sheet, parsed into lists by
        // CoverSheet.formIdStringtoList.
        String strMdtForms = (String)formInfo.get("SubmissionDef.MandatoryFormIdList");
        String strOptForms = (String)formInfo.get("SubmissionDef.OptionalFormIdList");
        
        
        List frmMdtFormIds = CoverSheet.formIdStringtoList(strMdtForms);
        List frmOptFormIds = CoverSheet.formIdStringtoList(strOptForms);
        
        
        //get the Opportunity mandatory and optional form lists
         List oppMdtForms = FormBean.queryForFormListByApplicationId(oppB.getApplicationid(), true);
         // The second argument selects mandatory (true) or optional (false) forms for the
         // opportunity's application.
         List oppOptForms = FormBean.queryForFormListByApplicationId(oppB.getApplicationid(), false);
        
        // containsAll in both directions ignores how often an id appears, so sizes are compared
        // first. For example, cover sheet [1,2,2] and opportunity [1,2] contain each other but
        // differ in size.
        if(frmMdtFormIds.size() != oppMdtForms.size()) {
            IFSLogger.getLogger().warn("Opportunity Forms Validation failed: number of mandatory forms on CoverSheet not equal to number in opportunity");
            return false;
        }
        
        //Do the lists contain the same mdt and optional forms?
        if(oppMdtForms.containsAll(frmMdtFormIds) && frmMdtFormIds.containsAll(oppMdtForms)) {
            
            // Optional forms are checked only after the mandatory lists match, using the same
            // size-then-mutual-containment test.
            if(oppOptForms.size() != frmOptFormIds.size()) {
                IFSLogger.getLogger().error("Opportunity Forms Validation failed: number of optional forms on CoverSheet not equal to number in opportunity!!");
                return false; 
            }
            if(oppOptForms.containsAll(frmOptFormIds) && frmOptFormIds.containsAll(oppOptForms)) {
                IFSLogger.getLogger().debug("Validation of Opportunity Forms listed in Submission succeeded!!");
                return true;
            } else {
                IFSLogger.getLogger().warn("Opportunity Forms Validation failed: Optional forms not the same on CoverSheet and in Opportunity\n On CoverSheet :'"  +CoverSheet.formIdListtoString(frmOptFormIds) + "\n In Opportunity:'" + CoverSheet.formIdListtoString(oppOptForms));
                return false;
            }
        } else {
            
             IFSLogger.getLogger().warn("Opportunity Forms Validation failed: Mandatory forms not the same on CoverSheet and in Opportunity\n On CoverSheet : '" + CoverSheet.formIdListtoString(frmMdtFormIds) + "'"   + "\n In Opportunity: '" + CoverSheet.formIdListtoString(oppMdtForms) + "'"  );
             return false;
            }
        }

    private boolean ignoreTypeContains(Object obj,List l) {
        Long fid = null;
        Long sfid = null;
        // obj may be a FormBean, compared by form id, or a Long. Any other type throws
        // ClassCastException.
        if(obj instanceof FormBean) { fid = ((FormBean)obj).getFormid(); } else {fid = (Long)obj;}
        Object o = null;
        boolean contains = false;
        Iterator i = l.iterator();
        while(i.hasNext() && !contains) {
            o = i.next(); 
        	if(o instanceof FormBean) { sfid = ((FormBean)o).getFormid();} else {sfid = (Long)o;}
        	contains = fid.equals(sfid);
        }
        return contains;
    }
    
    
    private boolean compareLists(List oppForms,List formForms){
        Object obj = null;
        boolean same = true;
         
        
        //assumes the number of formids are equal
        //it checks to see if
        //all forms in opportunity exist on the Coversheet   and 
        // and all forms in CoverSheet exist in Opportunity
        
        
        //check each formid in form to see if it 
        //contains each opporunityform Id
        for(Iterator o = oppForms.iterator();o.hasNext() && same ;) {
            same = ignoreTypeContains(o.next(),formForms); 
        }

        //check each formid in opp to see if it
        //contains each formform id
        for(Iterator f = formForms.iterator();f.hasNext() && same ;) {
            same = ignoreTypeContains(f.next(),oppForms); 
        }

        
        
        return same;
        
    }
}
