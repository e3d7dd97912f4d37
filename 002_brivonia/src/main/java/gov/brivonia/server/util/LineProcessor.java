/*
 * Callback that receives the parsed values of each non-empty CSV line.
 */
package gov.brivonia.server.util;

public interface LineProcessor {
	void processValues(String[] values);
}
