/*
 * Converts CCR records to and from database beans and carries out add, delete, expire and update
 * requests through those beans. Each operation first builds a bean with ccrRecordToCCRBean and
 * then calls the bean's persistence methods. Failures are logged rather than thrown, except in
 * add, which returns the insert result.
 */
package gov.brivonia.server.ccr;

import gov.brivonia.server.TableBeans.CCRBean;

import org.apache.log4j.Logger;

public class CCRDb implements CCRStore {
    static Logger _log = Logger.getLogger(CCRDb.class);
    private static final String DEFAULT_DUNS = "0000";

    public static CCRBean ccrRecordToCCRBean(CCRRecord ccrR) {
        CCRBean ccrB = new CCRBean();
        ccrB.setDuns(ccrR.getDuns());
        String dp = ccrR.getDunsplus();

        // A null or blank DUNS+4 is stored as the default, so "  " becomes "0000".
        if (dp == null || dp.trim().equals(""))
            dp = DEFAULT_DUNS;

        ccrB.setDunsplus(dp);
        ccrB.setLegalbusname(ccrR.getBusinessName());

        ccrB.setElecbusemail(ccrR.getEBizEmail());
        ccrB.setMpin(ccrR.getMpin());
        return ccrB;
    }

    public static CCRRecord ccrBeanToCCRRecord(CCRBean ccrB) {
        // The DUNS+4 is copied as stored, so a record saved with a blank DUNS+4 comes back with
        // "0000".
        CCRRecord ccrR = new CCRRecord(ccrB.getDuns(), ccrB.getDunsplus());
        ccrR.setBusinessName(ccrB.getLegalbusname());
        ccrR.setEBizEmail(ccrB.getElecbusemail());
        ccrR.setMpin(ccrB.getMpin());
        return ccrR;
    }

    public boolean add(CCRRecord ccrR) {
        CCRBean ccrB = ccrRecordToCCRBean(ccrR);
        return ccrB.insert();
    }

    public void delete(CCRRecord ccrR) {
        CCRBean ccrB = ccrRecordToCCRBean(ccrR);

        // Delete is attempted only after sync succeeds.
        if (!ccrB.sync())
            _log.error("Failed to find CCR Record in Store for deletion. CCR Record: " + (ccrR));
        else if (!ccrB.delete())
            _log.error("Failed to Delete CCR Record: " + (ccrR));
    }

    /**
     * Expiring a record removes it just as delete does.
     */
    public void expire(CCRRecord ccrR) {
        delete(ccrR);
    }

    public void update(CCRRecord ccrR) {
        CCRBean ccrB = ccrRecordToCCRBean(ccrR);

        // When the update fails, the code tries an insert instead, so a missing row gets created.
        // An error is logged only if both fail.
        if (!ccrB.update()) {
            _log.debug("Could not Update CCR Record. Trying insert instead.");

            if (!ccrB.insert())
                _log.error("Failed to Update CCR Record: " + (ccrR));
        }
    }
}
