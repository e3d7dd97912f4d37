package gov.brivonia.business.accept;

import gov.brivonia.business.reject.TerrorLog;
import gov.brivonia.server.dao.application.hibernate.HibernateTOpportunityDAO;
import gov.brivonia.server.valueObject.opportunity.TOpportunity;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.util.Assert;

/**
 * JDBC access to the acceptance tables, all instances sharing one data source built once when the
 * class loads.
 */
public class AcceptanceDaoJdbcImpl implements AcceptanceDao {

    private static final Logger log = Logger.getLogger(AcceptanceDaoJdbcImpl.class);

    private static final String BASE_NAME = "jdbc"; // to load up the config
    // for datasource

    private static final DataSource dataSource;

    /**
     * Column order must match the 26-element parameter array in insertTformData exactly. Adding a
     * column means adding both a placeholder and a value in the same position.
     */
    private static final String SQL_INSERT_TFORMDATA = "insert into tformdata (PROCESSID, FORMTYPE, "
            + "RECEIPTID, DATERECEIVED, SUBMISSIONNAME, APPLICANTNAME, OWNER, "
            + "DUNSNUMBER, CFDANUMBER, FUNDOPPNUMBER, AORNAME, PROJECTNAME, AGENCYRCVDDATE, AGENCYACCPTDATE, "
            + "AGENCYNAME, AGENCYID, AGENCYTRACKINGNUMBER, COMPETITIONID, TFD_APPLICATIONID, "
            + "STATE, ZIP, COUNTRY, REQUESTEDAMOUNT, APPLICANTTYPE, APPLICATIONTYPE, LEGALNAME) "
            + "values( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? )";
  
    static { // initialise the datasource.

        // Connection settings come from the "jdbc" resource bundle. A missing key makes getMessage
        // throw NoSuchMessageException, which fails class initialisation, so no instance can be
        // created.
        ResourceBundleMessageSource message = new ResourceBundleMessageSource();
        message.setBasename(BASE_NAME);

        // DriverManagerDataSource opens a fresh connection for each statement rather than pooling.
        dataSource = 
            new DriverManagerDataSource(message.getMessage("jdbc.driverClassName", null, null), message
                .getMessage("jdbc.url", null, null), message.getMessage("jdbc.username", null, null), message
                .getMessage("jdbc.password", null, null));

    }
    
    private JdbcTemplate jt = new JdbcTemplate();
    
    

    public AcceptanceDaoJdbcImpl() {
        jt.setDataSource(dataSource);
    }

    /**
     * This method queries tstatus to retrieve the tstatus's record matching with the given id.
     * It selects the owner, name and contact columns.
     * <p>
     * Once retrieved, the information is returned back to the caller in a Map.
     * 
     * @param processId
     *            unique id
     */
    public Map getContactInfo(String processId) {
        String sql = "select owner, name, contact from tstatus where processid = ?";
        // queryForMap expects exactly one row and throws when none or several match the process
        // id.
        return this.jt.queryForMap(sql, new Object[] { processId });

    }

    /**
     * This method inserts a row into tworkitem table.
     * 
     * @param processId
     *            unique id
     */
    public void insertTworkItem(String processId) {
        String sqlWorkItem = "insert into tworkitem (processid) values (?) ";
        this.jt.update(sqlWorkItem, new Object[] { processId });
    }

    /**
     * This method inserts a row into tattachments table.
     * 
     * @param pId
     * @param rId
     * @param docName
     * @param type
     * @param formType
     * @param parent
     */
    public void insertAttachments(String pId, String rId, String docName, String type, String formType, String parent) {
        String sql = "insert into tattachments (processid, receiptid, name, type, doctype, parent) "
                + "values( ?, ?,?,?,?,?) ";
        this.jt.update(sql, new Object[] { pId, rId, docName, type, formType, parent });
    }

    /**
     * This method queries tsubmission to check if a row matching that of given processID exists.
     * 
     * <p>
     * If it does return true else false.
     * 
     * 
     * @param processId
     *            unique data.
     * @return true if submission exists for that matches PId.
     */
    public boolean isSubmissionExist(String processId) {
        String sql = "select count(*) from tsubmission where processid = ?";
        int count = this.jt.queryForInt(sql, new Object[] { processId });
        return count > 0 ? true : false;
    }

    /**
     * This method will perform the DB inserts related to acceptance.
     * 
     * <p>
     * It completes the form data, then inserts a new record into tsubmission and into tformdata.
     */
    public void insertTformData(FormDataVO formData) {

        // Order matters: updateFormData must run first, because both inserts read the AOR name and
        // application id it fills in. tsubmission is then written before tformdata.
        log.info(" In insertTformData method of AcceptanceDaoJdbcImpl ");

        // These checks throw IllegalArgumentException before any database work is done.
        Assert.notNull(formData, "Form Data cannot be null");
        Assert.notNull(formData.getProcessID(), " Precess id  cannot be null ");
        Assert.notNull(formData.getHeaderInfoVO(), " Header Info VO cannot be null ");

        // Populate the AOR name and application id in the form data
        updateFormData(formData);
        
        // Fill in data for tsubmission
        insertTsubmission(formData);

        // perform DML on tformdata
        this.jt.update(SQL_INSERT_TFORMDATA, new Object[] {

        formData.getProcessID(), // process id
                formData.getFormType(), // form type
                formData.getProcessID(), // receipt id is the process id
                formData.getDateReceived(), // date received
                formData.getHeaderInfoVO().getSubmissionTitle(), // submission name

                formData.getApplicantName(), // Applicant Name
                formData.getOwner(), // owner
                formData.getDunsNumber(), // duns number
                formData.getHeaderInfoVO().getCfdaNumber(), // CFDA number
                formData.getHeaderInfoVO().getOpportunityNumber(), // fund opportunity number
                formData.getAORName(), // AOR name

                formData.getHeaderInfoVO().getActivityTitle(), // project name
                formData.getAgencyReceivedDate(), // agency receive date
                formData.getAgencyAcceptedDate(), // agency accepted date
                formData.getHeaderInfoVO().getAgencyName(), // agencyname

                formData.getHeaderInfoVO().getAgencyCode(), // agencyid
                formData.getAgencyTrackingNumber(), // agencyTrackingnumber
                formData.getHeaderInfoVO().getCompetetionId(), // competitionid
                formData.getTFD_ApplicationID(), // TFD_APPLICATIONID
                formData.getState(), // state
                formData.getZip(), // zip
                formData.getCountry(), // country
                formData.getHeaderInfoVO().getRequestedAmount(), // requestedamount,
                formData.getApplicantType(), // applicanttype
                formData.getApplicationType(), // ApplicationType
                formData.getLegalName() // legalname

        });
    }

    /**
     * This method inserts a new record into table tsubmission for the given form data.
     * 
     * @param formData
     */
    private void insertTsubmission(FormDataVO formData) {
        
        log.info(" In insertTsubmission method of AcceptanceDaoJdbcImpl ");
        String sqlSubmission = "insert into tsubmission (processid, receiptid, name, subtype, timestamp, errlevel) "
                + " values (?, ?, ?, ?, ?, ?) ";
        // The receipt id is the process id, the name column takes the AOR name and errlevel is
        // stored as an empty string.
        this.jt.update(sqlSubmission, new Object[] { formData.getProcessID(), formData.getProcessID(),
                formData.getAORName(), formData.getFormType(), formData.getDateReceived(), "" });
    }

    /**
     * This method will retrieve and update the AOR name and the application id in the form data.
     * 
     * <p>
     * The update does following
     * <li>Retrieve the AOR name for the given process id from tstatus
     * <li>Retrieve the competition id of the matching opportunity and store it as application id
     * 
     * 
     * @param data
     */
    private void updateFormData(FormDataVO data) {

        log.info(new StringBuilder().append("In updateFormData method of AcceptanceDaoJdbcImpl for processID=").append(
                data.getProcessID()).toString());

        // Only the first tstatus row is used. The AOR name is replaced only when that row's name
        // is not blank; otherwise whatever the form data already held is kept.
        List list = null;
        long compId = 0L;
        String compIdString = "";

        Map statusMap = null;

        String uid = null;

        // query TStatus for the aorname
        list = this.jt.queryForList(" select * from tstatus where processid = ?", new Object[] { data.getProcessID() });

        log.info(new StringBuilder().append("tstatus list returned=").append(list).toString());

        if (null != list && !list.isEmpty()) {
            statusMap = (Map) list.get(0);
            log.info(new StringBuilder().append("Set AORName in FormData=").append(statusMap.get("name")).toString());
            if (StringUtils.isNotBlank((String) statusMap.get("name"))) {
                data.setAORName((String) statusMap.get("name"));
            }
        }

        log.info("Get handle to HibernateTOpportunityDAO");
        HibernateTOpportunityDAO dao = new HibernateTOpportunityDAO();

        // Retrieve the unique opportunity based on cfda number, opp. number and competition ID
        if ( null == data.getHeaderInfoVO()) {
            // Without header information no opportunity can be looked up
            log.error("Grant submission header information was not populated - returning");
            return;
        }
        
        log.info("Retrieve TOpportunity");
        // The opportunity is keyed on CFDA number, opportunity number and competition id together.
        TOpportunity opp = dao.getUniqueTOpportunityByKeys(data.getHeaderInfoVO().getCfdaNumber(), data
                .getHeaderInfoVO().getOpportunityNumber(), data.getHeaderInfoVO().getCompetetionId());
        log.info(new StringBuilder().append("--- Retrieved Opportunity=").append(opp).toString());

        // When no opportunity or competition id is found, the application id is left as it was and
        // the insert still proceeds.
        if (null != opp && opp.getTcompetitionCompId() != null) {
            log.info(new StringBuilder().append("--- Retrieved Opportunity=").append(opp.getTcompetitionCompId()).toString());

            // Store TCompetitionCompId as applicationId
            data.setTFD_ApplicationID(opp.getTcompetitionCompId().toString());
        } else {
            log.error(new StringBuilder().append("Could not find opportunity for header info:").append(data.getHeaderInfoVO()).toString());
        }

    }

    
    /**
     * This method is used to retrieve the terror messages from terror_log table for any particular tracking number
     * 
     * @param trackingNum -  trackingNum from tstatus table
     * @return List<TerrorLog>
     */    
    public List getTerrorLog(String trackingNum) {
        // Newest entries come first by created_date. The list is empty, not null, when nothing
        // matches.
        final List list = new ArrayList();
        String sql = "select ERROR_MESSAGE, APPLICANT_EMAIL, SUBMISSION_DATE, OPPORTUNITY_NAME, OPPORTUNITY_NUM, " +
                "TRACKING_NUM, DUNS_NUM, AOR_NAME, APPLICATION_NAME   " +
                "from terror_log where tracking_num = ? order by created_date desc";
        
        Object[] params = {trackingNum};
        
        this.jt.query(sql, params, 
            new RowCallbackHandler(){
                public void processRow(ResultSet rs) throws SQLException {
                // This local name hides the class logger inside the callback.
                TerrorLog log = new TerrorLog();
                    log.setErrorMessage(rs.getString("ERROR_MESSAGE"));
                    log.setApplicantEmail(rs.getString("APPLICANT_EMAIL"));
                    log.setSubmissionDate(rs.getDate("SUBMISSION_DATE"));
                    log.setOpportunityName(rs.getString("OPPORTUNITY_NAME"));
                    log.setOpportunityNum(rs.getString("OPPORTUNITY_NUM"));
                    log.setDunsNum(rs.getString("DUNS_NUM"));
                    log.setAorName(rs.getString("AOR_NAME"));
                    log.setApplicationName(rs.getString("APPLICATION_NAME"));
                    log.setTrackingNum(rs.getString("TRACKING_NUM"));
                    list.add(log);
                }});

        return list;
        
    }

    /**
     * This method is used to retrieve the application information from tstatus table for any particular tracking number
     * 
     * @param trackingNum -  trackingNum from tstatus table
     * @return Map of the tstatus row
     */
    public Map getTstatus(String trackingNum) {
        // The tracking number is matched against the processid column. Exactly one row must match,
        // as with getContactInfo.
        String sql = "select * from tstatus where processid = ?";
        return this.jt.queryForMap(sql, new Object[] {trackingNum});
    }
    
    /**
     * This method is used to update tstatus table status field for any particular process id
     * 
     * @param processId
     * @param newStatus
     */
    public void updateStatus(String processId, String newStatus) {
        String sql = "update tstatus set status = ? where processid = ? ";
        // When no row has the process id, nothing changes and no error is raised.
        this.jt.update(sql, new Object[] {newStatus, processId});
    }

    /** 
     * This method provide the instance JdbcTemplate. 
     * 
     * @return {@link JdbcTemplate} instance. 
     */
    public JdbcTemplate getJdbcTemplate() {
        // Gives callers the same template, and so the same shared data source.
        return this.jt;
    }
}
