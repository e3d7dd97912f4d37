/*
 * Queries submitted applications by arrays of agency codes or duns values, either within a start
 * and end date or by a flag, value and sort criterion. It can also query by a collection of
 * tracking numbers.
 */
package gov.brivonia.server.dao.application;

import java.util.Collection;
import java.util.List;

public interface SubmittedApplicationDao {

  List getAllByAgencyID(String agcCode[], String startDate, String endDate);
  List getAllByOrgDuns(String duns[], String startDate, String endDate);
  List getByCriteriaByAgency(String agcCode[], String flag, String value, String sortBy);
  List getByCriteriaByOrgDuns(String duns[], String flag, String value, String sortBy);
  List getAllByTrackingNumber(Collection<String> trackingNumber);
}
