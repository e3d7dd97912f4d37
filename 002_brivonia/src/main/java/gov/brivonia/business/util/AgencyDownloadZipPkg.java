package gov.brivonia.business.util;

import gov.brivonia.commons.CommonsGlobals;
import gov.brivonia.commons.bizobj.ZipFileEntry;
import gov.brivonia.commons.bizobj.ZipPkg;
import gov.brivonia.commons.util.ZipUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class is to generate the agency download zip package.
 */
public class AgencyDownloadZipPkg extends ZipPkg {

   /** logger for this package. */
   private static Logger log = Logger.getLogger(AgencyDownloadZipPkg.class);

   static String RECEIPT_DIR = CommonsGlobals.RECEIPT_TEMP_DIR + File.separator;

   /**
    * Instantiates an AgencyDownloadZipPkg.
    * @param processids
    * @param fileName
    * @param fileLocation
    */
   public AgencyDownloadZipPkg(List<String> processids,String fileName,String fileLocation) {
	   super.zipEntries = new ArrayList<ZipFileEntry>();
	   if(processids.size() > 0) { //Add only if there is at least one record.
		   Date now = new Date();
		   SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddkmms");
		   setZipDir(fileLocation);
		   setZipFilename(fileName);
		   ZipFileEntry zipEntry = null;
		   for(int i=0;i<processids.size();i++){ //Add each processed package.
		        String processid = processids.get(i);
		        zipEntry = new ZipFileEntry("AgencyApplicationDownload.zip",RECEIPT_DIR + processid);
		        System.out.println("File Name :"+RECEIPT_DIR + processid);
		        zipEntry.setZipEntryFilename(processid+".zip");
		        addZipEntry(zipEntry);
		   }
		   ZipUtil.createZipToDisk(this, false);
	   }
   }

   /**
    * Get the manifest as byte array. For agency download we don't have a manifest.
    * @return null
    */
   public byte[] getManifestBytes() throws Exception {
       return null;
   };

   /** Add the file to zip entry.
    * 
    * @param ze
    * @return
    */
   public boolean addZipEntry(ZipFileEntry ze) {
      return super.zipEntries.add(ze);
   }

   /**
    * Get zip entry list.
    * 
    * @return
    */
   public List<ZipFileEntry> getZipEntries() {
      return super.zipEntries;
   }

}
