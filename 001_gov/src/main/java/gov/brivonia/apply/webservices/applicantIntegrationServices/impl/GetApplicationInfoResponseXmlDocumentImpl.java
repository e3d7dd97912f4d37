/*
 * Binds an XML document whose single root element is GetApplicationInfoResponseXml to Java objects
 * backed by an XMLBeans store. The outer class reaches that root through get_store() using one
 * QName. The nested class exposes three child elements, each both as a plain String (get/set) and
 * as a typed string holder (xget/xset); the innermost classes are those holders. Every accessor
 * locks monitor() and calls check_orphaned() before touching the store, so access to one tree is
 * serialized and a node detached from its tree is rejected. Setters look up the first matching
 * child and append one only when none exists, so repeated sets overwrite one element.
 */
package gov.brivonia.apply.webservices.applicantIntegrationServices.impl;

import gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one GetApplicationInfoResponseXml(@http://apply.brivonia.gov/webservices/ApplicantIntegrationServices) element.
 *
 * This is a complex type.
 */
public class GetApplicationInfoResponseXmlDocumentImpl extends XmlComplexContentImpl implements GetApplicationInfoResponseXmlDocument
{
    /**
     * Namespace plus local name that keys every root lookup and insertion below; changing either
     * part changes which element is read and written.
     */
    private static final QName GETAPPLICATIONINFORESPONSEXML$0 = new QName("http://apply.brivonia.gov/webservices/ApplicantIntegrationServices", "GetApplicationInfoResponseXml");

    /**
     * The schema type comes from the XMLBeans type system and is kept by the XmlComplexContentImpl
     * superclass.
     */
    public GetApplicationInfoResponseXmlDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Gets the "GetApplicationInfoResponseXml" element
     */
    public GetApplicationInfoResponseXml getGetApplicationInfoResponseXml()
    {
        synchronized(monitor())
        {
            check_orphaned();
            gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml target = null;
            // Index 0 selects the first root element; when the document has none yet this is null,
            // and the getter returns that null, so callers must check before use.
            target = (GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml)get_store().find_element_user(GETAPPLICATIONINFORESPONSEXML$0, 0);
            if(target == null)
            {
            	target = null;
            }
            return target;
        }
    }

    /**
     * Sets the "GetApplicationInfoResponseXml" element
     */
    public void setGetApplicationInfoResponseXml(GetApplicationInfoResponseXml getApplicationInfoResponseXml)
    {
        synchronized(monitor())
        {
            check_orphaned();
            gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml target = null;
            // Reuses the existing root if there is one, otherwise appends a fresh element, so
            // calling the setter twice replaces content instead of adding a second root.
            target = (GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml)get_store().find_element_user(GETAPPLICATIONINFORESPONSEXML$0, 0);
            if(target == null)
            {
                target = (GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml)get_store().add_element_user(GETAPPLICATIONINFORESPONSEXML$0);
            }
            // set copies the argument's content into the stored element; the caller's object is
            // not attached to this tree.
            target.set(getApplicationInfoResponseXml);
        }
    }

    /**
     * Appends and returns a new empty "GetApplicationInfoResponseXml" element
     */
    public GetApplicationInfoResponseXml addNewGetApplicationInfoResponseXml()
    {
        synchronized(monitor())
        {
            check_orphaned();
            gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml target = null;
            // Appends without looking for an existing root, so on a document that already has one
            // this adds another element rather than replacing it.
            target = (GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml)get_store().add_element_user(GETAPPLICATIONINFORESPONSEXML$0);
            return target;
        }
    }
    /**
     * An XML GetApplicationInfoResponseXml(@http://apply.brivonia.gov/webservices/ApplicantIntegrationServices).
     *
     * This is a complex type.
     */
    public static class GetApplicationInfoResponseXmlImpl extends XmlComplexContentImpl implements GetApplicationInfoResponseXml
    {
        /**
         * QNames of the three child elements, all in the root's namespace; each getter, setter and
         * the count/remove calls are keyed by these.
         */
        private static final QName GRANTSGOVTRACKINGNUMBER$0 = new QName("http://apply.brivonia.gov/webservices/ApplicantIntegrationServices", "GrantsGovTrackingNumber");
        private static final QName STATUSDETAIL$2 = new QName("http://apply.brivonia.gov/webservices/ApplicantIntegrationServices", "StatusDetail");
        private static final QName AGENCYNOTES$4 = new QName("http://apply.brivonia.gov/webservices/ApplicantIntegrationServices", "AgencyNotes");

        public GetApplicationInfoResponseXmlImpl(SchemaType sType)
        {
            super(sType);
        }

        /**
         * Gets the "GrantsGovTrackingNumber" element
         */
        public String getGrantsGovTrackingNumber()
        {
            synchronized(monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Takes the first GrantsGovTrackingNumber child; when none exists the method
                // returns null, not an empty string, so absent and empty stay distinguishable.
                target = (SimpleValue)get_store().find_element_user(GRANTSGOVTRACKINGNUMBER$0, 0);
                if(target == null)
                {
                    return null;
                }
                // Reads the element's text content as the string value.
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "GrantsGovTrackingNumber" element
         */
        public GrantsGovTrackingNumber xgetGrantsGovTrackingNumber()
        {
            synchronized(monitor())
            {
                check_orphaned();
                GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml.GrantsGovTrackingNumber target = null;
                // Returns the stored node itself, so changes made through the returned holder
                // alter this tree; null when the element is absent.
                target = (GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml.GrantsGovTrackingNumber)get_store().find_element_user(GRANTSGOVTRACKINGNUMBER$0, 0);
                return target;
            }
        }

        /**
         * Sets the "GrantsGovTrackingNumber" element
         */
        public void setGrantsGovTrackingNumber(String grantsGovTrackingNumber)
        {
            synchronized(monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Find-or-append: with no existing child a new element is created first, so the
                // setter works on a fresh empty object.
                target = (SimpleValue)get_store().find_element_user(GRANTSGOVTRACKINGNUMBER$0, 0);
                if(target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(GRANTSGOVTRACKINGNUMBER$0);
                }
                // Replaces the text of the first matching child only; any later duplicates are
                // left as they are.
                target.setStringValue(grantsGovTrackingNumber);
            }
        }

        /**
         * Sets (as xml) the "GrantsGovTrackingNumber" element
         */
        public void xsetGrantsGovTrackingNumber(GrantsGovTrackingNumber grantsGovTrackingNumber)
        {
            synchronized(monitor())
            {
                check_orphaned();
                GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml.GrantsGovTrackingNumber target = null;
                // Same find-or-append order as the string setter, but copies a whole typed holder
                // with set instead of assigning text.
                target = (GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml.GrantsGovTrackingNumber)get_store().find_element_user(GRANTSGOVTRACKINGNUMBER$0, 0);
                if(target == null)
                {
                    target = (GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml.GrantsGovTrackingNumber)get_store().add_element_user(GRANTSGOVTRACKINGNUMBER$0);
                }
                target.set(grantsGovTrackingNumber);
            }
        }

        /**
         * Gets the "StatusDetail" element
         */
        public String getStatusDetail()
        {
            synchronized(monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Index 0 again; a missing StatusDetail yields null rather than an exception.
                target = (SimpleValue)get_store().find_element_user(STATUSDETAIL$2, 0);
                if(target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "StatusDetail" element
         */
        public StatusDetail xgetStatusDetail()
        {
            synchronized(monitor())
            {
                check_orphaned();
                GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml.StatusDetail target = null;
                // Live node or null, exactly as for the tracking number.
                target = (GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml.StatusDetail)get_store().find_element_user(STATUSDETAIL$2, 0);
                return target;
            }
        }

        /**
         * Sets the "StatusDetail" element
         */
        public void setStatusDetail(String statusDetail)
        {
            synchronized(monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Creates the StatusDetail child on first use, then overwrites its text on every
                // later call.
                target = (SimpleValue)get_store().find_element_user(STATUSDETAIL$2, 0);
                if(target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(STATUSDETAIL$2);
                }
                target.setStringValue(statusDetail);
            }
        }

        /**
         * Sets (as xml) the "StatusDetail" element
         */
        public void xsetStatusDetail(StatusDetail statusDetail)
        {
            synchronized(monitor())
            {
                check_orphaned();
                GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml.StatusDetail target = null;
                // Typed variant of the setter above; the argument's content is copied into the
                // stored node.
                target = (GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml.StatusDetail)get_store().find_element_user(STATUSDETAIL$2, 0);
                if(target == null)
                {
                    target = (GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml.StatusDetail)get_store().add_element_user(STATUSDETAIL$2);
                }
                target.set(statusDetail);
            }
        }

        /**
         * Gets the "AgencyNotes" element
         */
        public String getAgencyNotes()
        {
            synchronized(monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Missing AgencyNotes gives null; isSetAgencyNotes tells absence apart from any
                // stored text.
                target = (SimpleValue)get_store().find_element_user(AGENCYNOTES$4, 0);
                if(target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "AgencyNotes" element
         */
        public AgencyNotes xgetAgencyNotes()
        {
            synchronized(monitor())
            {
                check_orphaned();
                GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml.AgencyNotes target = null;
                // Returns the live AgencyNotes node or null when there is none.
                target = (GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml.AgencyNotes)get_store().find_element_user(AGENCYNOTES$4, 0);
                return target;
            }
        }

        /**
         * True if has "AgencyNotes" element
         */
        public boolean isSetAgencyNotes()
        {
            synchronized(monitor())
            {
                check_orphaned();
                // AgencyNotes is the only child with an isSet/unset pair; any count above zero,
                // including duplicates, reports true.
                return get_store().count_elements(AGENCYNOTES$4) != 0;
            }
        }

        /**
         * Sets the "AgencyNotes" element
         */
        public void setAgencyNotes(String agencyNotes)
        {
            synchronized(monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Find-or-append, so after this call isSetAgencyNotes returns true even if the
                // text given is empty.
                target = (SimpleValue)get_store().find_element_user(AGENCYNOTES$4, 0);
                if(target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(AGENCYNOTES$4);
                }
                target.setStringValue(agencyNotes);
            }
        }

        /**
         * Sets (as xml) the "AgencyNotes" element
         */
        public void xsetAgencyNotes(AgencyNotes agencyNotes)
        {
            synchronized(monitor())
            {
                check_orphaned();
                GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml.AgencyNotes target = null;
                // Copies the holder's content into the first AgencyNotes child, creating that
                // child when absent.
                target = (GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml.AgencyNotes)get_store().find_element_user(AGENCYNOTES$4, 0);
                if(target == null)
                {
                    target = (GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml.AgencyNotes)get_store().add_element_user(AGENCYNOTES$4);
                }
                target.set(agencyNotes);
            }
        }

        /**
         * Unsets the "AgencyNotes" element
         */
        public void unsetAgencyNotes()
        {
            synchronized(monitor())
            {
                check_orphaned();
                // Removes only the child at index 0; any further AgencyNotes elements stay, so
                // isSetAgencyNotes can still be true afterwards.
                get_store().remove_element(AGENCYNOTES$4, 0);
            }
        }
        /**
         * An XML AgencyNotes(@http://apply.brivonia.gov/webservices/ApplicantIntegrationServices).
         *
         * This is a string type.
         */
        public static class AgencyNotesImpl extends JavaStringHolderEx implements AgencyNotes
        {
            /**
             * The public constructor fixes the second JavaStringHolderEx argument to false; the
             * protected one lets subclasses choose it.
             */
            public AgencyNotesImpl(SchemaType sType)
            {
                super(sType, false);
            }

            /**
             * Passes the caller's flag straight to JavaStringHolderEx.
             */
            protected AgencyNotesImpl(SchemaType sType, boolean b)
            {
                super(sType, b);
            }
        }
        /**
         * An XML StatusDetail(@http://apply.brivonia.gov/webservices/ApplicantIntegrationServices).
         *
         * This is a string type.
         */
        public static class StatusDetailImpl extends JavaStringHolderEx implements StatusDetail
        {
            /**
             * Same constructor pair as AgencyNotesImpl, for the StatusDetail holder.
             */
            public StatusDetailImpl(SchemaType sType)
            {
                super(sType, false);
            }

            protected StatusDetailImpl(SchemaType sType, boolean b)
            {
                super(sType, b);
            }
        }
        /**
         * An XML GrantsGovTrackingNumber(@http://apply.brivonia.gov/webservices/ApplicantIntegrationServices).
         *
         * This is a string type.
         */
        public static class GrantsGovTrackingNumberImpl extends JavaStringHolderEx implements GrantsGovTrackingNumber
        {
            /**
             * Same constructor pair, for the GrantsGovTrackingNumber holder.
             */
            public GrantsGovTrackingNumberImpl(SchemaType sType)
            {
                super(sType, false);
            }

            protected GrantsGovTrackingNumberImpl(SchemaType sType, boolean b)
            {
                super(sType, b);
            }
        }
    }
}
