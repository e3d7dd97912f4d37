package gov.brivonia.commons.util;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Contains methods to handle DUNS numbers.
 * 
 */
public class DunsUtil {

    private static final transient Logger log = Logger.getLogger(DunsUtil.class.getName());

    private DunsUtil() {
    }

    /**
     * Takes a DUNS and returns a 13 char duns, right-padded with zeros.
     * 
     * @param duns
     * @return DUNS with length 13
     */
    public static String getDuns13(String duns) {

        log.debug("original DUNS: " + duns);

        // Blank input, or input of 13 or more characters, is returned unchanged. Shorter input
        // gets trailing zeros, so a 9-character DUNS gains four "0" characters.
        if (StringUtils.isNotBlank(duns) && (duns.length() < 13)) {
            duns = StringUtils.rightPad(duns, 13, "0");
        }
        log.debug("Returning DUNS: " + duns);
        return duns;

    }

    /**
     * Takes a DUNS and returns a 9 char duns made of its first 9 characters.
     * 
     * @param duns
     * @return DUNS with length 9
     */
    public static String getDuns9(String duns) {

        log.debug("original DUNS: " + duns);

        // Keeps the first nine characters. Blank input is returned as is.
        if (StringUtils.isNotBlank(duns)) {
            duns = StringUtils.left(duns, 9);
        }
        log.debug("Returning DUNS: " + duns);
        return duns;
    }
}
