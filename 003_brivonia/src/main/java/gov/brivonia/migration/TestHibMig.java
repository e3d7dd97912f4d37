/*
 * Runs the legacy opportunity lookup once for agency "IVV" and discards the resulting list, so
 * only console output shows the outcome.
 */
package gov.brivonia.migration;

import java.util.HashMap;

import net.sf.hibernate.SessionFactory;

public class TestHibMig {
    private static SessionFactory sessionFactory;
    public static void main(String[] args) {
        MigrationServiceImpl migImpl = new MigrationServiceImpl();
        HashMap paramMap = new HashMap();
        paramMap.put("AgencyID", "IVV");
        migImpl.getLegacyOpportunities(paramMap);
    }
}
