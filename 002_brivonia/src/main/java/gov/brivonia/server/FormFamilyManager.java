/*
 * Has only a main method that builds one instance; the class holds just a logger.
 */
package gov.brivonia.server;

import org.apache.log4j.Logger;

public class FormFamilyManager {

    private Logger _log = Logger.getLogger(FormFamilyManager.class);

    public static void main(String[] args) {
	new FormFamilyManager();
    }
}
