package gov.brivonia.business.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * GrantsPDFUtil Class
 * This class is a helper to provide common methods for generating PDF.
 */
public class GrantsPDFUtil {

    
    /**
     * Default Constructor
     */
    public GrantsPDFUtil () {
        
        
    }
    
    
    /**
     * Read from input stream and write to the output stream
     *
     */
    
    public static void streamCopy(InputStream in, OutputStream out) throws IOException
    {
      // do the streaming    
      byte[] buff = new byte[4096];
      // Copies in 4096-byte chunks until read returns -1. Neither stream is flushed or closed
      // here, so the caller owns both.
      int numCharRead = in.read(buff);
      while(numCharRead!=-1)
      {
         out.write(buff,0,numCharRead);
         numCharRead = in.read(buff);
      }
        
    }
    
}
