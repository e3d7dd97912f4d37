package gov.brivonia.business.util.transform.rrbudget;

import javax.xml.bind.Element;

/**
 * XML root element of an R&R budget.
 * 
 */
public interface RRBudget extends javax.xml.bind.Element, RRBudgetType {

}
