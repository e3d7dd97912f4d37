/*
 * Implements the V2.0 agency SOAP port type as a JAX-WS endpoint. Each operation identifies the
 * caller from the servlet request in the injected WebServiceContext, then works through
 * GrantS2SFacade, OpportunityManager or AgencyApplicationInfoUtil. Single-item operations turn any
 * exception into a WebServiceException fault. Batch operations (create and update synopses, manage
 * packages) try each item on its own; a failing item gets ErrorDetails on its result and clears
 * the response's success flag, and the remaining items still run. Synopses are rebuilt as
 * unnamespaced XML documents before saving, and package requests are turned into
 * OpportunityFormBeans.
 */
package gov.brivonia.webservice;

import gov.brivonia.apply.ifs.publish.bo.OppCategory;
import gov.brivonia.apply.services.agencywebservices_v2.AgencyWebServicesPortType;
import gov.brivonia.apply.services.agencywebservices_v2.AssignAgencyTrackingNumberRequest;
import gov.brivonia.apply.services.agencywebservices_v2.AssignAgencyTrackingNumberResponse;
import gov.brivonia.apply.services.agencywebservices_v2.ConfirmApplicationDeliveryRequest;
import gov.brivonia.apply.services.agencywebservices_v2.ConfirmApplicationDeliveryResponse;
import gov.brivonia.apply.services.agencywebservices_v2.CreateAdobeOpportunityRequest;
import gov.brivonia.apply.services.agencywebservices_v2.CreateAdobeOpportunityResponse;
import gov.brivonia.apply.services.agencywebservices_v2.CreateAdobeOpportunityResult;
import gov.brivonia.apply.services.agencywebservices_v2.DeleteAdobeOpportunityRequest;
import gov.brivonia.apply.services.agencywebservices_v2.DeleteAdobeOpportunityResponse;
import gov.brivonia.apply.services.agencywebservices_v2.DeleteAdobeSynopsisRequest;
import gov.brivonia.apply.services.agencywebservices_v2.DeleteAdobeSynopsisResponse;
import gov.brivonia.apply.services.agencywebservices_v2.GetApplicationRequest;
import gov.brivonia.apply.services.agencywebservices_v2.GetApplicationResponse;
import gov.brivonia.apply.services.agencywebservices_v2.ManagePackageRequest;
import gov.brivonia.apply.services.agencywebservices_v2.ManagePackageResponse;
import gov.brivonia.apply.services.agencywebservices_v2.UpdateAdobeOpportunityRequest;
import gov.brivonia.apply.services.agencywebservices_v2.UpdateAdobeOpportunityResponse;
import gov.brivonia.apply.services.agencywebservices_v2.UpdateAdobeOpportunityResult;
import gov.brivonia.apply.services.agencywebservices_v2.UpdateApplicationInfoRequest;
import gov.brivonia.apply.services.agencywebservices_v2.UpdateApplicationInfoResponse;
import gov.brivonia.apply.system.agencymanagepackage_v1.CreateOpportunityInfo;
import gov.brivonia.apply.system.agencymanagepackage_v1.CreatePackageInfo;
import gov.brivonia.apply.system.agencymanagepackage_v1.CreatePackageResult;
import gov.brivonia.apply.system.agencymanagepackage_v1.DeletePackageInfo;
import gov.brivonia.apply.system.agencymanagepackage_v1.DeletePackageResult;
import gov.brivonia.apply.system.agencymanagepackage_v1.UpdatePackageInfo;
import gov.brivonia.apply.system.agencymanagepackage_v1.UpdatePackageResult;
import gov.brivonia.apply.system.grantscommonelements_v1.Attachment;
import gov.brivonia.apply.system.grantscommonelements_v1.ErrorDetails;
import gov.brivonia.apply.system.grantscommonelements_v1.InstructionFileInfo;
import gov.brivonia.apply.system.grantsfundingsynopsis_v2.AdditionalInformation;
import gov.brivonia.apply.system.grantsfundingsynopsis_v2.AgencyContact;
import gov.brivonia.apply.system.grantsfundingsynopsis_v2.FundingOppModSynopsis20;
import gov.brivonia.apply.system.grantsfundingsynopsis_v2.FundingOppSynopsis20;
import gov.brivonia.apply.system.grantsfundingsynopsis_v2.FundingOppSynopsisType;
import gov.brivonia.apply.util.AgencyApplicationInfoUtil;
import gov.brivonia.commons.util.FileUtil;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.util.Helper;
import gov.brivonia.server.bo.LabelValueBean;
import gov.brivonia.server.bo.OpportunityFormBean;
import gov.brivonia.server.bo.OpportunityInfo;
import gov.brivonia.server.bo.YesOrNo;
import gov.brivonia.server.business.appsys.OpportunityManager;
import gov.brivonia.server.security.User;

import java.io.StringWriter;
import java.net.URLConnection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.activation.DataHandler;
import javax.annotation.Resource;
import javax.jws.WebService;
import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.handler.MessageContext;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Agency web services V2.0 (port AgencyWebServicesSoapPort, JAX-WS with MTOM; WEB-INF/sun-jaxws.xml): each
 * operation is done on behalf of the user of the client certificate, through GrantS2SFacade, the synopsis
 * handling behind it (Create/UpdateAdobeOpportunity), OpportunityManager (ManagePackage) and
 * AgencyApplicationInfoUtil (UpdateApplicationInfo). A request that fails as a whole goes back as a SOAP fault;
 * an item of a batch that fails gets ErrorDetails (facade error code and text) in its result.
 */
@WebService(endpointInterface = "gov.brivonia.apply.services.agencywebservices_v2.AgencyWebServicesPortType",
        targetNamespace = "http://apply.brivonia.gov/services/AgencyWebServices-V2.0",
        serviceName = "AgencyWebServices", portName = "AgencyWebServicesSoapPort",
        wsdlLocation = "WEB-INF/wsdl/AgencyWebServices-V2.0.wsdl")
public class AgencyWebServicesEndpoint implements AgencyWebServicesPortType {

    private static final Logger log = Logger.getLogger(AgencyWebServicesEndpoint.class);
    /**
     * Pattern for package opening and closing dates, handed to Helper.mmddyyyyToDate: two-digit
     * month, two-digit day and four-digit year separated by slashes.
     */
    private static final String DATE_FORMAT = "MM/dd/yyyy";

    /**
     * Injected by the JAX-WS runtime. getMessageContext returns the context of the call being
     * served, so callerId only works inside an operation.
     */
    @Resource
    private WebServiceContext context;

    public AssignAgencyTrackingNumberResponse assignAgencyTrackingNumber(AssignAgencyTrackingNumberRequest request) {
        try {
            // The facade call is the only step in the try, and the response is built after it, so
            // a failure never yields a partial success response.
            GrantS2SFacade.assignAgencyTrackingNumber(callerId(), request.getGrantsGovTrackingNumber(), request.getAgencyTrackingNumber());
        } catch (Exception e) {
            throw fault("AssignAgencyTrackingNumber", e);
        }
        AssignAgencyTrackingNumberResponse response = new AssignAgencyTrackingNumberResponse();
        response.setResponseMessage(EndpointSupport.SUCCESS);
        return response;
    }

    public ConfirmApplicationDeliveryResponse confirmApplicationDelivery(ConfirmApplicationDeliveryRequest request) {
        try {
            GrantS2SFacade.confirmApplicationDelivery(callerId(), request.getGrantsGovTrackingNumber());
        } catch (Exception e) {
            throw fault("ConfirmApplicationDelivery", e);
        }
        ConfirmApplicationDeliveryResponse response = new ConfirmApplicationDeliveryResponse();
        response.setGrantsGovTrackingNumber(request.getGrantsGovTrackingNumber());
        response.setResponseMessage(EndpointSupport.SUCCESS);
        return response;
    }

    public GetApplicationResponse getApplication(GetApplicationRequest request) {
        try {
            // The facade's map keys are a String[] (file name, mime type) for each attached file
            // and GRANT_APPLICATION_XML_KEY for the submitted application. Other keys are skipped.
            Map application = GrantS2SFacade.getApplication(callerId(), request.getGrantsGovTrackingNumber());
            GetApplicationResponse response = new GetApplicationResponse();
            for (Iterator entries = application.entrySet().iterator(); entries.hasNext();) {
                Map.Entry entry = (Map.Entry) entries.next();
                byte[] bytes = (byte[]) entry.getValue();
                if (entry.getKey() instanceof String[]) {
                    String[] file = (String[]) entry.getKey(); // file name, mime type
                    Attachment attachment = new Attachment();
                    attachment.setFileContentId(file[0]);
                    // The file name is both the content id and the data source name. The data
                    // handler goes out as a binary part of the MTOM response.
                    attachment.setFileDataHandler(new DataHandler(new ByteArrayDataSource(bytes, file[1], file[0])));
                    response.getAttachment().add(attachment);
                } else if (GrantS2SFacade.GRANT_APPLICATION_XML_KEY.equals(entry.getKey())) {
                    // The submitted XML goes back as text decoded as UTF-8, not as a parsed
                    // document. A map without it leaves the field unset.
                    response.setSubmittedApplication(new String(bytes, "UTF-8"));
                }
            }
            return response;
        } catch (Exception e) {
            throw fault("GetApplication", e);
        }
    }

    public DeleteAdobeOpportunityResponse deleteAdobeOpportunity(DeleteAdobeOpportunityRequest request) {
        try {
            // The request's UserID is passed on as given, even when it is null or empty.
            GrantS2SFacade.deleteAdobeOpportunity(callerId(), request.getUserID(), request.getFundingOpportunityNumber());
        } catch (Exception e) {
            throw fault("DeleteAdobeOpportunity", e);
        }
        DeleteAdobeOpportunityResponse response = new DeleteAdobeOpportunityResponse();
        response.setResponseMessage(EndpointSupport.SUCCESS);
        return response;
    }

    public DeleteAdobeSynopsisResponse deleteAdobeSynopsis(DeleteAdobeSynopsisRequest request) {
        try {
            GrantS2SFacade.deleteAdobeSynopsis(callerId(), request.getUserID(), request.getFundingOpportunityNumber());
        } catch (Exception e) {
            throw fault("DeleteAdobeSynopsis", e);
        }
        DeleteAdobeSynopsisResponse response = new DeleteAdobeSynopsisResponse();
        response.setResponseMessage(EndpointSupport.SUCCESS);
        return response;
    }

    /**
     * Each synopsis is saved as a new synopsis (FundingOppSynopsis) through GrantS2SFacade.saveAdobeOpportunity.
     */
    public CreateAdobeOpportunityResponse createAdobeOpportunity(CreateAdobeOpportunityRequest request) {
        // callerId throws its own fault, so a caller that cannot be identified fails the whole
        // request before any synopsis is tried.
        String userId = callerId();
        CreateAdobeOpportunityResponse response = new CreateAdobeOpportunityResponse();
        boolean success = true;
        // Every synopsis is tried in turn. Each result keeps its opportunity number and the
        // ErrorDetails from saveSynopsis, which is null when the save worked.
        for (FundingOppSynopsis20 synopsis : request.getCreateAdobeOpportunityInfo().getFundingOppSynopsis20()) {
            CreateAdobeOpportunityResult result = new CreateAdobeOpportunityResult();
            result.setFundingOpportunityNumber(synopsis.getFundingOpportunityNumber());
            result.setErrorDetails(saveSynopsis(userId, "FundingOppSynopsis", synopsis));
            // Once false, success stays false. With three synopses where only the second fails,
            // the results carry null, details, null and success is false. An empty list leaves
            // success true.
            success &= (result.getErrorDetails() == null);
            response.getCreateAdobeOpportunityResult().add(result);
        }
        response.setSuccess(success);
        return response;
    }

    /**
     * Each synopsis is saved as a modification (FundingOppModSynopsis) through GrantS2SFacade.saveAdobeOpportunity;
     * SendChangeNotificationEmail and ModificationComments have no place in it and are not passed on.
     */
    public UpdateAdobeOpportunityResponse updateAdobeOpportunity(UpdateAdobeOpportunityRequest request) {
        String userId = callerId();
        UpdateAdobeOpportunityResponse response = new UpdateAdobeOpportunityResponse();
        boolean success = true;
        for (FundingOppModSynopsis20 synopsis : request.getUpdateAdobeOpportunityInfo().getFundingOppModSynopsis20()) {
            UpdateAdobeOpportunityResult result = new UpdateAdobeOpportunityResult();
            result.setFundingOpportunityNumber(synopsis.getFundingOpportunityNumber());
            // Same per-item handling as createAdobeOpportunity, with FundingOppModSynopsis as the
            // root element of each saved document.
            result.setErrorDetails(saveSynopsis(userId, "FundingOppModSynopsis", synopsis));
            success &= (result.getErrorDetails() == null);
            response.getUpdateAdobeOpportunityResult().add(result);
        }
        response.setSuccess(success);
        return response;
    }

    /**
     * Creates, updates and deletes the packages (competitions) of the opportunity FundingOpportunityNumber of the
     * agency of UserID, as the package pages do, through OpportunityManager. The certificate user must be of that
     * agency or of a parent agency.
     */
    public ManagePackageResponse managePackage(ManagePackageRequest request) {
        User user;
        try {
            // Both the certificate user and the request's UserID are resolved to agency users, and
            // authorizeAgency must accept the pair before anything changes. Any failure here
            // faults the whole request, which then has no item results.
            User certUser = GrantS2SFacade.getAgencyUser(callerId());
            user = GrantS2SFacade.getAgencyUser(request.getUserID());
            GrantS2SFacade.authorizeAgency(certUser, user);
        } catch (Exception e) {
            throw fault("ManagePackage", e);
        }
        // Upper-cased once and used for every create, update and delete. StringUtils.upperCase
        // turns null into null rather than throwing.
        String oppNumber = StringUtils.upperCase(request.getFundingOpportunityNumber());
        OpportunityManager manager = new OpportunityManager();
        ManagePackageResponse response = new ManagePackageResponse();
        boolean success = true;

        // Creates run first, then updates, then deletes. Each item runs in its own try, so a
        // failure is logged, recorded as that item's ErrorDetails and clears success, and the next
        // item still runs.
        for (CreatePackageInfo info : request.getCreatePackageInfo()) {
            CreatePackageResult result = new CreatePackageResult();
            result.setCFDANumber(info.getCFDANumber());
            // The result's competition ID is null when the item has no competition info.
            result.setCompetitionID(info.getCompetitionInfo() == null ? null : info.getCompetitionInfo().getCompetitionID());
            try {
                createPackage(manager, user, oppNumber, request.getCreateOpportunityInfo(), info);
            } catch (Exception e) {
                log.error("ManagePackage: create package failed: " + e.getMessage(), e);
                result.setErrorDetails(errorDetails(e));
                success = false;
            }
            response.getCreatePackageResult().add(result);
        }
        for (UpdatePackageInfo info : request.getUpdatePackageInfo()) {
            UpdatePackageResult result = new UpdatePackageResult();
            result.setCFDANumber(info.getCFDANumber());
            result.setCompetitionID(info.getCompetitionID());
            try {
                updatePackage(manager, user, oppNumber, info);
            } catch (Exception e) {
                log.error("ManagePackage: update package failed: " + e.getMessage(), e);
                result.setErrorDetails(errorDetails(e));
                success = false;
            }
            response.getUpdatePackageResult().add(result);
        }
        for (DeletePackageInfo info : request.getDeletePackageInfo()) {
            DeletePackageResult result = new DeletePackageResult();
            result.setCFDANumber(info.getCFDANumber());
            result.setCompetitionID(info.getCompetitionID());
            try {
                // Deletion needs packageId to find exactly one matching package of the user's
                // agency; zero or several matches fail only this item.
                manager.deleteOpportunity(packageId(manager, user, oppNumber, info.getCFDANumber(), info.getCompetitionID()));
            } catch (Exception e) {
                log.error("ManagePackage: delete package failed: " + e.getMessage(), e);
                result.setErrorDetails(errorDetails(e));
                success = false;
            }
            response.getDeletePackageResult().add(result);
        }
        response.setSuccess(success);
        return response;
    }

    /**
     * Assigns the agency tracking number and/or saves the agency notes of an application of the caller's agency
     * (AgencyApplicationInfoUtil, as the tracking number page does).
     */
    public UpdateApplicationInfoResponse updateApplicationInfo(UpdateApplicationInfoRequest request) {
        try {
            String userId = callerId();
            // The role check comes before the tracking number check, and both must pass before
            // AgencyApplicationInfoUtil writes anything; either failure becomes a fault.
            GrantS2SFacade.authorizeUserForRole(userId, GrantS2SFacade.ASSIGN_TRACKING_NUMBER__ROLE);
            GrantS2SFacade.authorizeUserForPid(userId, request.getGrantsGovTrackingNumber());
            AgencyApplicationInfoUtil.addTrackingNumberAndNotes(request.getGrantsGovTrackingNumber(),
                    request.getAssignAgencyTrackingNumber(), request.getSaveAgencyNotes());
        } catch (Exception e) {
            throw fault("UpdateApplicationInfo", e);
        }
        UpdateApplicationInfoResponse response = new UpdateApplicationInfoResponse();
        response.setResponseMessage(EndpointSupport.SUCCESS);
        return response;
    }

    private void createPackage(OpportunityManager manager, User user, String oppNumber, CreateOpportunityInfo opportunity,
            CreatePackageInfo info) throws Exception {
        OpportunityFormBean ofb = new OpportunityFormBean();
        // Agency and user come from the agency user named by UserID, not from the certificate
        // user.
        ofb.setOwningAgency(user.getAgencyCode());
        ofb.setUserId(user.getId());
        ofb.setOppNumber(oppNumber);
        // CreateOpportunityInfo may be absent, in which case title, category and the CFDA list
        // stay unset on the bean. The list is joined with commas, so the numbers a and b give a,b.
        if (opportunity != null) {
            ofb.setOppTitle(opportunity.getFundingOpportunityTitle());
            ofb.setOppCategory(categoryCode(opportunity));
            ofb.setCfdaNumbersStr(StringUtils.join(opportunity.getCFDANumber().iterator(), ","));
        }
        // The CFDA number and competition ID are upper-cased, like the opportunity number, before
        // the duplicate check uses them.
        ofb.setCfdaNumber(StringUtils.upperCase(info.getCFDANumber()));
        if (info.getCompetitionInfo() != null) {
            ofb.setCompetitionId(StringUtils.upperCase(info.getCompetitionInfo().getCompetitionID()));
            ofb.setCompetitionTitle(info.getCompetitionInfo().getCompetitionTitle());
        }
        // The duplicate check runs before the remaining fields are parsed, so an existing package
        // fails this item without its dates or numbers being checked.
        if (manager.isOpportunityExisted(ofb.getCfdaNumber(), oppNumber, ofb.getCompetitionId(), user.getAgencyCode())) {
            throw new Exception("A package of opportunity " + oppNumber + " with CFDA number " + ofb.getCfdaNumber()
                    + " and competition ID " + ofb.getCompetitionId() + " exists already.");
        }
        ofb.setElectronicRequired(info.getElectronicSignatureRequired());
        ofb.setExpectedApplNum(toLong(info.getExpectedApplicationCount()));
        ofb.setExpectedApplSize(toLong(info.getExpectedApplicationSizeMB()));
        ofb.setOpeningDate(toDate(info.getOpeningDate()));
        ofb.setClosingDate(toDate(info.getClosingDate()));
        ofb.setGracePeriod(toLong(info.getGracePeriodDays()));
        ofb.setContactInfo(info.getAgencyContactInfo());
        // OpenToApplicant is required here. A missing value throws NullPointerException and text
        // that is not an integer throws NumberFormatException, and either is caught as this item's
        // failure.
        ofb.setOpenToApplicantType(Integer.valueOf(info.getOpenToApplicant().trim()));
        // A blank template name yields null; an unknown one throws and fails the item.
        ofb.setTemplateID(templateId(manager, info.getTemplateName()));
        setInstructions(ofb, info.getInstructionFileInfo());
        manager.addOrUpdateOpportunity(ofb, new YesOrNo());
    }

    private void updatePackage(OpportunityManager manager, User user, String oppNumber, UpdatePackageInfo info) throws Exception {
        // Starts from the stored package found by packageId and overwrites only what the request
        // sets. Null fields keep their stored values, a blank template name keeps the template,
        // and a missing instruction file keeps the instructions.
        OpportunityFormBean ofb = manager.getOpportunity(packageId(manager, user, oppNumber, info.getCFDANumber(), info.getCompetitionID()));
        // The modifying user is set to the agency user of the request on each update.
        ofb.setUserId(user.getId());
        if (info.getCompetitionTitle() != null) {
            ofb.setCompetitionTitle(info.getCompetitionTitle());
        }
        if (info.getElectronicSignatureRequired() != null) {
            ofb.setElectronicRequired(info.getElectronicSignatureRequired());
        }
        if (info.getExpectedApplicationCount() != null) {
            ofb.setExpectedApplNum(toLong(info.getExpectedApplicationCount()));
        }
        if (info.getExpectedApplicationSizeMB() != null) {
            ofb.setExpectedApplSize(toLong(info.getExpectedApplicationSizeMB()));
        }
        if (info.getOpeningDate() != null) {
            ofb.setOpeningDate(toDate(info.getOpeningDate()));
        }
        if (info.getClosingDate() != null) {
            ofb.setClosingDate(toDate(info.getClosingDate()));
        }
        if (info.getGracePeriodDays() != null) {
            ofb.setGracePeriod(toLong(info.getGracePeriodDays()));
        }
        if (info.getAgencyContactInfo() != null) {
            ofb.setContactInfo(info.getAgencyContactInfo());
        }
        if (info.getOpenToApplicant() != null) {
            ofb.setOpenToApplicantType(Integer.valueOf(info.getOpenToApplicant().trim()));
        }
        if (StringUtils.isNotBlank(info.getTemplateName())) {
            ofb.setTemplateID(templateId(manager, info.getTemplateName()));
        }
        setInstructions(ofb, info.getInstructionFileInfo());
        manager.addOrUpdateOpportunity(ofb, new YesOrNo());
    }

    /** The id of the one package of the opportunity of the user's agency that CFDA number and competition ID name. */
    private Long packageId(OpportunityManager manager, User user, String oppNumber, String cfdaNumber, String competitionId)
            throws Exception {
        // Matches by opportunity number, CFDA number and competition ID within the user's agency;
        // the CFDA number and competition ID are used as given, without upper-casing. Two matches
        // give the message "2 packages of opportunity ... exactly one must."
        List packages = manager.findOpportunities(new OpportunityKey(oppNumber, cfdaNumber, competitionId), user.getAgencyCode());
        if (packages.size() != 1) {
            throw new Exception(packages.size() + " packages of opportunity " + oppNumber + " match CFDA number " + cfdaNumber
                    + " and competition ID " + competitionId + "; exactly one must.");
        }
        return ((OpportunityInfo) packages.get(0)).getOpportunityId();
    }

    /** The id of the package template of that name; null for no name (template unchanged). */
    private Long templateId(OpportunityManager manager, String templateName) throws Exception {
        if (StringUtils.isBlank(templateName)) {
            return null;
        }
        // Compares the trimmed name with each template label, ignoring case, and returns the first
        // match's value parsed as a Long. A template value that is not a number throws
        // NumberFormatException.
        for (Iterator templates = manager.getTemplates().iterator(); templates.hasNext();) {
            LabelValueBean template = (LabelValueBean) templates.next();
            if (templateName.trim().equalsIgnoreCase(template.getLabel())) {
                return Long.valueOf(template.getValue());
            }
        }
        throw new Exception("No package template named " + templateName);
    }

    private static String categoryCode(CreateOpportunityInfo opportunity) {
        if (opportunity.getOpportunityCategory() == null) {
            return null;
        }
        // Matches the category's XML value against each OppCategory description, ignoring case,
        // and returns that category's code. No match, like a missing category, leaves the category
        // unset.
        for (Iterator categories = OppCategory.getAll().iterator(); categories.hasNext();) {
            OppCategory category = (OppCategory) categories.next();
            if (category.getDescription().equalsIgnoreCase(opportunity.getOpportunityCategory().value())) {
                return category.getValue();
            }
        }
        return null;
    }

    private static void setInstructions(OpportunityFormBean ofb, InstructionFileInfo file) throws Exception {
        if (file == null) {
            return;
        }
        // The MIME type is looked up from the file name in the JDK's file name map; when the map
        // knows no type for it, the data handler's content type is used.
        String mimeType = URLConnection.getFileNameMap().getContentTypeFor(file.getFileName());
        // The whole instruction file is read into memory and kept as bytes on the bean.
        ofb.setInstructions(FileUtil.getBytes(file.getFileDataHandler().getInputStream()));
        ofb.setInstructionFileName(file.getFileName());
        ofb.setExtension(file.getFileExtension());
        ofb.setMimeType(mimeType != null ? mimeType : file.getFileDataHandler().getContentType());
    }

    private static Long toLong(String value) {
        // Blank gives null; otherwise the trimmed text is parsed, so " 25 " gives 25, while "2.5"
        // throws NumberFormatException and fails the item.
        return StringUtils.isBlank(value) ? null : Long.valueOf(value.trim());
    }

    private static Date toDate(String value) {
        // Blank gives null; otherwise the trimmed text goes to Helper.mmddyyyyToDate with
        // DATE_FORMAT.
        return StringUtils.isBlank(value) ? null : Helper.mmddyyyyToDate(DATE_FORMAT, value.trim());
    }

    /**
     * Saves one synopsis through GrantS2SFacade.saveAdobeOpportunity, as the synopsis document of that root the
     * synopsis handler reads; null when it was saved, else what went wrong.
     */
    private static ErrorDetails saveSynopsis(String userId, String root, FundingOppSynopsisType synopsis) {
        // Returns ErrorDetails instead of throwing, so the create and update loops go on with the
        // next synopsis after a failure.
        try {
            GrantS2SFacade.saveAdobeOpportunity(userId, synopsisXml(root, synopsis));
            return null;
        } catch (Exception e) {
            log.error("Saving synopsis " + synopsis.getFundingOpportunityNumber() + " failed: " + e.getMessage(), e);
            return errorDetails(e);
        }
    }

    /**
     * The synopsis as the synopsis handler reads it (gov.brivonia.apply.ifs.publish.mail.valueobjects: no namespace,
     * its element names and order); elements it requires are written empty when the synopsis lacks them.
     */
    private static String synopsisXml(String root, FundingOppSynopsisType synopsis) throws Exception {
        // createElement gives elements with no namespace, and these are the names the handler
        // reads.
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element e = doc.createElement(root);
        doc.appendChild(e);
        // Element order follows these calls. add always writes the element, with empty text for
        // null; addIfSet omits it for null; addAll writes one element per list entry and none for
        // an empty list.
        add(e, "PostDate", synopsis.getPostingDate());
        add(e, "UserID", synopsis.getUserID());
        add(e, "Password", synopsis.getPassword());
        addAll(e, "FundingInstrumentType", synopsis.getFundingInstrument());
        addAll(e, "FundingActivityCategory", synopsis.getFundingActivityCategory());
        addIfSet(e, "OtherFundingCategoryExplanation", synopsis.getOtherFundingCategoryExplanation());
        addIfSet(e, "ExpectedNumberOfAwards", synopsis.getExpectedNumberOfAwards());
        addIfSet(e, "EstimatedFunding", synopsis.getEstimatedFunding());
        add(e, "AwardCeiling", synopsis.getAwardCeiling());
        add(e, "AwardFloor", synopsis.getAwardFloor());
        add(e, "FundingOppTitle", synopsis.getFundingOpportunityTitle());
        addIfSet(e, "FundingOppNumber", synopsis.getFundingOpportunityNumber());
        addIfSet(e, "ApplicationsDueDate", synopsis.getClosingDate());
        addIfSet(e, "ApplicationsDueDateExplanation", synopsis.getClosingDateExplanation());
        addIfSet(e, "ArchiveDate", synopsis.getArchiveDate());
        add(e, "FundingOppDescription", synopsis.getFundingOpportunityDescription());
        addAll(e, "CFDANumber", synopsis.getCFDANumber());
        addAll(e, "EligibilityCategory", synopsis.getEligibleApplicantTypes());
        addIfSet(e, "AdditionalEligibilityInfo", synopsis.getOtherEligibleApplicantExplanation());
        add(e, "CostSharingOrMatchingRequirement", synopsis.getCostSharingOrMatchingRequirement());
        AdditionalInformation info = synopsis.getAdditionalInformation();
        // ObtainFundingOppText is always written, and is empty without AdditionalInformation. Its
        // FundingOppURL attribute is set only when a URL is given.
        Element text = add(e, "ObtainFundingOppText", (info == null) ? null : info.getURLDescription());
        if (info != null && info.getAdditionalInformationURL() != null) {
            text.setAttribute("FundingOppURL", info.getAdditionalInformationURL());
        }
        for (AgencyContact contact : synopsis.getAgencyContact()) {
            Element c = add(e, "AgencyContact", contact.getAgencyContactDescription());
            // AgencyEmailAddress is always set, and is empty when missing; AgencyEmailDescriptor
            // is set only when given.
            c.setAttribute("AgencyEmailAddress", StringUtils.defaultString(contact.getAgencyEmailAddress()));
            if (contact.getAgencyEmailDescription() != null) {
                c.setAttribute("AgencyEmailDescriptor", contact.getAgencyEmailDescription());
            }
        }
        StringWriter xml = new StringWriter();
        // An identity transformer serializes the DOM into the returned string.
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(xml));
        return xml.toString();
    }

    private static Element add(Element parent, String name, String value) {
        Element child = parent.getOwnerDocument().createElement(name);
        // null becomes empty text, so the element is present but empty.
        child.setTextContent(StringUtils.defaultString(value));
        parent.appendChild(child);
        return child;
    }

    private static void addIfSet(Element parent, String name, String value) {
        if (value != null) {
            add(parent, name, value);
        }
    }

    private static void addAll(Element parent, String name, List<String> values) {
        for (String value : values) {
            add(parent, name, value);
        }
    }

    private String callerId() {
        try {
            // Any exception while identifying the caller is logged and thrown as a fault here, so
            // operations that call this outside a try still fail with a logged fault.
            return EndpointSupport.callerId((HttpServletRequest) context.getMessageContext().get(MessageContext.SERVLET_REQUEST));
        } catch (Exception e) {
            throw fault("Caller identification", e);
        }
    }

    private static ErrorDetails errorDetails(Exception e) {
        ErrorDetails details = new ErrorDetails();
        // Code and message both come from EndpointSupport, so a batch item reports the same text a
        // single-item fault would.
        details.setCode(EndpointSupport.errorCode(e));
        details.setMessage(EndpointSupport.errorMessage(e));
        return details;
    }

    private static WebServiceException fault(String operation, Exception e) {
        // The full exception goes to the log; the client sees only
        // EndpointSupport.errorMessage(e). The fault is returned rather than thrown, so callers
        // write throw fault(...).
        log.error(operation + " failed: " + e.getMessage(), e);
        return new WebServiceException(EndpointSupport.errorMessage(e));
    }
}
