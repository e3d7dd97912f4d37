/*
 * Parses a multipart HTTP request and saves each uploaded file part as a temporary file, returning
 * a bean that holds its size, MIME type, temp file and original name. getMultipartList returns the
 * parsed items. processUploadedFile then handles one item at a time and returns null for plain
 * form fields. getWinFileName removes any client path before the name is split into base and
 * extension.
 */
package gov.brivonia.apply.ifs.web;

import com.trw.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.log4j.Logger;

public class FileUploadServlet extends InFlowSuiteServlet {

    private static Logger _log = Logger.getLogger( FileUploadServlet.class );
    
    protected List getMultipartList( final HttpServletRequest aRequest ) throws FileUploadException {

        FileUpload.isMultipartContent(aRequest);

        // Disk Factory will automatically write the incoming uploads to the temp directory
        // based on threshold setting.
        DiskFileUpload upload = new DiskFileUpload();
       
        // set a threshold where the items in upload will be automatically stored to disk
        upload.setSizeThreshold(0);

        List items = upload.parseRequest(aRequest);

        return items;
    }
    
    protected HttpUploadedFileBean processUploadedFile( File tempdir, FileItem item ) throws Exception {

        HttpUploadedFileBean uploadBean = new HttpUploadedFileBean();
        if ( !item.isFormField() ) {
           String name = item.getFieldName();
           String fileName = item.getName();
           String contentType = item.getContentType();
           boolean isInMemory = item.isInMemory();
          
           // Strip any client-side path from the uploaded file name.
           fileName = getWinFileName(new File(fileName));

            int i = fileName.lastIndexOf('.');
            String extension = "";
            // Requiring i > 0 keeps a leading dot as part of the name: "report.pdf" splits into
            // "report" and ".pdf", while ".profile" keeps its whole name and gets no extension.
            if ( i > 0 ) {
                extension = fileName.substring(i);
                fileName = fileName.substring(0,i);
            }
            
            // Now write the file out to the tmp directory
            if ( !tempdir.exists() ) {
                tempdir.mkdir();
            }
            
            File tempFile = null;
            try {
                // File.createTempFile needs a prefix of at least three characters, so short names
                // are padded with dashes: "a" becomes "a--" and "ab" becomes "ab-". The extension
                // is passed as the suffix, so the saved file keeps its type.
                tempFile = File.createTempFile(fileName + (fileName.length() < 2 ? "---".substring(fileName.length()) : "-"), extension, tempdir);
                item.write(tempFile);
            } catch ( IOException ioe ) {
                // tempFile is still null when creation itself failed, so the directory path is
                // logged instead.
                _log.fatal("Failed create temp file " + (tempFile != null ? tempFile : tempdir).getAbsolutePath());
                throw ioe;
            } catch ( FileUploadException fuex ) {
                _log.fatal("Failed to save uploaded file " + tempFile.getAbsolutePath() );
                throw fuex;
            }
            
            uploadBean.setSize(new Long(item.getSize()));
            uploadBean.setMimeType(item.getContentType());
            uploadBean.setTempFile(tempFile);
            if ( !"".equals(extension) ) {
                fileName = fileName + extension;
            }
            uploadBean.setOriginalFileName(fileName);
            return uploadBean;
    
        } else {
            // Skip non-file fields
            return null;
        }
    }

    /**
     * Forward slashes are checked first, and backslashes only when no slash occurs, so
     * "C:\docs\plan.txt" yields "plan.txt".
     */
    protected String getWinFileName( File file ) {
        String fileName = file.getName();
        int index = fileName.lastIndexOf("/");
        if ( index >= 0 ) {
          fileName = fileName.substring(index+1);
        } else {
          index = fileName.lastIndexOf("\\");
          if ( index >= 0 ) {
            fileName = fileName.substring(index+1);
          }
        }
        return fileName;
      }
}
