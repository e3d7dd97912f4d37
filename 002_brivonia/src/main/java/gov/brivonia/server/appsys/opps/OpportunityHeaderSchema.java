/*
 * Empty class with no fields or methods.
 */
package gov.brivonia.server.appsys.opps;

public class OpportunityHeaderSchema {
}
