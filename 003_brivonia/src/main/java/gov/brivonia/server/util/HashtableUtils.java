package gov.brivonia.server.util;

import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.log4j.Logger;

/** 
 * Helper class with hashtable utils
 * For now, just contains method for printing Hashtable
 */
public class HashtableUtils {
    private static Logger logger = Logger.getLogger(HashtableUtils.class);
    /**
     * prints out a collection of key/value pairs from a hashtable
     * @param ht Hashtable containing values to out
     * 
     */
    public static void printHashtable(Hashtable ht) {
        // Entries come in the Hashtable's enumeration order, not in insertion order.
        Enumeration keys = ht.keys();
        String key = null;
        String value = null;

        StringBuffer output = new StringBuffer();

        while (keys.hasMoreElements()) {
            // Keys and values must be Strings; any other type throws ClassCastException here.
            key = (String)keys.nextElement();
            value = (String)ht.get(key);
            output.append(key + " = " + value + "\n");
        }
        // The text is built even when debug logging is off.
        if (logger.isDebugEnabled()) {
            logger.debug(output);
        }        
    }

    public static void main(String[] args) {
    }
}
