/*
 * Builds and checks file locations under the synopsis temp directory. These are per-opportunity
 * folders named '<yyyyMMddHHmmss>-<oppNumber>', files inside those folders, and timestamped zip
 * files. Every path goes through requireWithin, which compares canonical paths and throws
 * IllegalArgumentException when the result would fall outside its base. An instance fixes an
 * opportunity number and optionally a timestamp, and createAttachmentTempDir must run before
 * getAttachmentDir returns anything but null.
 */
package gov.brivonia.apply.ifs.publish;

import gov.brivonia.commons.bizobj.SystemConfiguration;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * SynopsisAttachmentDir
 * Helper class to manage initializing and processing the temp directory for
 * the attachments
 */
public class SynopsisAttachmentDir {

    private static Logger _log = Logger.getLogger(SynopsisAttachmentDir.class);

    private static final String DIR_SEPERATOR = System.getProperty("file.separator");

    /**
     * Null until the constructor receives one or createAttachmentTempDir sets it; timestampString
     * is kept in step with it.
     */
    Date timestamp;

    String oppNumber;

    String timestampString;

    File attDir;

    public SynopsisAttachmentDir(String oppNumber) {
        this.oppNumber = oppNumber;
    }

    public SynopsisAttachmentDir(String oppNumber, Date timestamp) {
        this.oppNumber = oppNumber;
        this.timestamp = timestamp;

        // The hour, minutes and seconds are zero padded, so 09:05:07 renders as "090507".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        timestampString = formatter.format(this.timestamp);
    }

    public static File OppNumberTimestampToFile(String oppNumber, String timestamp ) {

        // For opportunity 'ABC-1' and timestamp string T, this resolves to <temp>/T-ABC-1. An
        // oppNumber such as 'x/../../y' canonicalises to outside the temp directory and is
        // rejected.
        File attDir = new File( getSynopsisTempDir() + DIR_SEPERATOR + timestamp + "-" + oppNumber );
        return requireWithin(new File(getSynopsisTempDir()), attDir);
    }

    public static File OppNumberTimestampToFile(String oppNumber, String timestamp , String file) {

        // The folder is checked against the temp directory first, then the file against that
        // folder. A file name like '../other', which leaves the opportunity folder but stays under
        // the temp directory, is therefore still rejected.
        File oppDir = OppNumberTimestampToFile(oppNumber, timestamp);
        File attDir = new File( getSynopsisTempDir() + DIR_SEPERATOR + timestamp + "-" + oppNumber + DIR_SEPERATOR + file);
        return requireWithin(oppDir, attDir);
    }

    private static File requireWithin(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // The added separator stops a sibling such as /tmp/synopsis2 from passing as inside
            // /tmp/synopsis; the base path itself is accepted.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
                throw new IllegalArgumentException("Path " + file.getPath() + " is outside of " + basePath);
            }
        } catch (IOException e) {
            // Canonicalisation failures are reported as IllegalArgumentException carrying only the
            // message.
            throw new IllegalArgumentException(e.getMessage());
        }
        return file;
    }

    public static String getSynopsisTempDir() {
        String synopsisTempDir = SystemConfiguration.getString("SYNOPSIS_TEMPDIR");
        _log.info("TEMPDIRECTORY=" + SystemConfiguration.getString("TEMPDIRECTORY") + DIR_SEPERATOR + "synopsis");
        // SYNOPSIS_TEMPDIR is used when non-empty; otherwise the synopsis folder under
        // TEMPDIRECTORY is used. Both are re-read on every call.
        if(synopsisTempDir == null || "".equals(synopsisTempDir)) {
            synopsisTempDir = SystemConfiguration.getString("TEMPDIRECTORY") + DIR_SEPERATOR + "synopsis";
        }
        
        return synopsisTempDir;
    }

    public void createAttachmentTempDir() throws IOException {
        if(timestamp == null) {
            timestamp = new Date();

            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            timestampString = formatter.format(timestamp);
        }

        attDir = requireWithin(new File(getSynopsisTempDir()),
                new File( getSynopsisTempDir() + DIR_SEPERATOR + timestampString + "" + "-" + oppNumber ));
        // mkdirs returns false when the folder already exists, so a second call for the same
        // timestamp and opportunity fails with IOException.
        if (!attDir.mkdirs()) {
            _log.fatal("Unable to create directory " + attDir.getAbsolutePath() );
            throw new IOException("Unable to create directory " + attDir.getAbsolutePath() );
        }
    }

    public static File newZipFile(File location, String oppNumber) throws IOException {
    	SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        // The timestamp has second resolution, so two zips for the same opportunity within one
        // second get the same name. createNewFile then leaves the existing file in place, and that
        // file still passes the isFile check.
        String now = formatter.format(new Date());
        	
        String outFileName = location.getAbsolutePath() + DIR_SEPERATOR + oppNumber+ "_" + now + ".zip";

        File newZip = requireWithin(location, new File( outFileName ));
        newZip.createNewFile();

        if (!newZip.isFile()) {
            _log.fatal("Unable to create zip file " + newZip.getAbsolutePath() );
            throw new IOException("Unable to create zip file " + newZip.getAbsolutePath() );
        }

      return newZip;
    }

    public File getAttachmentDir() throws IOException {
        return attDir;
    }

    public String getTimestampString() {
        return timestampString;
    }

    public String getOppNumber() {
        return oppNumber;
    }

}
