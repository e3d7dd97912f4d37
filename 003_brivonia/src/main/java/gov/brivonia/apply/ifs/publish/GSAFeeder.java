/*
 * Builds an XML feed that lists file URLs and posts it over HTTP to a search appliance, whose host
 * comes from a resource bundle and whose port and path are fixed. sendNewFeed is the only entry
 * point. It derives a datasource name from the first file's name, builds the feed body with
 * getRequestBodyAsBytes, posts both as form parameters and returns the HTTP status. Every file
 * name must have an extension that is a key in the mimetypes bundle.
 */
package gov.brivonia.apply.ifs.publish;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.DocumentHelper;
import org.dom4j.DocumentType;
import org.dom4j.Element;

public class GSAFeeder {
   
   /**
    * Messages are logged under SearchableSynopsisDataPersister's category, not GSAFeeder's.
    */
   private static Logger log = Logger.getLogger(SearchableSynopsisDataPersister.class);
   /**
    * System properties choose the bundle base names, and the bundled defaults apply when they are
    * unset. A missing bundle fails class initialisation.
    */
   private static ResourceBundle resBundle = ResourceBundle.getBundle(System.getProperty("GOGGLE_SEARCH_HANDLER", "google_search_handler"));
   private static ResourceBundle mtResBundle = ResourceBundle.getBundle(System.getProperty("GOOGLE_SEARCH_MIMETYPES", "mimetypes"));
   /**
    * The date pattern comes from the bundle's date.format key. It is used only to label the built
    * document.
    */
   private static Format formatter = new SimpleDateFormat(resBundle.getString("date.format"));
   public static final String FEEDTYPE_INCREMENTAL = "incremental";
   public static String ACTION_ADD = "add";
   /**
    * This holds the same value as ACTION_ADD, so an update is sent as an add record.
    */
   public static String ACTION_UPDATE = "add";
   public static String ACTION_DELETE = "delete";
   private static final String DATASOURCE_PREFIX = "webgrants";
   
   public static int sendNewFeed(List files, String feedType, String action) {
      String gsaAddress = new StringBuffer()
         .append(resBundle.getString("google.search.appliance.address"))
         .append(":19900/xmlfeed")
         .toString();
      
      PostMethod postMethod = null;
      int statusCode = 0;
      try {
         postMethod = new PostMethod(gsaAddress);
         String fingerPrint = getFingerPrints(files);
         // The datasource parameter is the derived fingerprint, while the XML header always says
         // "web".
         postMethod.setParameter("datasource", fingerPrint);
         postMethod.setParameter("feedtype", feedType);
         postMethod.setParameter("data", getRequestBodyAsBytes(files, feedType, action));
         HttpClient httpclient = new HttpClient();
         statusCode =  httpclient.executeMethod(postMethod);
         // A non-200 reply does not throw. It is logged and its status is returned to the caller.
         if (statusCode != HttpStatus.SC_OK) {
            log.error(new StringBuffer().append("GSA was sent a feed and the response is FAILURE: ").append(postMethod.getStatusLine()).toString());
         } else {
            // Success is also logged at error level, so it appears even when only errors are
            // enabled.
            log.error(new StringBuffer()
               .append("GSA was sent a feed for file [").append(getFileName(files)).append("].")
               .append(" finger print [").append(fingerPrint).append("].")
               .append(" GSA response->:").append(statusCode)
               .toString());
         }
         if (log.isDebugEnabled()) {
            byte[] responseBody = postMethod.getResponseBody();
            log.debug(new String(responseBody));
         }
      } catch (Exception e) {
         // Any failure, including an empty list or an unknown extension, becomes an unchecked
         // IllegalStateException. It carries only the message, and the original cause is dropped.
         throw new IllegalStateException(e.getMessage());
      } finally {
         if (postMethod != null) {
            // This releases the pooled connection whether the post succeeded or threw.
            postMethod.releaseConnection();
         }
      }
      return statusCode;
   }
    
   private static String getFingerPrints(List files) {
      String fullURL = getFileName(files);
      int lastSlash = fullURL.lastIndexOf("/");
      int dotSlash = fullURL.lastIndexOf(".");
      return new StringBuffer()
         .append(DATASOURCE_PREFIX)
         .append(fullURL.substring(lastSlash+1, dotSlash).replaceAll("-", "X").toLowerCase())
         .toString();
   }
   
   private static String getFileName(List files) {
      // Only the first element is used. An empty list throws NoSuchElementException.
      return (String) files.iterator().next();
   }
   
   /**
    * Sums the String hash codes of all names in a long and returns it in hex. For example, "a"
    * (97) plus "b" (98) is 195, which gives "c3".
    */
   private static String getHashCode(List files) {
      long hc = 0L;
      for (Iterator iterator = files.iterator(); iterator.hasNext();) {
         String fileName = (String) iterator.next();
         hc += fileName.hashCode();
      }
      return Long.toHexString(hc);
   }
   
   private static String getRequestBodyAsBytes(List files, String feedtype, 
                                               String action) throws URIException {
            
      /*
       * create xml sent to GSA
       */
      Document document = DocumentHelper.createDocument();
      document.setName(new StringBuffer()
         .append("gsa-feed-")
         .append(getFingerPrints(files)).append("-")
         .append(formatter.format(new Date()))
         .toString());
      
      // Declares the gsafeed public DTD id with a single-space system id.
      DocumentType docType = DocumentFactory.getInstance().createDocType("gsafeed", "-//Google//DTD GSA Feeds//EN", " ");
      document.setDocType(docType);
      Element root = document.addElement("gsafeed");
      document.setRootElement(root);
               
      Element head = root.addElement("header");
      // Each file becomes one record under a single group, all sharing the same action.
      head.addElement("datasource").addText("web");
      head.addElement("feedtype").addText(feedtype);
      Element group = root.addElement("group");
      
      for (Iterator iterator = files.iterator(); iterator.hasNext();) {
         String fileName = (String)iterator.next();
         // The extension is the text after the last dot, so "report.pdf" gives "pdf". A name with
         // no dot uses the whole name as the key. An unknown key makes getString throw
         // MissingResourceException.
         String fileExt = fileName.substring(fileName.lastIndexOf(".")  +1);
         group.addElement("record")
            .addAttribute("url", fileName)
            .addAttribute("mimetype", mtResBundle.getString(fileExt))
            .addAttribute("action", action);   
      }
      
      return document.asXML();
   }
}
