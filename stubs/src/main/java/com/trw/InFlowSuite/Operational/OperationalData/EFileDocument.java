// Stand-in for the InFlowSuite framework (outside code no registry serves): one document of a submission
// (name, content, form type, the name of the document it is attached to; "" = top level).
package com.trw.InFlowSuite.Operational.OperationalData;

import java.io.Serializable;

import com.trw.InFlowSuite.Operational.BusinessClasses.FormType;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;

public class EFileDocument implements Serializable
{
  protected String name_;
  protected byte[] content_;
  protected String formType_ = "";
  protected String parent_ = "";

  public EFileDocument(String name, byte[] content)
  {
    name_ = name;
    content_ = content;
  }

  public EFileDocument(String name, byte[] content, String formType, String parent)
  {
    this(name, content);
    formType_ = (formType == null) ? "" : formType;
    parent_ = (parent == null) ? "" : parent;
  }

  public String getName()
  {
    return name_;
  }

  public void setName(String name)
  {
    name_ = name;
  }

  /** The content, or null when the document has none. */
  public byte[] getContent() throws ProcessingException
  {
    return content_;
  }

  public FormType getFormType()
  {
    return new FormType(formType_);
  }

  /** The name of the document this one is attached to; "" for a top-level document. */
  public String getParent()
  {
    return parent_;
  }

  /** true for a form with fields (a definition document), false for a plain file. */
  public boolean isStructured()
  {
    return false;
  }

  public String toString()
  {
    return name_;
  }
}
