package gov.brivonia.jsf.bean;

import gov.brivonia.apply.ifs.publish.OppSynopsisService;
import gov.brivonia.business.vo.NotificationVO;
import gov.brivonia.business.vo.Subscriber;
import gov.brivonia.business.vo.SubscriberNotification;
import gov.brivonia.commons.dao.HibernateGenericsDAO;
import gov.brivonia.commons.validator.GGGenericValidatorUtil;
import gov.brivonia.server.appsys.util.Helper;
import gov.brivonia.server.bo.OppDownloadFormBean;
import gov.brivonia.server.business.appsys.OppDownloadManager;
import gov.brivonia.web.OpportunityInfoServlet;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * <p>Backing bean for the download application package page.</p>
 */
public class DownloadApplicationPackageBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 9L;
    private static final Logger log = Logger.getLogger(
            DownloadApplicationPackageBean.class);
    
    /**
     * The opportunity ID passed to this page.
     */
    private String opportunityId;
    
    /**
     * Holds the opportunity details.
     */
    private OppDownloadFormBean oppDownloadFormBean;
    
    /**
     * This is the tracking flag to show a "success" page after the 
     * user clicks submit. This value is also used to disable the form
     * elements to avoid a double-submit problem.
     */
    private boolean submitted = false;
    
    /**
     * Tracks whether the user wants to include the synopsis in
     * their notification settings.
     */
    private boolean synopsisIncluded = true;
    
    /**
     * Flag used to track whether user opted out of notification
     * services from front page.
     */
    private boolean notificationOptedOut = false;
    
    /**
     * User enters their email to be notified when the application
     * package has been updated.
     */
    private String notificationEmail;
    
    /**
     * Confirms or matches the notification email address.
     */
    private String notificationEmailConfirm;
    
    /**
     * The optedOut status returned from a user selection
     */
    String optedout = "off";
    
    /**
     * Tracks whether or not there is a synopsis.
     */
    private boolean synopsisExists = false;
    
    /**
     * Instruction package link.
     */
    private String instructionURL;
    
    /**
     * Application package link.
     */
    private String packageURL;
    
    /** Creates a new instance of DownloadApplicationPackageBean */
    public DownloadApplicationPackageBean() {
        super("gov.brivonia.jsf.registration");
    }
    
    public String getOpportunityId() {
        return opportunityId;
    }

    /**
     * Populate page from other params and check for persistence
     * @param opportunityId 
     */
    public void setOpportunityId(String opportunityId) {
        if (opportunityId == null || "".equals(opportunityId)){
            Map<String, String> params = FacesContext.getCurrentInstance()
                .getExternalContext().getRequestParameterMap();
            opportunityId = params
                .get("downloadApplicationPackageBeanForm:id");
            optedout = params.get("downloadApplicationPackageBeanForm:optedOut");
            if(optedout != null && optedout.equalsIgnoreCase("on")){
                notificationOptedOut = true;
            }
        }
        this.opportunityId = (opportunityId == null) ? "" : opportunityId;
        
        // Query Opportunity Information
        Long oppID = null;
        try{
            oppID = Long.parseLong(this.opportunityId);
        } catch(NumberFormatException e){
            log.error("Non-numeric Opportunity ID found in query string: " 
                    + this.opportunityId);
        }
        if(oppID != null){
            OppDownloadManager manager = new OppDownloadManager();
            this.oppDownloadFormBean = manager.getOppDownloadInfo(oppID);
            
            // Does this opportunity have a synopsis?
            OppSynopsisService oppSynopsisService = new OppSynopsisService();
            this.synopsisExists = oppSynopsisService.doesSynopsisExist(
                    oppDownloadFormBean.getOppNumber(), 
                    oppDownloadFormBean.getOwningAgency());
           
            instructionURL = OpportunityInfoServlet
                    .getInstructionsURL(oppDownloadFormBean);
            packageURL = OpportunityInfoServlet
                    .getPackageURL(oppDownloadFormBean);
            // For multi-project forms, prefer the agency download URL
            if(this.isMultiProject()){
                String agencyDownloadUrl = oppDownloadFormBean
                        .getAgencyDwnldUrl();
                if(!StringUtils.isBlank(agencyDownloadUrl)){
                    packageURL = agencyDownloadUrl;
                }
                if(! packageURL.toLowerCase().startsWith("http://")
                        && ! packageURL.toLowerCase().startsWith("https://")){
                    packageURL = "http://" + packageURL;
                }
            }
        } else {
            this.oppDownloadFormBean = new OppDownloadFormBean();
            super.addMessage("opportunityId", 
                    "Opportunity ID in URL is missing or is non-numeric!");
        }
    }
    
    public String getCFDANumber() {
        return oppDownloadFormBean.getCfdaNumber();
    }
    
    /**
     * Returns true if a CFDA number exists.
     * @return True if the CFDA number exists
     */
    public boolean isCFDANumberExists() {
        return (! StringUtils.isBlank(getCFDANumber()));
    }
    
    public String getProgramTitle() {
        return oppDownloadFormBean.getProgramTitle();
    }
   
    public String getOpportunityNumber() {
        return oppDownloadFormBean.getOppNumber();
    }
    
    public boolean isOpportunityNumberExists() {
        return (! StringUtils.isBlank(getOpportunityNumber()));
    }

    public String getOpportunityTitle() {
        return oppDownloadFormBean.getOppTitle();
    }
    
    public String getCompetitionId() {
        return oppDownloadFormBean.getCompetitionId();
    }
    
    public boolean isCompetitionIdExists() {
        return (! StringUtils.isBlank(getCompetitionId()));
    }
    
    public String getCompetitionTitle() {
        return oppDownloadFormBean.getCompetitionTitle();
    }
    
    public String getOwningAgencyName() {
        return oppDownloadFormBean.getOwningAgencyName();
    }
    
    public String getOpeningDate() {
        String openingDate = Helper.DateToMmddyyyy("mm/dd/yyyy", 
                oppDownloadFormBean.getOpeningDate());
        return (StringUtils.isBlank(openingDate) ? "None" : openingDate);
    }
    
    public String getClosingDate() {
        String closingDate = Helper.DateToMmddyyyy("mm/dd/yyyy", 
                oppDownloadFormBean.getClosingDate());
        return (StringUtils.isBlank(closingDate) ? "None" : closingDate);
    }

    public boolean isSynopsisExists() {
        return synopsisExists;
    }

    public String getInstructionURL() {
        return instructionURL;
    }

    public String getPackageURL() {
        return packageURL;
    }

    public boolean isMultiProject() {
        return "Y".equalsIgnoreCase(oppDownloadFormBean.getMulti());
    }

    public boolean isSynopsisIncluded() {
        return synopsisIncluded;
    }
    
    public void setSynopsisIncluded(boolean synopsisIncluded) {
        this.synopsisIncluded = synopsisIncluded;
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public boolean isNotificationOptedOut() {
        return notificationOptedOut;
    }
    
    public void setNotificationOptedOut(boolean optOut) {
        this.notificationOptedOut = optOut;
    }

    public String getNotificationEmail() {
        return notificationEmail;
    }

    public void setNotificationEmail(String email) {
        this.notificationEmail = email.trim().toLowerCase();
    }

    public String getNotificationEmailConfirm() {
        return notificationEmailConfirm;
    }

    public void setNotificationEmailConfirm(String email) {
        this.notificationEmailConfirm = email.trim().toLowerCase();
    }

    /**
     * Get the current URL for use as a target for the front page.
     * @return The current URL
     */
    public String getCurrentUrl() {
        HttpServletRequest servletRequest = (HttpServletRequest) 
                FacesContext.getCurrentInstance().getExternalContext()
                .getRequest();
        return servletRequest.getRequestURI() + "?id=" + opportunityId;
    }
    
    public String saveNotificationEmail() {
        // Flag to signal the completion page
        submitted = isNotificationOptedOut();
        super.clearMessages();
        Long oppId = null;
        if(! isNotificationOptedOut()) {
            try {
                oppId = Long.valueOf(opportunityId);
            } catch(NumberFormatException e) {
                log.error("Non-numeric Opportunity ID found on submit: " 
                        + opportunityId);
                super.addMessage("opportunityId", 
                        "Opportunity ID in URL is missing or is non-numeric!");
            }
        }
        if((! isNotificationOptedOut()) && oppId != null && validate()) {
            // User has requested notifications
            // Add to exist list with a check for existing record
            NotificationVO notification = new NotificationVO();
            notification.setOpportunityId(opportunityId);
            notification.setEmail(notificationEmail);
            
            // Escape quotes so the email can be used inside query literals
            String escapedEmail = StringUtils.replace(notificationEmail, "'", "''");
            HibernateGenericsDAO<NotificationVO, Long> notificationVoDAO = 
                new HibernateGenericsDAO(NotificationVO.class);
            String qry = "from NotificationVO as nv where "
                + "nv.opportunityId = "
                + oppId + " and nv.email = '" 
                + escapedEmail + "'";
            List<NotificationVO> nvos = notificationVoDAO.find(qry);
            if(nvos.size() < 1){
                notificationVoDAO.save(notification);
            }
            // add to subscribers list
            if(isSynopsisIncluded() && isSynopsisExists()){
                HibernateGenericsDAO<Subscriber, Long> subscriberDAO = 
                    new HibernateGenericsDAO(Subscriber.class);
                // First check if user exists for this opp/agency
                qry = "from Subscriber as sub join sub.notifications as noti "
                    + "where lower(trim(sub.email)) = '" + escapedEmail 
                    + "' and noti.opportunityNumber = '" 
                    + StringUtils.replace(getOpportunityNumber(), "'", "''")
                    + "' and noti.agencyCode = '"
                    + StringUtils.replace(oppDownloadFormBean.getOwningAgency(),
                            "'", "''") + "'";
                List<Subscriber> subnots = subscriberDAO.find(qry);
                if(subnots.size() < 1) {
                    // Build the notification for this opportunity
                    SubscriberNotification subscriberNotification 
                            = new SubscriberNotification();
                    subscriberNotification.setOpportunityId(oppId);
                    subscriberNotification.setOpportunityNumber(
                        getOpportunityNumber());
                    subscriberNotification.setAgencyCode(
                        oppDownloadFormBean.getOwningAgency());
                    subscriberNotification.setCFDANumber(getCFDANumber());
                    subscriberNotification.setCreateDate(new Date());
                    // Second level of check for subscriber vs notifications
                    Subscriber subscriber = null;
                    qry = "from Subscriber as sub  where "
                        + "lower(trim(sub.email)) = '" + escapedEmail + "'";
                    List<Subscriber> subs = subscriberDAO.find(qry);
                    if(subs.size() < 1) {
                        subscriber = new Subscriber();
                        subscriber.setEmail(notificationEmail);
                        subscriber.setCreateDate(new Date());
                    } else {
                        subscriber = subs.get(0);
                    }
                    // subscriber holds the master list
                    subscriberNotification.setSubscriber(subscriber);
                    subscriber.getNotifications().add(
                            subscriberNotification);
                    subscriberDAO.saveOrUpdate(subscriber);
                }
            }
            
            // Flag for completion page
            submitted = true;
        }
        return "notificationEmailSubmitted";
    }
    
    /**
     * Executes form validation on submit.
     * @return True if there are no validation errors
     */
    private boolean validate() {
        GGGenericValidatorUtil.validateBean("DownloadApplicationPackageBean",
            this, messages, getMsgResources());
        
        return (messages.size() <= 0);
    }
    
}
