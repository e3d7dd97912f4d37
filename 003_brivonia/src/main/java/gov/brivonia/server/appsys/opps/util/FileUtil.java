package gov.brivonia.server.appsys.opps.util;

/**
 * The file helpers of gov.brivonia.business.util.FileUtil (reading a file as a String,
 * an InputStream into a byte[], writing bytes to disk), under the name the
 * opportunity classes use.
 */
public class FileUtil extends gov.brivonia.business.util.FileUtil {
}
