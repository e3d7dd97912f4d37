// Stand-in for the InFlowSuite framework (outside code no registry serves): an XFDReader that also changes
// the form through the PureEdge API (field values, options, new cells) and writes it out.
package com.trw.InFlowSuite.DataManagement.XMLParsing;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import java.io.OutputStream;

public class XFDReaderWriter extends XFDReader
{
  public XFDReaderWriter()
  {
  }

  /** Works on the given form from now on. */
  public void setTheForm(FormNodeP form) throws ProcessingException
  {
    form_ = form;
  }

  /** Sets the value of the item at page.item. */
  public void putLiteral(String itemReference, String value) throws ProcessingException
  {
    putOptionLiteral(itemReference + ".value", value);
  }

  /** Sets the literal at the option reference (page.item.option). */
  public void putOptionLiteral(String reference, String value) throws ProcessingException
  {
    try
    {
      form().setLiteralByRefEx(null, reference, 0, null, null, value);
    }
    catch (UWIException e)
    {
      throw failure("set " + reference, e);
    }
  }

  /** The group option of the cell at page.item; null when there is none. */
  public FormNodeP getCellGroup(String itemReference) throws ProcessingException
  {
    try
    {
      return form().dereferenceEx(null, itemReference + ".group", 0, OPTION, null);
    }
    catch (UWIException e)
    {
      throw failure("look up " + itemReference, e);
    }
  }

  /** Adds a cell with the given sid in the given group to the page. */
  public FormNodeP createCell(String pageSid, String cellSid, String cellGroup) throws ProcessingException
  {
    try
    {
      FormNodeP page = form().dereferenceEx(null, pageSid, 0, PAGE, null);
      if (page == null)
      {
        throw new ProcessingException("No page " + pageSid + " in the form");
      }
      return page.createCell(cellSid, cellGroup);
    }
    catch (UWIException e)
    {
      throw failure("create the cell " + pageSid + "." + cellSid, e);
    }
  }

  /** Writes the form to the stream. */
  public void saveForm(OutputStream out) throws ProcessingException
  {
    try
    {
      form().writeForm(out, null, 0);
    }
    catch (UWIException e)
    {
      throw failure("write the form", e);
    }
  }
}
