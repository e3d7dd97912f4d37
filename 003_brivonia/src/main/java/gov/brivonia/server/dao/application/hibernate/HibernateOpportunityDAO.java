package gov.brivonia.server.dao.application.hibernate;

import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;

import gov.brivonia.server.appsys.util.HibernateAppUtil;
import gov.brivonia.server.dao.application.OpportunityDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import net.sf.hibernate.Query;
import net.sf.hibernate.Session;

import org.apache.log4j.Logger;

public class HibernateOpportunityDAO implements OpportunityDAO {
    /**
     * This variable indicates whether a call must be made to the 2006 database.
     */
    private boolean flag2006;

	static Logger _log = Logger.getLogger(HibernateOpportunityDAO.class);
    
	public HibernateOpportunityDAO(boolean flag2006) {
		this.flag2006 = flag2006;
	}

    public boolean isFlag2006() {
        return flag2006;
    }

    public void setFlag2006(boolean flag2006) {
        this.flag2006 = flag2006;
    }
	
    public List getOpportunityWithInstructions(String cfda, String oppNumber, String competitionId) throws InFlowSuiteException {
    	List retval = new ArrayList();
        Session session = null;
        ResultSet results = null;
        PreparedStatement stmt = null;
        Connection conn = null;

        try {
        	session = HibernateAppUtil.getSession(isFlag2006()) ;

        	String queryString = null;

        	/**
        	 * There are 7 possible combinations of the 3 potential arguments (CFDA, OppornturnityID, CompetitionID)
        	 * not including the combiantion of all 3 being null which is invalid:
        	 * 1. CFDA != null, oppornunityID == null, competitionID == null
        	 * 2. CFDA == null, oppornunityID != null, competitionID == null
        	 * 3. CFDA == null, oppornunityID == null, competitionID != null
        	 * 4. CFDA != null, oppornunityID == null, competitionID != null
        	 * 5. CFDA == null, oppornunityID != null, competitionID != null
        	 * 6. CFDA != null, oppornunityID != null, competitionID == null
        	 * 7. CFDA != null, oppornunityID != null, competitionID != null
        	 *
        	 * The following if statement determines which one of the above 7 possible cases is true for the
        	 * current invocation of this method
        	 */
        	if (cfda != null && oppNumber == null && competitionId == null) {
        		// case 1:
        		queryString = "OppWithInstructionsCFDAQuery";
        	} else if (cfda == null && oppNumber != null && competitionId == null) {
        		// case 2:
        		queryString = "OppWithInstructionsOPPQuery";
        	} else if (cfda != null && oppNumber != null && competitionId == null) {
        		// case 6:
        		queryString = "OppWithInstructionsCFDAOPPQuery";
        	} else if (cfda != null && oppNumber == null && competitionId != null) {
        		// case 4:
        		queryString = "OppWithInstructionsCFDACOMPQuery";
        	} else if (cfda == null && oppNumber != null && competitionId != null) {
        		// case 5:
        		queryString = "OppWithInstructionsOPPCOMPQuery";
        	} else if (cfda != null && oppNumber != null && competitionId != null) {
        		// case 7:
        		queryString = "OppWithInstructionsCFDAOPPCOMPQuery";
        	} else {
        		throw new IllegalArgumentException("Filter must contain more than the competition ID");
        	}

        	Query sqlQuery = session.getNamedQuery(queryString);
        	int i = 0;
        	if (cfda != null) {
        		sqlQuery.setString(i++, cfda);
        	}
        	if (oppNumber != null) {
        		sqlQuery.setString(i++, oppNumber);
        	}
        	if (competitionId != null) {
        		sqlQuery.setParameter(i++, competitionId);
        	}

        	retval = sqlQuery.list();
        } catch (Exception e) {
            String msg = "Error while retrieve opportunity list [CFDA="+cfda+
            	", OppNumber="+oppNumber +", CompetitionID=" +competitionId+"]";
        	_log.error(msg);
            throw new InFlowSuiteException(msg,e);
        } finally {
            try {
                stmt.close();
                results.close();
                HibernateAppUtil.closeSession(session);
            } catch (Exception ignore) {
                HibernateAppUtil.closeSession(session);
            }
        }

        return retval;
    }
}
