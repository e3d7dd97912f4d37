/*
 * Builds, and creates on disk, a per-opportunity working folder named "<timestamp>-<oppNumber>"
 * under a synopsis temp root, and creates zip files named "<oppNum>_<timestamp>.zip". The
 * timestamp uses the pattern yyyyMMddHHmmss. The root is read from SystemConfiguration on every
 * call: SYNOPSIS_TEMPDIR if set, otherwise TEMPDIRECTORY plus "synopsis". An instance keeps the
 * opportunity number, the timestamp and its string, and the folder. createAttachmentTempDir must
 * run before getAttachmentDir returns anything but null. The static OppNumberTimestampToFile
 * methods rebuild the same path from getTimestampString and getOppNumber, so a later caller can
 * find the folder without the instance.
 */
package gov.brivonia.apply.ifs.publish;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class SynopsisAttachmentDir
{

   /**
    * The logger's class is resolved once through classForName and cached in
    * synopsisAttachmentDirClass, which is still null when this initializer runs.
    */
   private static Logger _log = Logger.getLogger(SynopsisAttachmentDir.synopsisAttachmentDirClass == null ? (SynopsisAttachmentDir.synopsisAttachmentDirClass = classForName("gov.brivonia.apply.ifs.publish.SynopsisAttachmentDir")) : SynopsisAttachmentDir.synopsisAttachmentDirClass);
   /**
    * Taken from the JVM property, so paths use "/" on Unix and "\" on Windows.
    */
   private static final String DIR_SEPERATOR = System.getProperty("file.separator");
    
    /**
     * Stays null after the one-argument constructor until createAttachmentTempDir fills it;
     * timestampString is always set together with it.
     */
    Date timestamp;
    String oppNumber;
    String timestampString;
    File attDir;


    /**
     * Leaves the timestamp unset, so createAttachmentTempDir will stamp the folder with the time
     * it runs.
     */
    public SynopsisAttachmentDir(String oppNum) {
       oppNumber =oppNum;
    }

    public SynopsisAttachmentDir(String oppNum,Date timeStamp) {
        oppNumber =oppNum;
        timestamp=timeStamp;
        // The hour, minutes and seconds are zero padded, so 09:05:07 renders as "090507".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        timestampString = formatter.format(timestamp);
    }

    /**
     * Builds the path only and touches nothing on disk, e.g. root "/tmp/synopsis", timeStamp "S",
     * oppNum "X1" gives "/tmp/synopsis/S-X1".
     */
    public static File OppNumberTimestampToFile(String oppNum, String timeStamp){
        return new File(getSynopsisTempDir()+
                                DIR_SEPERATOR +
                                timeStamp+
                                "-"+
                                oppNum);
    }

     /**
      * Same folder as the two-argument form, with attachmentsDir appended as one more path level.
      */
     public static File OppNumberTimestampToFile(String oppNum, String timeStamp,String attachmentsDir){
        return new File(getSynopsisTempDir()+
                                DIR_SEPERATOR +
                                timeStamp+
                                "-"+
                                oppNum+
                                DIR_SEPERATOR+
                                attachmentsDir);
    }

    public static String getSynopsisTempDir(){
        String synopsisTempDir=SystemConfiguration.getString("SYNOPSIS_TEMPDIR");
         // This info line is logged on every call, even when SYNOPSIS_TEMPDIR is set and the
         // fallback is not used.
         _log.info("TEMPDIRECTORY="+SystemConfiguration.getString("TEMPDIRECTORY")+DIR_SEPERATOR+"synopsis" );
        if (synopsisTempDir == null || "".equals(synopsisTempDir))
            {
                synopsisTempDir=SystemConfiguration.getString("TEMPDIRECTORY")+DIR_SEPERATOR+"synopsis" ;

        }
        return synopsisTempDir;
    }

    public void createAttachmentTempDir()
    throws IOException
    {
        // Only the one-argument constructor reaches here, so the folder name reflects creation
        // time, not construction time.
        if(timestamp==null){
            timestamp = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            timestampString = formatter.format(timestamp);
        }

        attDir = new File(getSynopsisTempDir()+
                            DIR_SEPERATOR +
                            timestampString+
                            "-"+
                            this.oppNumber);

        // mkdirs also returns false when the folder already exists, so two calls for the same
        // opportunity within one second throw here.
        if (!attDir.mkdirs() ) {
           //The Directory could not be created.
           _log.fatal("Unable to create directory "+attDir.getAbsolutePath() );
           throw new IOException("Unable to create directory "+attDir.getAbsolutePath() );
        }
    }

     /**
      * location must already exist; the name has second resolution, so a second zip for the same
      * oppNum in the same second fails with IOException.
      */
     public static File newZipFile(File location,String oppNum)
    throws  IOException{
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String now = formatter.format(new Date());

        String outFileName=location.getAbsolutePath() +
                            DIR_SEPERATOR+
                            oppNum+
                            "_"+
                            now+
                            ".zip";
        File newZip=new File(outFileName);
        // An existing file with the same name is not reused; createNewFile returns false for it.
        if ( !newZip.createNewFile() ) {
           _log.fatal("Unable to create zip file "+newZip.getAbsolutePath() );
           throw new IOException("Unable to create zip file "+newZip.getAbsolutePath() );
        }
        return newZip;
       }

    /**
     * Returns null until createAttachmentTempDir has succeeded on this instance.
     */
    public File getAttachmentDir()
    throws IOException{
        return attDir;
    }

    public String getTimestampString(){
        return timestampString;
    }

    public String getOppNumber(){
        return oppNumber;
    }

     /**
      * Turns the checked ClassNotFoundException into an Error so it can be called from the static
      * logger initializer.
      */
     static Class classForName(String className)
     {
         try
         {
             return Class.forName(className);
         }
         catch(ClassNotFoundException e)
         {
             throw new NoClassDefFoundError(e.getMessage());
         }
     }

    static Class synopsisAttachmentDirClass;



}
