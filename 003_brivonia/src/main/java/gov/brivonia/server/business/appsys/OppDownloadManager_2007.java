package gov.brivonia.server.business.appsys;

import gov.brivonia.server.bo.OppDownloadFormBean;

import java.util.Iterator;
import java.util.List;

/**
 * This subclass gets both 2006 forms and 2007 forms and returns them in one list,
 * with the 2006 entries marked by their 2006 flag.
 */

public class OppDownloadManager_2007 extends OppDownloadManager {

  public OppDownloadManager_2007()
  {
    super();
  }

  public OppDownloadManager_2007(boolean flag2006)
  {
    super(flag2006);
  }

  public List getFilteredOpportunityList(String cfdaNumber, String oppNumber, String competitionId, String owningAgency)
  {
    // The first list is always fetched with the 2006 flag cleared.
    setFlag2006(false);
    List oppList = super.getFilteredOpportunityList(cfdaNumber, oppNumber, competitionId, owningAgency);
    // The flag is left set afterwards; each call clears it again before the first fetch.
    setFlag2006(true);
    List list2006 = super.getFilteredOpportunityList(cfdaNumber, oppNumber, competitionId, owningAgency);
    Iterator iterator = list2006.iterator();
    while (iterator.hasNext()){
      OppDownloadFormBean oppDownloadFormBean = (OppDownloadFormBean) iterator.next();
      oppDownloadFormBean.setFlag2006(true);
    }
    // The 2006 entries are appended after the first list.
    oppList.addAll(list2006);
    return oppList;
  }

}
