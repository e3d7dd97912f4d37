package gov.brivonia.business.util;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.service.SpringServiceLocator;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;

/**
 * Provides a convenient way to obtain Receipt IDs
 */
public class ReceiptID {
  /**
   * Both the template and the sequence name are fixed once, when the class loads.
   */
  private static JdbcTemplate jt = (JdbcTemplate) SpringServiceLocator.get( "jdbcTemplate" );
  private static final Logger log = Logger.getLogger( ReceiptID.class.getName() );
  final static String SEQUENCENAME = gov.brivonia.commons.bizobj.SystemConfiguration.getString( "SCOPE_ID_SEQUENCE_NAME" );
  static int defaultCount = 0;
  String id = null;

  private ReceiptID( String id ) {
    this.id = id;
  }

  @Override
  public String toString() {
    return id;
  }

  /**
   * Factory Method to create a ReceiptID from a String. This should only be used by handlers to
   * manufacture ReceiptIDs on the fly. The ReceiptID class should generally be responsible for
   * developing names for the ReceiptIDs
   * 
   * @param in
   *          a String representing the Receipt ID
   * @return a ReceiptID wrapping the String provided
   */
  public static ReceiptID fromString( String in ) {
    return new ReceiptID( in );
  }

  /**
   * Factory Method to create a ReceiptID from a Scope. It employs the database sequence named by
   * the <code>SCOPE_ID_SEQUENCE_NAME</code> configuration value in order to get successive
   * integers for each creation of a ScopeID
   * 
   * @param scope
   *          the scope prefix of the Receipt ID
   * @return a ReceiptID made of the scope followed by the zero-padded sequence value
   */
  public static ReceiptID fromScope( String scope )
    throws GrantsBusinessException
  {
    log.debug( "getScopeID(String) - Enter" );

    ResultSet rs = null;
    // defaultCount is never returned, because every failure below rethrows.
    int currentCount = defaultCount;
    try {
      String query = "select " + SEQUENCENAME + ".nextVal from dual";
      // An empty result yields null, and unboxing it throws inside this try, so it also ends as
      // GrantsBusinessException.
      currentCount = (Integer) jt.query( query, new ResultSetExtractor() {
        @Override
        public Object extractData( ResultSet rs )
          throws SQLException {
          if ( rs.next() ) {
            return rs.getInt( 1 );
          }
          else {
            return null;
          }

        }
      } );

    }

    catch ( Exception e ) {
      log.error( "Could not create ResultSet,  returning default", e );
      throw new GrantsBusinessException( "Cannot Obtain Receipt ID for submission" + e );

    }
    log.debug( "getScopeID(String) - Exit" );
    // Builds the pattern "%08d".
    String format = String.format( "%%0%dd", 8 );
    // Zero-pads to 8 digits, so scope "AB" with 42 gives "AB00000042". Values longer than 8 digits
    // are kept whole.
    String count = String.format( format, currentCount );

    return new ReceiptID( scope + count );
  }

}
