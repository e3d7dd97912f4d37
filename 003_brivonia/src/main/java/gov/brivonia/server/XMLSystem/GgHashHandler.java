package gov.brivonia.server.XMLSystem;

import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Hex-encoded message digests of raw bytes or of serialized JDOM elements.
 */
public class GgHashHandler
{
  private static Logger _log = Logger.getLogger(GgHashHandler.class);

  private GgHashHandler()
  {
  }

  public static String getDefaultHashAlgorithm()
  {
    // "SHA" is the standard MessageDigest name for SHA-1.
    return "SHA";
  }

  /**
   * A new digest is made on every call, so concurrent callers share no state. SHA-1 gives 20
   * bytes, returned as 40 lowercase hex characters.
   */
  public static String hashBytes( String algorithm, byte[] bytes )
      throws ProcessingException
  {
    MessageDigest md;
    try {
      md = MessageDigest.getInstance( algorithm );
    } catch( NoSuchAlgorithmException e ) {
      _log.fatal(
          "No such Hash Algorithm: " + algorithm + " is supported: "
          + e.getLocalizedMessage(), e );
      throw new ProcessingException(
          "No such Hash Algorithm: " + algorithm + " is supported: "
          + e.getLocalizedMessage() );
    }

    md.update( bytes );

    byte[] hashVal = md.digest();
    return toHexString( hashVal );
  }

  /**
   * Applies the SHA-1 hash algorithm to the byte array parameter
   */
  public static String hashBytes( byte[] bytes )
      throws ProcessingException
  {
    return hashBytes( getDefaultHashAlgorithm(), bytes );
  }

  /**
   * Computes the hash value of a given list of <code>Element</code>s, using
   * the SHA-1 algorithm implemented by the standard java MessageDigest.
   */
  public static String hashElementList( List elementList )
      throws ProcessingException
  {
    return hashElementList( getDefaultHashAlgorithm(), elementList );
  }

  /**
   * Computes the hash value of a given list of <code>Element</code>s, using
   * the specified algorithm implemented by the standard java MessageDigest.
   *
   * The elements are serialized with GgXMLOutputHandler.outputXMLtoStream
   * before hashing.
   */
  public static String hashElementList( String algorithm, List elementList )
      throws ProcessingException
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();

    // Serializations are concatenated in list order, so reordering the list changes the hash. An
    // empty list hashes zero bytes.
    for( Iterator fi = elementList.iterator(); fi.hasNext(); ) {
      GgXMLOutputHandler.outputXMLtoStream( (Element)fi.next(), baos );
    }

    return hashBytes( algorithm, baos.toByteArray() );
  }

  /**
   * Convert an array of bytes into a string of hex digits. Each byte is
   * converted into a 2 digit hex value.
   * E.g. if the first byte contained +10 this would be converted into "0a"
   * (hex notation of +10)
   * @param bytes    the array containing the bytes to be converted.
   * @return         the hex representation string.
   */
  public static String toHexString( byte[] bytes )
  {
    StringBuffer hexString = new StringBuffer();
    for( int j = 0; j < bytes.length; j++ ) {
      // The mask stops sign extension: byte -1 would otherwise give "ffffffff" instead of "ff".
      // Values below 16 come back as a single digit and get a leading zero, so 10 becomes "0a".
      String hex = Integer.toHexString( 0xFF & bytes[j] );
      if( hex.length() == 1 ) {
        hexString.append( "0" + hex );
      } else {
        hexString.append( hex );
      }
    }
    return hexString.toString();
  }

}
