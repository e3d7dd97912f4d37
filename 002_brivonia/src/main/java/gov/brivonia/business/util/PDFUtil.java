/*
 * Checks whether a PDF file looks fully written by searching at most its last 512 bytes for the
 * "%%EOF" marker; isCompletedPDF reads those bytes and hasEOF searches them as text.
 */
package gov.brivonia.business.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class PDFUtil {

  public static boolean hasEOF( String last1024BytesofPDF ) {
    if ( last1024BytesofPDF == null ) {
      throw new RuntimeException( "Last 1024 Bytes of PDF cannot be null" );
    }

    int i = last1024BytesofPDF.indexOf( "%%EOF" );

    if ( i != -1 ) {
      return true;
    }
    else {
      return false;
    }
  }

  public static boolean isCompletedPDF( File f ) throws IOException {
    RandomAccessFile raf = new RandomAccessFile( f, "r" );
    long len = f.length();

    if ( len > 512 ) {
      len = len - 512;
    }

    // A 2000-byte file seeks to 1488 and reads 512 bytes; a 300-byte file seeks to 0 and reads all
    // 300.
    raf.seek( f.length() > 512 ? len : 0 );

    // read into a byte buffer

    byte[] buff = null;

    if ( f.length() > 512 ) {
      buff = new byte[512];
    }
    else {
      buff = new byte[(int) len];
    }

    raf.readFully( buff );

    if ( raf != null ) {
      raf.close();
    }

    return hasEOF( new String( buff ) );
  }
}
