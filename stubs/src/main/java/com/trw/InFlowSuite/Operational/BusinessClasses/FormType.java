// Stand-in for the InFlowSuite framework (outside code no registry serves): the form files of a submission
// type; file names from SystemConfiguration keys <type>_DEFINITIONFILE and <type>_MAPPINGFILE (below the form directory).
package com.trw.InFlowSuite.Operational.BusinessClasses;

import java.io.Serializable;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

public class FormType implements Serializable
{
  private final String name_;

  public FormType(String name)
  {
    name_ = name;
  }

  public String getString()
  {
    return name_;
  }

  /** The empty form (definition) of the type, relative to the form directory. */
  public String getDefinitionFileName() throws ProcessingException
  {
    String file = SystemConfiguration.getString(name_ + "_DEFINITIONFILE");
    if (file.length() == 0)
    {
      throw new ProcessingException(ErrorType.INITIALIZE_ERROR, "No " + name_ + "_DEFINITIONFILE configured");
    }
    return file;
  }

  /** The field mapping file of the type, relative to the form directory ("" when none). */
  public String getMappingFile()
  {
    return SystemConfiguration.getString(name_ + "_MAPPINGFILE");
  }

  public String toString()
  {
    return name_;
  }
}
