package gov.brivonia.business.util;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.server.util.LdapUtils;

import org.apache.log4j.Logger;

/**
 * Utility class for removing a user from the LDAP directory
 * 
 * args[0] = configuration file used to indicate where the LDAP directory resides. args[1] =
 * the user to remove.
 */
public class RemoveLdapUserUtility {

  private static final Logger log = Logger.getLogger( LdapUtils.class.getName() );

  /**
   * args[0] is the configuration file and args[1] the user to remove. Missing arguments throw.
   */
  public static void main( String... args ) {

    gov.brivonia.commons.bizobj.SystemConfiguration.setDEFAULT_SYS_CONFIG( args[ 0 ] );
    try {
      LdapUtils.removeUser( args[ 1 ] );

      log.info( "Removed user: " + args[ 1 ] );
    }

    catch ( GrantsBusinessException e ) {

      // Failure is logged with its cause and the tool exits with a non-zero status.
      log.error( "Failed to remove user: " + args[ 1 ], e );
      System.exit( 1 );
    }

  }
}
