package gov.brivonia.webservice;

import gov.brivonia.commons.util.FileUtil;
import gov.brivonia.webservice.auth.AuthImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.activation.DataHandler;
import javax.annotation.Resource;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.servlet.http.HttpServletRequest;
import javax.xml.ws.Holder;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.handler.MessageContext;

import org.apache.log4j.Logger;

/**
 * Applicant web services (port ApplicantIntegrationSoapPort, JAX-WS; WEB-INF/sun-jaxws.xml, the contract generated from
 * this class): each operation goes through ApplicantService to GrantS2SFacade; all but GetOpportunityList are done for
 * the applicant who signs in with HTTP basic authentication (the user name of the applicant sign-in page, checked as
 * AuthWS checks it).
 * SubmitApplication takes the grant application XML in its body and its attachments as SOAP attachments, each with the
 * Content-ID its att:FileLocation href names. A request that fails goes back as a SOAP fault with the facade's error text.
 */
@WebService(targetNamespace = "http://apply.brivonia.gov/webservices/ApplicantIntegrationServices",
        serviceName = "ApplicantIntegrationServices", portName = "ApplicantIntegrationSoapPort")
public class ApplicantIntegrationEndpoint implements ApplicantService {

    private static final Logger log = Logger.getLogger(ApplicantIntegrationEndpoint.class);

    /** The filters of GetApplicationList, by name. */
    private static final FilterType[] FILTERS = {FilterType.STATUS, FilterType.CFDA, FilterType.OPPNUM,
        FilterType.SUBMISSION_TITLE, FilterType.PROCESS_ID};

    @Resource
    private WebServiceContext context;

    @WebMethod(operationName = "GetOpportunityList")
    @WebResult(name = "OpportunityInfo")
    public List<OpportunityListInfo> opportunityList(@WebParam(name = "CFDANumber") String cfda,
            @WebParam(name = "OpportunityID") String oppNumber, @WebParam(name = "CompetitionID") String competitionId) {
        try {
            return getOpportunityList(cfda, oppNumber, competitionId);
        } catch (Exception e) {
            throw fault("GetOpportunityList", e);
        }
    }

    /** The signed-in applicant's applications, all or those of one filter (Status, CFDANumber, OpportunityID, SubmissionTitle, ProcessID). */
    @WebMethod(operationName = "GetApplicationList")
    @WebResult(name = "ApplicationInfo")
    public List<ApplicationListInfo> applicationList(@WebParam(name = "Filter") String filter,
            @WebParam(name = "FilterValue") String value) {
        String userId = applicantId();
        try {
            List filters = new ArrayList();
            if (filter != null) {
                filters.add(new SearchFilter(filterType(filter), value));
            }
            return getAORApplicationList(userId, filters);
        } catch (Exception e) {
            throw fault("GetApplicationList", e);
        }
    }

    @WebMethod(operationName = "GetApplicationStatusDetail")
    @WebResult(name = "StatusDetail")
    public String statusDetail(@WebParam(name = "GrantsGovTrackingNumber") String trackingNumber) {
        String userId = applicantId();
        try {
            return getStatusDetails(trackingNumber, userId);
        } catch (Exception e) {
            throw fault("GetApplicationStatusDetail", e);
        }
    }

    /** The receipt: the tracking number, and the time of receipt in ReceivedDateTime. */
    @WebMethod(operationName = "SubmitApplication")
    @WebResult(name = "GrantsGovTrackingNumber")
    public String submit(@WebParam(name = "GrantApplicationXML") String xml,
            @WebParam(name = "ReceivedDateTime", mode = WebParam.Mode.OUT) Holder<Date> received) {
        String userId = applicantId();
        try {
            List attachments = new ArrayList();
            Map parts = (Map) context.getMessageContext().get(MessageContext.INBOUND_MESSAGE_ATTACHMENTS);
            for (Iterator i = parts.entrySet().iterator(); i.hasNext();) {
                Map.Entry part = (Map.Entry) i.next();
                DataHandler data = (DataHandler) part.getValue();
                attachments.add(new ByteArrayDataSource(FileUtil.getBytes(data.getInputStream()), data.getContentType(),
                        (String) part.getKey()));
            }
            Receipt receipt = submitApplication(userId, xml, attachments, new Date());
            received.value = receipt.getTimestamp();
            return receipt.getTrackingNumber();
        } catch (Exception e) {
            throw fault("SubmitApplication", e);
        }
    }

    /** ApplicantService, as GrantS2SFacade takes it: the applicant's user id where the interface names the DUNS. */
    @WebMethod(exclude = true)
    public String getStatusDetails(String trackingNumber, String userId) throws Exception {
        return GrantS2SFacade.getStatusDetails(userId, trackingNumber);
    }

    @WebMethod(exclude = true)
    public List getOpportunityList(String cfda, String oppNumber, String competitionId) throws Exception {
        return GrantS2SFacade.getOpportunityList(cfda, oppNumber, competitionId);
    }

    @WebMethod(exclude = true)
    public List getAORApplicationList(String userId, List filters) throws Exception {
        return GrantS2SFacade.getAORApplicationList(userId, filters);
    }

    @WebMethod(exclude = true)
    public Receipt submitApplication(String userId, String xml, List attachments, Date receiptTimestamp) throws Exception {
        return GrantS2SFacade.submitApplication(userId, xml, attachments, receiptTimestamp);
    }

    private static FilterType filterType(String name) throws Exception {
        for (int i = 0; i < FILTERS.length; i++) {
            if (FILTERS[i].toString().equalsIgnoreCase(name)) {
                return FILTERS[i];
            }
        }
        throw new Exception(GrantS2SFacade.E_UNSUPPORTED_FILTER);
    }

    /** The directory user id (ORC-) of the applicant of the request's basic authentication, if AuthWS finds it VALID. */
    private String applicantId() {
        HttpServletRequest request = (HttpServletRequest) context.getMessageContext().get(MessageContext.SERVLET_REQUEST);
        String authorization = request.getHeader("Authorization");
        if (authorization != null && authorization.startsWith("Basic ")) {
            String[] user = new String(java.util.Base64.getDecoder().decode(authorization.substring(6).trim())).split(":", 2);
            if (user.length == 2 && new AuthImpl().validateUser(user[0], user[1]).startsWith("VALID|")) {
                return "ORC-" + user[0];
            }
        }
        throw fault("Sign-in", new Exception(GrantS2SFacade.E_AUTHORIZATION_FAILURE));
    }

    private static WebServiceException fault(String operation, Exception e) {
        log.error(operation + " failed: " + e.getMessage(), e);
        return new WebServiceException(EndpointSupport.errorMessage(e));
    }
}
