/*
 * Resolves stored form records into the business objects the forms pipeline uses: form versions,
 * renderers, schemas, sample XML, publication dialects and processors. Every lookup by
 * FormVersionKey goes through getTFormByKey, which finds the form row by name and version and
 * throws ObjectNotFoundException when none exists. Dialect-specific data then comes from a second
 * lookup keyed by the form's numeric id and the dialect name. Both lookups reach the data layer
 * only through the protected DAO getters, which ask one shared static DAOFactory. No instance
 * state is kept, so the public methods can be called in any order.
 */
package gov.brivonia.server.business.appsys;

import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;

import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.forms.FormVersion;
import gov.brivonia.server.appsys.forms.FormVersionKey;
import gov.brivonia.server.appsys.forms.FormVersionProcessingDialect;
import gov.brivonia.server.appsys.forms.FormVersionPublicationDialect;
import gov.brivonia.server.appsys.forms.FormVersionRenderer;
import gov.brivonia.server.appsys.forms.FormVersionSampleXML;
import gov.brivonia.server.appsys.forms.FormVersionSchema;
import gov.brivonia.server.appsys.forms.FullFormVersion;
import gov.brivonia.server.appsys.forms.XFDL22FormVersionPublicationDialect;
import gov.brivonia.server.appsys.forms.XFDL23FormVersionPublicationDialect;
import gov.brivonia.server.dao.ObjectNotFoundException;
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.FormDAO;
import gov.brivonia.server.dao.application.TFormDAO;
import gov.brivonia.server.dao.application.TFormDialectDAO;
import gov.brivonia.server.security.Agency;
import gov.brivonia.server.valueObject.forms.TForm;
import gov.brivonia.server.valueObject.forms.TFormDialect;
import gov.brivonia.server.valueObject.forms.TFormDialectPK;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Manager for form based operations.
 * 
 * This class contains the business level interface for looking up forms, their dialects,
 * renderers, schemas and processors.
 */

public class FormsPipelineManager
{
    /**
     * Shared by all instances; debug messages below are guarded by isDebugEnabled so their string
     * concatenation is skipped when debug logging is off.
     */
    private static Logger _log = Logger.getLogger (FormsPipelineManager.class);
    /**
     * Obtained once when the class loads and shared by all instances; the DAO getters ask it for a
     * DAO on every call rather than caching one.
     */
    private static DAOFactory daoFactory = DAOFactory.getDAOFactory ();

    /**
     * Returns all stored forms in a list of <code>FormVersion</code> objects.
     * @return A list of <code>FormVersion</code> objects.
     * @exception InFlowSuiteException
     */
    public List getAllFormVersions () throws InFlowSuiteException
    {
        // The result starts empty so a failed lookup still returns a usable list rather than null.
        List allFormVersions = new ArrayList ();
        List tforms = getTFormDAO ().findAll ();

        // A null from findAll is treated as a failure: it is logged and the empty list is
        // returned, so callers cannot tell it apart from a store with no forms.
        if (tforms == null)
        {
            _log.error ("Failed to retrieve all forms");
        }
        else
        {
            Iterator iter = tforms.iterator ();
            while (iter.hasNext ())
            {
                TForm tform = (TForm) iter.next ();
                // Rows are converted in DAO order; tFormToVersion maps a null element to a null
                // entry rather than skipping it.
                allFormVersions.add (tFormToVersion (tform));

            }
        }

        return allFormVersions;
    }

    /**
     * Same flow as getAllFormVersions, but rows come from findByCategory with the category string
     * passed to the DAO unchanged, and a null result likewise yields an empty list.
     */
    public List getAllFormVersionsByCategory ( String category ) throws InFlowSuiteException
    {
        List allFormVersions = new ArrayList();
        List tforms = getTFormDAO().findByCategory( category );

        if ( tforms == null  )
        {
          _log.error( "Failed to retrieve forms by category" );
        }
        else
        {
            Iterator iter = tforms.iterator();
            while ( iter.hasNext() )
            {
                TForm tform = (TForm) iter.next();
                allFormVersions.add( tFormToVersion( tform ) );
            }
        }

        return allFormVersions;
    }

    /**
     * Returns the form key for a given form.
     * @param formid The unique identifier of a form.
     * @return The unique <code>FormVersionKey</code>
     */
    public FormVersionKey getFormVersionKey (long formid) throws InFlowSuiteException
    {
        if (_log.isDebugEnabled ())
        {
            _log.debug ("Getting the formVersionKey for form : " + formid);
        }

        // Looked up by numeric primary key rather than by name and version, so this method does
        // its own null check instead of using getTFormByKey.
        TForm tform = getTFormDAO ().findByPrimaryKey (formid);
        if (tform == null)
        {
            _log.error ("Failed to retrieve form information for : " + formid);
            throw new ObjectNotFoundException ("Failed to retrieve form information for : " + formid);
        }

        // The key is built only from the row's name and version, so passing it back into the
        // key-based methods resolves the same row through findByNameAndVersion.
        FormVersionKey fvKey = new FormVersionKey (tform.getFormName (), tform.getVersion ());

        return fvKey;
    }

    /**
     * Returns the renderer of the form identified by <code>formVersion</code>.
     * @param formVersion
     * @return FormVersionRenderer
     * @exception InFlowSuiteException
     */
    public FormVersionRenderer getFormRenderer (FormVersionKey formVersion) throws InFlowSuiteException
    {
        if (_log.isDebugEnabled ())
        {
            _log.debug ("Getting renderer for form : " + formVersion);
        }

        TForm tform = getTFormByKey (formVersion);
        if (tform == null)
        {
            _log.error ("Failed to retrieve form information for : " + formVersion);
            throw new ObjectNotFoundException ("Failed to retrieve form information for : " + formVersion);
        }
        // The renderer is paired with the caller's key, not with a key rebuilt from the row.
        return new FormVersionRenderer (formVersion, tform.getRenderer ());
    }

    public FormVersionSchema getFormSchema (FormVersionKey formVersion) throws InFlowSuiteException
    {
        if (_log.isDebugEnabled ())
        {
            _log.debug ("Getting schema for " + formVersion);
        }

        TForm tform = getTFormByKey (formVersion);
        if (tform == null)
        {
            _log.error ("Failed to retrieve form information for : " + formVersion);
            throw new ObjectNotFoundException ("Failed to retrieve form information for : " + formVersion);
        }
        return new FormVersionSchema (formVersion, tform.getSchemaForm ());
    }

    public FormVersionSampleXML getSampleXml (FormVersionKey formVersion) throws InFlowSuiteException
    {
        if (_log.isDebugEnabled ())
        {
            _log.debug ("Getting the form with data for " + formVersion);
        }

        TForm tform = getTFormByKey (formVersion);
        if (tform == null)
        {
            _log.error ("Failed to retrieve form information for : " + formVersion);
            throw new ObjectNotFoundException ("Failed to retrieve form information for : " + formVersion);
        }

        // The XML root name and the sample document both come from the form row; no dialect lookup
        // is needed.
        return new FormVersionSampleXML (formVersion, tform.getXmlRoot (), tform.getSampleXml ());
    }

    /**
     * Returns the XFDL description of a form.
     * 
     * @param formVersion
     * @param dialect
     * @return publication dialect for the form identified by <code>formVersion</code>.
     * @exception InFlowSuiteException
     */
    public FormVersionPublicationDialect getPublicationDialect (FormVersionKey formVersion, Dialect dialect) throws
        InFlowSuiteException
    {
        if (_log.isDebugEnabled ())
        {
            _log.debug ("Getting publication dialects for : " + formVersion);
        }

        // getTFormByKey throws if the form is missing and getTFormDialectByKey throws if the form
        // has no row for the requested dialect, so both failures surface before any dialect branch
        // is reached.
        TForm tform = getTFormByKey (formVersion);

        TFormDialect tFormDialect = getTFormDialectByKey (tform.getFormID (), dialect);

        // Dialects are compared with ==, so only the constants Dialect.XFDL22_DIALECT and
        // Dialect.XFDL23_DIALECT select a branch; any other dialect that has a stored row ends in
        // UnsupportedOperationException.
        if (dialect == Dialect.XFDL22_DIALECT)
        {
            return new XFDL22FormVersionPublicationDialect (formVersion, tFormDialect.getPages ());
        }
        else if (dialect == Dialect.XFDL23_DIALECT)
        {
            // The 2.3 result carries the instance and bindings in addition to the pages that the
            // 2.2 result uses.
            return new XFDL23FormVersionPublicationDialect (formVersion, tFormDialect.getInstance (), tFormDialect.getBindings (),
                                                            tFormDialect.getPages ());
        }
        else
        {
            throw new UnsupportedOperationException ("System only supports XFDL 2.2!");
        }
    }

    /**
     * Each element of formVersions must be a FormVersionKey; results keep the input order, and the
     * first key whose form or dialect is missing throws, discarding results already built. An
     * empty input gives an empty list.
     */
    public List getPublicationDialects (List formVersions, Dialect dialect) throws InFlowSuiteException
    {

        ArrayList pDialectList = new ArrayList ();

        FormVersionKey formVersionKey = null;
        FormVersionPublicationDialect publicationDialect = null;

        Iterator iter = formVersions.iterator ();

        while (iter.hasNext ())
        {
            formVersionKey = (FormVersionKey) iter.next ();
            if (_log.isDebugEnabled ())
            {
                _log.debug ("Getting the getPublicationDialect for : " + formVersionKey);
            }
            publicationDialect = this.getPublicationDialect (formVersionKey, dialect);
            pDialectList.add (publicationDialect);
        }

        return pDialectList;
    }

    /**
     * Returns all available <code>Dialects</code> for a given form
     * @param formVKey Unique identifier of the form.
     * @return A <code>List</code> of <code>Dialect</code> objects.
     * @exception InFlowSuiteException
     */

    public List getDialects (FormVersionKey formVKey) throws InFlowSuiteException
    {
        // Presence is probed one dialect at a time, so the result lists XFDL22 before XFDL23 and
        // is empty when neither row exists; for example, a form stored only with a 2.3 row yields
        // just XFDL23.
        List dialects = new ArrayList ();
        if (_log.isEnabledFor (Priority.INFO))
        {
            _log.info ("Getting  dialects for : " + formVKey);
        }
        // Unlike the dialect lookups below, a missing form is not caught here, so its
        // ObjectNotFoundException reaches the caller.
        TForm tform = getTFormByKey (formVKey);
        TFormDialect tFormDialect = null;
        // getTFormDialectByKey signals a missing row by throwing, so the catch leaves the variable
        // null and presence is judged by the null check that follows.
        try
        {
            tFormDialect = getTFormDialectByKey (tform.getFormID (), Dialect.XFDL22_DIALECT);
        }
        catch (ObjectNotFoundException e)
        {
            //tFormDialect will be null
        }
        if (tFormDialect != null)
        {
            dialects.add (Dialect.XFDL22_DIALECT);
        }

        // Reset so that a row found for XFDL22 cannot make XFDL23 look present when the second
        // lookup throws.
        tFormDialect = null;
        try
        {
            tFormDialect = getTFormDialectByKey (tform.getFormID (), Dialect.XFDL23_DIALECT);
        }
        catch (ObjectNotFoundException e)
        {
            //tFormDialect will be null
        }
        if (tFormDialect != null)
        {
            dialects.add (Dialect.XFDL23_DIALECT);
        }
        return dialects;
    }

    public FormVersionProcessingDialect getProcessor (FormVersionKey formVersion, Dialect dialect) throws
        InFlowSuiteException
    {
        if (_log.isDebugEnabled ())
        {
            _log.debug ("Getting processor for " + formVersion + 
                        " and dialect " + dialect);
        }

        TForm tform = getTFormByKey (formVersion);

        // the processor for the form is attached to the dialect of the form.
        TFormDialect tFormDialect = getTFormDialectByKey (tform.getFormID (), dialect);

        if (tFormDialect == null)
        {
            _log.error ("Failed to retrieve form information for : " + formVersion);
            throw new ObjectNotFoundException ("Failed to retrieve form information for : " + formVersion);
        }

        // The result pairs the key and the requested dialect with the processor stored on that
        // dialect row.
        return new FormVersionProcessingDialect (formVersion, dialect, tFormDialect.getProcessor ());
    }

    public FullFormVersion getFormWithData (FormVersionKey formVersion) throws InFlowSuiteException
    {
        if (_log.isDebugEnabled ())
        {
            _log.debug ("Getting the form with data for " + formVersion);
        }

        TForm tform = getTFormByKey (formVersion);

        // Built from the caller's key; the remaining fields are copied from the row the same way
        // tFormToVersion copies them.
        FormVersion fv = new FormVersion (formVersion);
        FormVersionSchema formVerSchema = new FormVersionSchema (formVersion, tform.getSchemaForm ());
        FormVersionRenderer renderer = new FormVersionRenderer (formVersion, tform.getRenderer ());
        FormVersionSampleXML sampleXml = new FormVersionSampleXML (formVersion, tform.getXmlRoot (),
                                                                   tform.getSampleXml ());
        fv.setDescription (tform.getDescription ());
        fv.setFormId (tform.getFormID ());
        fv.setXmlRoot (tform.getXmlRoot ());
        // The expiration date is set to the time of this call, not read from the form row.
        fv.setExpirationDate (new Date ());
        fv.setActive (tform.getActive ());
        // An Agency carrying only the stored code is attached when the row names an owning agency;
        // otherwise the owning agency stays as the FormVersion constructor leaves it.
        if (tform.getOwningAgency () != null)
        {
            Agency agency = new Agency ();
            agency.setCode (tform.getOwningAgency ());
            fv.setOwningAgency (agency);
        }

        // Bundles the metadata with the schema, renderer and sample XML built from the same row,
        // so one lookup serves all four.
        FullFormVersion everything = new FullFormVersion (fv, formVerSchema, renderer, sampleXml);
        return everything;

    }

    public FormVersion getFormVersion (FormVersionKey formVersion) throws InFlowSuiteException
    {
        if (_log.isDebugEnabled ())
        {
            _log.debug ("Getting the form with data for " + formVersion);
        }

        TForm tform = getTFormByKey (formVersion);

        // Returns the same metadata as getFormWithData, but without the schema, renderer and
        // sample XML.
        return tFormToVersion (tform);

    }

    /**
     * Maps a form row to a FormVersion keyed by the row's own name and version; null input gives
     * null.
     */
    protected FormVersion tFormToVersion (TForm tform)
    {
        if (tform == null)
        {
            return null;
        }
        FormVersion fv = new FormVersion (tform.getFormName (), tform.getVersion ());
        fv.setDescription (tform.getDescription ());
        fv.setFormId (tform.getFormID ());
        fv.setXmlRoot (tform.getXmlRoot ());
        fv.setExpirationDate (new Date ());
        fv.setActive (tform.getActive ());
        if (tform.getOwningAgency () != null)
        {
            Agency agency = new Agency ();
            agency.setCode (tform.getOwningAgency ());
            fv.setOwningAgency (agency);
        }

        return fv;

    }

    /**
     * Central name-and-version lookup used by the key-based public methods; it never returns null,
     * throwing ObjectNotFoundException instead, so callers can dereference the result directly.
     */
    protected TForm getTFormByKey (FormVersionKey formVersion) throws InFlowSuiteException
    {
        TForm tform = getTFormDAO ().findByNameAndVersion (formVersion.getFormName (), formVersion.getVersion ());
        if (tform == null)
        {
            _log.error ("Failed to retrieve form information for : " + formVersion);
            throw new ObjectNotFoundException ("Failed to retrieve form information for : " + formVersion);
        }

        return tform;
    }

    protected TFormDialect getTFormDialectByKey (long formId, Dialect dialect) throws InFlowSuiteException
    {
        // The composite key pairs the form id, boxed as a Long, with the dialect's name string, so
        // dialect rows are matched by name rather than by the Dialect object.
        TFormDialect tFormDialect = getTFormDialectDAO ().getTFormDialectById (
            new TFormDialectPK (new Long (formId), dialect.getName ()), false);
        if (tFormDialect == null)
        {
            _log.error ("Failed to retrieve dialect information for : " + dialect);
            throw new ObjectNotFoundException ("Failed to retrieve dialect information for : " + dialect);
        }
        return tFormDialect;
    }

    /**
     * Each getter asks the shared factory on every call; because they are protected, subclasses
     * may override them to supply other DAOs.
     */
    protected FormDAO getFormDAO ()
    {
        return daoFactory.getFormDAO ();
    }

    protected TFormDAO getTFormDAO ()
    {
        return daoFactory.getTFormDAO ();
    }

    protected TFormDialectDAO getTFormDialectDAO ()
    {
        return daoFactory.getTFormDialectDAO ();
    }
}
