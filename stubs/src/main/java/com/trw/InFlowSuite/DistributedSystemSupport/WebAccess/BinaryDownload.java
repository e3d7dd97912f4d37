// Stand-in for the InFlowSuite framework (outside code no registry serves): helper for sending files to the
// browser; the callers only create it and stream the data themselves.
package com.trw.InFlowSuite.DistributedSystemSupport.WebAccess;

public class BinaryDownload
{
  public BinaryDownload()
  {
  }
}
