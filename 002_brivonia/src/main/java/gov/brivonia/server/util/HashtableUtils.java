package gov.brivonia.server.util;

import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.log4j.Logger;

public class HashtableUtils {
	private static Logger logger = Logger.getLogger(HashtableUtils.class);

	/**
	 * Print out the name/value pairs for the passed hashtable.
	 *
	 * @param ht
	 */
	public static void printHashtable(Hashtable ht){
		Enumeration enum1 = ht.keys();
		StringBuffer output = new StringBuffer();
		String key = null;
		String value = null;

		while(enum1.hasMoreElements()){
		  // Keys and values are cast to String, so a table holding other types throws
		  // ClassCastException.
		  key = (String)enum1.nextElement();
		  value = (String)ht.get(key);
		  output.append(key + " = " + value+ "\n");
		}

		// The text is built even when debug logging is off.
		if (logger.isDebugEnabled())
		  logger.debug(output);
	}

	/**
	 * @param args the command line arguments
	 */
	public static void main(String[] args) {
	}

}
