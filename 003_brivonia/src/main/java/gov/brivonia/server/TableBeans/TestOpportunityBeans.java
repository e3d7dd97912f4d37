/*
 * Runs a fixed manual sequence against the opportunity beans. It lists every stored opportunity,
 * rebuilds beans from maps, inserts a new opportunity and attaches a generated cover page LOB to
 * it. It then reads the LOB back and writes it to a local file, and lists every opportunity again.
 * The order matters: the insert is followed by sync so the bean carries its application id, which
 * then keys the cover row. Most output is written at debug level, and several steps also go to
 * IFSLogger.
 */
package gov.brivonia.server.TableBeans;

import com.trw.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import gov.brivonia.server.CoverSheetPopulator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Exercises the opportunity beans; its main method also retrieves an LOB from the DB
 * and writes it to C:\lobout.xfd
 */
public class TestOpportunityBeans{
  
	private static Logger logger = Logger.getLogger(TestOpportunityBeans.class);

  public static void main(String[] args){
    List allBeans = OpportunityBean.queryForAll();
    if(logger.isDebugEnabled()) logger.debug("Total Rows=" + allBeans.size());
    IFSLogger.debug("Total Rows=" + allBeans.size(),"TestOpportunityBeans");
    OpportunityBean nob;
    for(int i=0;i<allBeans.size();i++){
      nob = (OpportunityBean)allBeans.get(i);
      printOpBean(nob);
      if(logger.isDebugEnabled()) logger.debug("Servlet?" + nob.JSPtoParameterString());
      IFSLogger.debug("Servlet?" + nob.JSPtoParameterString(),"TestOpportunityBeans");
    }
    OpportunityBean ob2 = new OpportunityBean();
    ob2.setApp_cfdanumber("13.453");
    ob2.setOppnumber("WWWW");
    ob2.setOpptitle("Title");
    printOpBean(ob2);
    OpportunityBean mb;
    // Round trip: the bean's map is turned back into a new bean, and both are printed for
    // comparison.
    mb = OpportunityBean.createFromMap(ob2.getHashMap());
    printOpBean(mb);
    HashMap map = new HashMap();
    if(logger.isDebugEnabled()) logger.debug(ob2.getColumnKeyString("applicationid") + "=" + 3);
    IFSLogger.debug(ob2.getColumnKeyString("applicationid") + "=" + 3,"TestOpportunityBeans");
    if(logger.isDebugEnabled()) logger.debug(ob2.getColumnKeyString("oppnumber") + "=" + 43);
    IFSLogger.debug(ob2.getColumnKeyString("oppnumber") + "=" + 43,"TestOpportunityBeans");
    // Keys come from getColumnKeyString, and values are strings ("3" and "43"), so the rebuilt
    // bean has only these two columns set.
    map.put(ob2.getColumnKeyString("applicationid"),"3");
    map.put(ob2.getColumnKeyString("oppnumber"),"43");
    mb = OpportunityBean.createFromMap(map);
    printOpBean(mb);
    if(logger.isDebugEnabled()) logger.debug("Trying to insert an opportunity and some instructions");
    IFSLogger.debug("Trying to insert an opportunity and some instructions","TestOpportunityBeans");
    
    // Only the looked-up CFDA record's number is copied into the new opportunity.
    CFDABean cfda = CFDABean.queryForCFDANumber("93.283");
    OpportunityBean opB = new OpportunityBean();
    opB.setApp_cfdanumber(cfda.getCfdanumber());
    opB.setOpening_date("12/12/2002");
    opB.setClosing_date("12/12/2003");
    opB.setOppnumber("HHS-1246");
    opB.setOpptitle("A Pseudo opportunity");
    opB.setOwningagency("HHS");
    // Both form id lists are used only as arguments to CoverSheetPopulator.populate below.
    ArrayList manditoryFormIDs = new ArrayList();
    manditoryFormIDs.add("SF424");
    manditoryFormIDs.add("SF424A");
    ArrayList optionalFormIDs = new ArrayList();
    optionalFormIDs.add("Program");
    optionalFormIDs.add("Other");
    
    
    
    if(logger.isDebugEnabled()) logger.debug("We now have This Opportunity:");
    printOpBean(opB);
    if(logger.isDebugEnabled()) logger.debug("Trying to insert");
    // Success messages are logged at error level, so they appear even when debug output is off.
    if(!opB.insert()) logger.error("Insert Failed!!!!"); else{
      if (opB.sync()) {
        logger.error("Insert Succeeded!");
        printOpBean(opB);
        if(logger.isDebugEnabled()) logger.debug("Trying to update LOB");
        OppCoverBean oppCvrB = new OppCoverBean();
        // The cover row takes the application id that sync placed on the opportunity bean.
        oppCvrB.setCoverid_appid(opB.getApplicationid());
        oppCvrB.insert();
        oppCvrB.sync();
        // The cover page is set after the row is inserted and synced, and updateLOB then stores
        // it.
        oppCvrB.setApp_cover_page(CoverSheetPopulator.populate(opB, optionalFormIDs, manditoryFormIDs));
        if(!oppCvrB.updateLOB()){
          logger.error("UpdateLOB Failed!!!!");
        }
        else{
          logger.error("UpdateLOB Succeeded!!!!");
          if(logger.isDebugEnabled()) logger.debug("Trying to get the LOB Back");
          
        		//Retrieve the Opportunity from the DB (non-transient version of 'opB' above) 
            OpportunityBean opB2 = new OpportunityBean();
            opB2.setApp_cfdanumber(opB.getApp_cfdanumber());
            opB2.setOppnumber(opB.getOppnumber());

            opB2.sync();
            
            if(logger.isDebugEnabled()) logger.debug("Getting LOB Out of DB");


            
          //Retrieve the OppCoverBean from Opportunity from the DB (non-transient version of 'oppCvrB' above) 
          OppCoverBean oppCvrB2 = OppCoverBean.queryForApplicationid(opB2.getApplicationid());
          
          if(!oppCvrB2.retrieveLOB()){
            if(logger.isDebugEnabled()) logger.debug("Retrieve LOB Failed");
          }
          else{
            if(logger.isDebugEnabled()) logger.debug("Retrieve LOB Succeeded");
            if(logger.isDebugEnabled()) logger.debug("Writing LOB to C:\\lobout.xfd");
            // Failures while writing are printed rather than thrown, so the run continues to the
            // final listing.
            File f = new File("C:\\lobout.xfd");
            FileOutputStream fos = null;
            try {
              fos = new FileOutputStream (f);
              fos.write(oppCvrB2.getApp_cover_page());
            }
            catch (Exception e){
              if(logger.isDebugEnabled()) logger.debug("Write LOB to file failed");
              e.printStackTrace();
            }
            finally {
              // The stream is closed only if it was opened, and errors from close are printed too.
              if (fos != null) try { fos.close(); } catch (Exception e) { e.printStackTrace(); }
            }
          }
         
          
        }
         
        
      }
      else logger.error("Sync to receive primary key failed!!!");
    }
    // The second listing should include the newly inserted row, and it logs only through log4j.
    allBeans  = OpportunityBean.queryForAll();
		if(logger.isDebugEnabled()) logger.debug("Total Rows=" + allBeans.size());
    for(int i=0;i<allBeans.size();i++){
			nob = (OpportunityBean)allBeans.get(i);
			printOpBean(nob);
			if(logger.isDebugEnabled()) logger.debug("Servlet?" + nob.JSPtoParameterString());
		}
  }
  /**
   * Prints seven fields of the bean, one per line, only when debug logging is enabled.
   */
  public static void printOpBean(OpportunityBean nob){
      if(logger.isDebugEnabled()) logger.debug("applicationid=" + nob.getApplicationid());
      if(logger.isDebugEnabled()) logger.debug("oppnumber=" + nob.getOppnumber());
      if(logger.isDebugEnabled()) logger.debug("opptitle=" + nob.getOpptitle());
      if(logger.isDebugEnabled()) logger.debug("app_cfdanumber=" + nob.getApp_cfdanumber());
      if(logger.isDebugEnabled()) logger.debug("opening_date=" + nob.getOpening_date());
      if(logger.isDebugEnabled()) logger.debug("closing_date=" + nob.getClosing_date());
      if(logger.isDebugEnabled()) logger.debug("owningagency=" + nob.getOwningagency());
  }
}
