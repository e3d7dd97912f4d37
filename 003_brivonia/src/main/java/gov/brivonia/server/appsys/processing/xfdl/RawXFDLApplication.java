/*
 * Wraps one submitted XFDL application: a cover sheet, the form node it came from and the dialect
 * derived from that node's version. Both constructors resolve the dialect first, and the one
 * taking a PEFormNode then picks the cover sheet class that matches the dialect. The submitted
 * form keys are read from the cover sheet once and cached. The iterator turns each key into a
 * dialect-specific XFDLForm built from the same form node, and rethrows checked failures as
 * runtime exceptions because Iterator.next cannot declare them.
 */
package gov.brivonia.server.appsys.processing.xfdl;

import com.PureEdge.error.UWIException;

import gov.brivonia.apply.ifs.exception.BadSubFormRuntimeException;
import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.AppSysRuntimeException;
import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.DialectManager;
import gov.brivonia.server.appsys.Dialected;
import gov.brivonia.server.appsys.forms.FormKey;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.opps.OpportunityKeyed;
import gov.brivonia.server.appsys.opps.XFDL22CoverSheet;
import gov.brivonia.server.appsys.opps.XFDL23CoverSheet;
import gov.brivonia.server.appsys.opps.XFDLCoverSheet;
import gov.brivonia.server.appsys.processing.AppSysProcessingException;
import gov.brivonia.server.appsys.processing.AppSysProcessingRuntimeException;
import gov.brivonia.server.pe.nodes.PEFormNode;

import java.util.Iterator;
import java.util.List;

//Represents A single XFDL Application as submitted and iterates over its submitted XFDLForms

class RawXFDLApplication implements Dialected, OpportunityKeyed
{

    private XFDLCoverSheet cover;

    // private XFDLFormNode
    private PEFormNode xfdlFormNode;

    // Dialect of the form node
    private Dialect dialect;

    // Constructor
    public RawXFDLApplication(XFDLCoverSheet cover) throws AppSysProcessingException, AppSysRuntimeException {
	// The dialect comes from the cover's own form node, and the cover is stored only if that
	// lookup succeeds.
	setXFDLFormNode(cover.getPEFormNode());
	this.cover = cover;
    }
    
    private void setXFDLFormNode(PEFormNode formNode) throws AppSysProcessingException{
	 xfdlFormNode = formNode;
         try
         {
           // Both lookup failures are rethrown as AppSysProcessingException, so callers handle a
           // single exception type.
           dialect = DialectManager.getDialect(xfdlFormNode.getVersion());
         }
         catch(UWIException ue)
         {
           throw new AppSysProcessingException("Caught UWIException", ue);
         } catch(IllegalArgumentException iae)
         {
           throw new AppSysProcessingException("Caught IllegalArgumentException: " +
                                               iae.getLocalizedMessage(), iae);
         }
    }

    public RawXFDLApplication(PEFormNode appForm) throws AppSysProcessingException
    {
        setXFDLFormNode(appForm);

        // Only the two dialects below are supported; anything else throws, so cover is never left
        // null once this constructor returns.
        if(dialect.equals(DialectManager.XFDL22_DIALECT))
        {
          cover = new XFDL22CoverSheet(appForm);
        } else if(dialect.equals(DialectManager.XFDL23_DIALECT))
        {
          cover = new XFDL23CoverSheet(appForm);
        } else
        {
          throw new AppSysProcessingException(
          "Found unrecognized Dialect " + dialect +
          ". This should never happen.  You're screwed.");
        }
    }

    private List submittedFormKeys = null;
    public List getSubmittedFormKeys() throws AppSysProcessingException
    {
      // Cached after the first success; a failed lookup leaves the field null, so the next call
      // tries the cover sheet again.
      if(submittedFormKeys == null)
      {
        try
        {
          submittedFormKeys = cover.getSubmittedFormVersionKeys();
        }
        catch(AppSysException e)
        {
          throw new AppSysProcessingException(
              "Unable to determine the SubmittedFormVerison Keys through the CoverSheet: " +
              "Caught AppSysException: " + e.getLocalizedMessage(), e);
        }
      }
      return submittedFormKeys;
    }

    class XFDLFormsIterator implements Iterator
    {
      Iterator keysIterator;

      public XFDLFormsIterator() throws AppSysProcessingException
      {
        // The key list is fetched when the iterator is built, so a cover-sheet failure appears
        // here as a checked exception rather than during iteration.
        keysIterator = getSubmittedFormKeys().iterator();
      }

      public boolean hasNext()
      {
        return keysIterator.hasNext();
      }

      public Object next() throws AppSysProcessingRuntimeException
      {
        // Forms are built one per call, so a bad key only fails when iteration reaches it.
        FormKey fk = (FormKey) keysIterator.next();

        try
        {
          return extractXFDLForm(fk);
        }
        catch(AppSysBadSubFormException e)
        {
          // Bad-subform failures keep a runtime exception type of their own, separate from other
          // processing failures.
          throw new BadSubFormRuntimeException(
              "Bad Subform exception creating an XFDLForm for the submitted form " + fk +
              " caught " + e, e);
        }
        catch(AppSysProcessingException e)
        {
          throw new AppSysProcessingRuntimeException(
              "While creating an XFDLForm for the submitted form " + fk + " caught " + e, e);
        }
      }

      public void remove()
      {
        throw new UnsupportedOperationException("This Iterator implementation doesn't support this method");
      }
    }

    public Iterator getSubmittedXFDLFormsIterator() throws AppSysProcessingException
    {
        return new RawXFDLApplication.XFDLFormsIterator();
    }

    public XFDLForm extractXFDLForm(FormKey formKey)
    throws AppSysProcessingException, AppSysBadSubFormException
    {
      // Every form is built from the whole application form node together with its key, using the
      // class for the application's dialect.
      if(dialect.equals(DialectManager.XFDL22_DIALECT))
      {
        return new XFDL22Form(formKey, xfdlFormNode);
      } else if(dialect.equals(DialectManager.XFDL23_DIALECT))
      {
        return new XFDL23Form(formKey, xfdlFormNode);
      } else
      {
        throw new AppSysProcessingException(
            "Found unrecognized Dialect " + dialect +
            ". This should never happen.  You're screwed.");
      }
    }

    public XFDLCoverSheet getCover()
    {
      return cover;
    }

    public Dialect getDialect()
    {
      return dialect;
    }

    public OpportunityKey getOpportunityKey()
    {
      // Delegates to the cover sheet.
      return cover.getOpportunityKey();
    }

}
