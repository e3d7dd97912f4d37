// Stand-in for the InFlowSuite framework (outside code no registry serves): a virus scanner of received
// files; the implementation class is named by the VIRUS_SCANNER_CLASS setting.
package com.trw.InFlowSuite.DistributedSystemSupport.WebAccess;

import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import java.io.File;

public interface VirusScanner
{
  /** true when the file holds a virus; ProcessingException when it cannot be scanned. */
  boolean isVirusInfected(File target) throws ProcessingException;
}
