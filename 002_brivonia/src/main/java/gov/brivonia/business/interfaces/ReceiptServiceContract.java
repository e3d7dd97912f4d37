/*
 * Adds no methods to ServicesContract; implementations expose only process(String).
 */
package gov.brivonia.business.interfaces;

public interface ReceiptServiceContract extends ServicesContract {

}
