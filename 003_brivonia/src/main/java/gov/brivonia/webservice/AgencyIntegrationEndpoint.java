/*
 * Implements the V1.0 agency SOAP port type on Axis. Every operation first identifies the caller
 * from the servlet request of the current Axis MessageContext, hands the work to GrantS2SFacade,
 * and turns the facade's result into the generated response type. Files do not travel in the
 * response body; they are added as attachment parts of the current response message, sent as DIME
 * or MIME according to the request's encoding type. Any exception is logged and rethrown as an
 * AxisFault with the message EndpointSupport derives from it. The class keeps no state of its own.
 */
package gov.brivonia.webservice;

import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.AgencyIntegrationPortType;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.ApplicationInformationType;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.AssignAgencyTrackingNumberRequest;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.AssignAgencyTrackingNumberResponse;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.ConfirmApplicationDeliveryRequest;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.ConfirmApplicationDeliveryResponse;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.DeleteAdobeOpportunityRequest;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.DeleteAdobeOpportunityResponse;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.DeleteAdobeSynopsisRequest;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.DeleteAdobeSynopsisResponse;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.EncodingTypeEnum;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.GetApplicationListRequest;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.GetApplicationListRequestApplicationFilter;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.GetApplicationListResponse;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.GetApplicationRequest;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.GetApplicationResponse;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.GetApplicationZipRequest;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.GetApplicationZipResponse;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.ResponseMessageType;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.SaveAdobeOpportunityRequest;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.SaveAdobeOpportunityResponse;

import java.io.ByteArrayInputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.attachments.AttachmentPart;
import org.apache.axis.attachments.Attachments;
import org.apache.axis.transport.http.HTTPConstants;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * Agency web services V1.0 (port AgencyIntegrationSoapPort, Axis; WEB-INF/server-config.wsdd): each operation
 * is handed to GrantS2SFacade on behalf of the user of the client certificate. Application files and the
 * application zip go back as attachments of the response, with the file name as content id; a facade error
 * goes back as a SOAP fault with the text of its code.
 */
public class AgencyIntegrationEndpoint implements AgencyIntegrationPortType {

    private static final Logger log = Logger.getLogger(AgencyIntegrationEndpoint.class);

    /**
     * Turns the request's filters into pairs of {filter type value, filter value}. Filters that
     * are null or have no type are skipped, and a missing filter array gives an empty list, which
     * the facade receives as is.
     */
    public GetApplicationListResponse getApplicationList(GetApplicationListRequest body) throws RemoteException {
        try {
            List filters = new ArrayList();
            GetApplicationListRequestApplicationFilter[] applicationFilters = body.getApplicationFilter();
            for (int i = 0; applicationFilters != null && i < applicationFilters.length; i++) {
                if (applicationFilters[i] != null && applicationFilters[i].getFilter() != null) {
                    filters.add(new String[] { applicationFilters[i].getFilter().getValue(), applicationFilters[i].getFilterValue() });
                }
            }
            Vector appList = GrantS2SFacade.getApplicationList(callerId(), filters);

            // each row: fundoppnumber, competitionid, cfdanumber, processid, timestamp, status
            ApplicationInformationType[] infos = new ApplicationInformationType[appList.size()];
            // Columns are read by position and cast to String, so a facade row in another order or
            // with a non-String cell fails the whole call as a fault. Column 3, the process id, is
            // what clients get as the tracking number.
            for (int i = 0; i < infos.length; i++) {
                Vector app = (Vector) appList.get(i);
                infos[i] = new ApplicationInformationType();
                infos[i].setFundingOpportunityNumber((String) app.get(0));
                infos[i].setCompetitionID((String) app.get(1));
                infos[i].setCFDANumber((String) app.get(2));
                infos[i].setGrants_govTrackingNumber((String) app.get(3));
                // The received date is passed on as the text the facade put in the row; no date
                // parsing happens here.
                infos[i].setReceivedDateTime((String) app.get(4));
                infos[i].setGrants_GovApplicationStatus((String) app.get(5));
            }
            return new GetApplicationListResponse(infos);
        } catch (Exception e) {
            throw fault("GetApplicationList", e);
        }
    }

    /**
     * The facade's map holds two kinds of keys: a String[] of file name and mime type for each
     * attached file, and GRANT_APPLICATION_XML_KEY for the submitted application itself. Entries
     * with any other key are ignored.
     */
    public GetApplicationResponse getApplication(GetApplicationRequest body) throws RemoteException {
        try {
            Map application = GrantS2SFacade.getApplication(callerId(), body.getGrants_govTrackingNumber());
            // Fetched once before the loop, so every file goes to the same response message with
            // its send type already set.
            Message response = responseMessage(body.getEncodingType());
            Document xml = null;
            for (Iterator entries = application.entrySet().iterator(); entries.hasNext();) {
                Map.Entry entry = (Map.Entry) entries.next();
                byte[] bytes = (byte[]) entry.getValue();
                if (entry.getKey() instanceof String[]) {
                    String[] file = (String[]) entry.getKey(); // file name, mime type
                    attach(response, file[0], file[1], bytes);
                } else if (GrantS2SFacade.GRANT_APPLICATION_XML_KEY.equals(entry.getKey())) {
                    // Parsed namespace-aware so the returned Document keeps the application's
                    // namespaces. When the map holds no XML entry the response carries a null
                    // document, and unparsable bytes fail the call as a fault.
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    factory.setNamespaceAware(true);
                    xml = factory.newDocumentBuilder().parse(new ByteArrayInputStream(bytes));
                }
            }
            return new GetApplicationResponse(xml);
        } catch (Exception e) {
            throw fault("GetApplication", e);
        }
    }

    public GetApplicationZipResponse getApplicationZip(GetApplicationZipRequest body) throws RemoteException {
        try {
            String trackingNumber = body.getGrants_govTrackingNumber();
            byte[] zip = GrantS2SFacade.getApplicationZip(callerId(), trackingNumber);
            // The zip travels only as an attachment whose name and content id are the tracking
            // number plus .zip; a tracking number T gives T.zip. The returned response object
            // itself is empty.
            attach(responseMessage(body.getEncodingType()), trackingNumber + ".zip", "application/zip", zip);
            return new GetApplicationZipResponse();
        } catch (Exception e) {
            throw fault("GetApplicationZip", e);
        }
    }

    public ConfirmApplicationDeliveryResponse confirmApplicationDelivery(ConfirmApplicationDeliveryRequest body) throws RemoteException {
        try {
            // The Success response is built only after the facade returns. A failure skips it and
            // becomes a fault carrying the facade's message.
            GrantS2SFacade.confirmApplicationDelivery(callerId(), body.getGrants_govTrackingNumber());
            return new ConfirmApplicationDeliveryResponse(body.getGrants_govTrackingNumber(), ResponseMessageType.Success);
        } catch (Exception e) {
            throw fault("ConfirmApplicationDelivery", e);
        }
    }

    public AssignAgencyTrackingNumberResponse assignAgencyTrackingNumber(AssignAgencyTrackingNumberRequest body) throws RemoteException {
        try {
            GrantS2SFacade.assignAgencyTrackingNumber(callerId(), body.getGrants_govTrackingNumber(), body.getAgencyTrackingNumber());
            return new AssignAgencyTrackingNumberResponse(body.getGrants_govTrackingNumber());
        } catch (Exception e) {
            throw fault("AssignAgencyTrackingNumber", e);
        }
    }

    public SaveAdobeOpportunityResponse saveAdobeOpportunity(SaveAdobeOpportunityRequest body) throws RemoteException {
        try {
            String xml = body.getOpportunityXML();
            GrantS2SFacade.saveAdobeOpportunity(callerId(), xml);
            // The opportunity number is read after the save, from the first FundingOppNumber
            // element of the same XML. The string is turned into bytes with the platform default
            // charset.
            String oppNumber = XMLUtil.getFirstValue(new ByteArrayInputStream(xml.getBytes()), "FundingOppNumber");
            return new SaveAdobeOpportunityResponse(oppNumber, ResponseMessageType.Success);
        } catch (Exception e) {
            throw fault("SaveAdobeOpportunity", e);
        }
    }

    public DeleteAdobeOpportunityResponse deleteAdobeOpportunity(DeleteAdobeOpportunityRequest body) throws RemoteException {
        try {
            String userId = callerId();
            // When the request's UserID is null or empty, the certificate user is passed as the
            // agency user too.
            GrantS2SFacade.deleteAdobeOpportunity(userId, StringUtils.defaultIfEmpty(body.getUserID(), userId), body.getOpportunityNumber());
            return new DeleteAdobeOpportunityResponse(body.getOpportunityNumber(), ResponseMessageType.Success);
        } catch (Exception e) {
            throw fault("DeleteAdobeOpportunity", e);
        }
    }

    public DeleteAdobeSynopsisResponse deleteAdobeSynopsis(DeleteAdobeSynopsisRequest body) throws RemoteException {
        try {
            String userId = callerId();
            GrantS2SFacade.deleteAdobeSynopsis(userId, StringUtils.defaultIfEmpty(body.getUserID(), userId), body.getOpportunityNumber());
            return new DeleteAdobeSynopsisResponse(body.getOpportunityNumber(), ResponseMessageType.Success);
        } catch (Exception e) {
            throw fault("DeleteAdobeSynopsis", e);
        }
    }

    /** The user of the client certificate of the current request (the request's UserID only names the agency user). */
    private static String callerId() throws Exception {
        // getCurrentContext is bound to the thread serving the current Axis call, so this and
        // responseMessage only work while an operation is running.
        MessageContext context = MessageContext.getCurrentContext();
        return EndpointSupport.callerId((HttpServletRequest) context.getProperty(HTTPConstants.MC_HTTP_SERVLETREQUEST));
    }

    /** The response being built, sending its attachments as DIME when asked, else as MIME. */
    private static Message responseMessage(EncodingTypeEnum encoding) {
        Message response = MessageContext.getCurrentContext().getResponseMessage();
        // EncodingTypeEnum.DIME.equals(null) is false, so a request without an encoding type gets
        // MIME.
        response.getAttachmentsImpl().setSendType(EncodingTypeEnum.DIME.equals(encoding)
                ? Attachments.SEND_TYPE_DIME : Attachments.SEND_TYPE_MIME);
        return response;
    }

    private static void attach(Message response, String fileName, String mimeType, byte[] bytes) {
        // The file name serves both as the data source name and as the part's content id, which is
        // how clients tell the files apart.
        AttachmentPart part = new AttachmentPart(new DataHandler(new ByteArrayDataSource(bytes, mimeType, fileName)));
        part.setContentId(fileName);
        response.addAttachmentPart(part);
    }

    private static AxisFault fault(String operation, Exception e) {
        // The full exception goes to the log; the client sees only
        // EndpointSupport.errorMessage(e). The fault is returned, not thrown, so each caller
        // writes throw fault(...) and the compiler sees that branch end.
        log.error(operation + " failed: " + e.getMessage(), e);
        return new AxisFault(EndpointSupport.errorMessage(e));
    }
}
