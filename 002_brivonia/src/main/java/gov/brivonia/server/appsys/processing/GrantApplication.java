package gov.brivonia.server.appsys.processing;

import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.opps.OpportunityKeyed;
import gov.brivonia.server.appsys.systypes.Attachments10;
import gov.brivonia.server.appsys.uri.OpportunityNamespaceURI;
import gov.brivonia.server.appsys.xml.header.GrantApplicationHeader;

import java.util.List;

import org.jdom_b9.Namespace;

/**
 * Models the "GUI Agnostic" XML Schema representation of a single instance of
 * what a "GrantApplication": conceptually all the data's been merged & the user
 * now wants to conduct a sensible +/or cost efficient transmission. There are
 * currently no assumptions about insuring an App is valid. Currently, only
 * minimal validation is applied to permit the most flexible use of this
 * abstraction over time.
 * 
 * 
 */
public interface GrantApplication extends OpportunityKeyed{

    /**
     * The parsing constructor of ApplicantsApplication rejects any other root name.
     */
    public static final String ROOT_ELEMENT_NAME = "GrantApplication";

    /**
     * Taken once, when the interface is initialized, from the opportunity namespace URI.
     */
    public static final Namespace ROOT_ELEMENT_NAMESPACE = OpportunityNamespaceURI
            .getOpportunityNamespaceURI().getNamespace();

    /**
     * ApplicantsApplication declares this namespace on every root it builds.
     */
    public static final Namespace ATTACHMENT_NS = Attachments10.getInstance()
            .getNamespaceURI().getNamespace();

    /**
     * The standard XML Schema instance namespace with the prefix xsi. It carries schemaLocation.
     */
    public static final Namespace SCHEMA_INSTANCE_NS = Namespace
            .getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");

    public GrantApplicationHeader getHeader();

    /**
     * @return a List of {@link FormVersionKey}s
     * @throws AppSysProcessingException 
     */
    public List getSubmittedFormVersionKeyList() throws AppSysProcessingException;

    /**
     * @return SubmittedForms
     * @throws AppSysProcessingException
     */
    public SubmittedForms getSubmittedForms() throws AppSysProcessingException;

    /* (non-Javadoc)
     * @see gov.brivonia.server.appsys.opps.OpportunityKeyed#getOpportunityKey()
     */
    public OpportunityKey getOpportunityKey() throws AppSysProcessingRuntimeException;

}
