// Stand-in for the InFlowSuite framework (outside code no registry serves): a plain virus scanner that finds
// the EICAR anti-virus test signature in a file (a stand-in for a real scanner product).
package com.trw.InFlowSuite.DistributedSystemSupport.WebAccess;

import com.trw.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

public class SignatureVirusScanner implements VirusScanner
{
  private static final Logger _log = Logger.getLogger(SignatureVirusScanner.class);

  /** The EICAR test file text, joined at run time so neither this source nor its class file holds it whole. */
  private static final String SIGNATURE =
    new StringBuffer("X5O!P%@AP[4\\PZX54(P^)7CC)7}$").append("EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*").toString();

  public boolean isVirusInfected(File target) throws ProcessingException
  {
    if (!target.isFile() || !target.canRead())
    {
      throw new ProcessingException(ErrorType.VIRUSDETECT, "VirusScanner: cannot read " + target.getAbsolutePath());
    }
    try
    {
      InputStream in = new FileInputStream(target);
      ByteArrayOutputStream content = new ByteArrayOutputStream();
      try
      {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0)
        {
          content.write(buffer, 0, n);
        }
      }
      finally
      {
        in.close();
      }
      boolean infected = new String(content.toByteArray(), "ISO-8859-1").indexOf(SIGNATURE) >= 0;
      if (infected)
      {
        _log.warn("Virus test signature found in " + target.getAbsolutePath());
      }
      return infected;
    }
    catch (IOException e)
    {
      throw new ProcessingException(ErrorType.VIRUSDETECT, "VirusScanner: cannot scan " + target.getAbsolutePath() + ": " + e.getMessage());
    }
  }
}
