/*
 * Declares a class with no fields or methods of its own.
 */
package gov.brivonia.server.dao.application;

public class ViewPublishedOppDAO {
      						 
   
}
