package gov.brivonia.web;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

public class XFDPackager {
	 private static Logger logger = Logger.getLogger(XFDPackager.class);
	/**
	 * A simple pipe that writes the input stream to the output stream.
	 * @param in the input stream.
	 * @param out the output stream.
	 */
	
	 public static void write( InputStream in, OutputStream out ){
		try {
			IOUtils.copy(in, out);
		} catch (IOException e) {
			if(logger.isDebugEnabled())
				logger.debug("IOException: " + e.getMessage() );
		}		 
	}
  
	/**
	 * Writes the XFD header.
	 * @param in the input stream of the XFD header.
	 * @param out the output stream.
	 */
	 public static void writeHeader( InputStream in, OutputStream out ){
		write(in, out);
	}
	 

	
	/**
	 * Writes the contents of each XFD form file to the output stream.
	 * @param forms the file names of the forms to be included in this package.
	 * @param out the output stream.
	 */
	 public static void  doWriteXFD(  String [] forms, OutputStream out) throws IOException {

		for ( int i = 0 ; i < forms.length; i++  ){
			String formName = (String)forms[i];
			File inputFile = new File(formName);
			 FileInputStream in = new FileInputStream(inputFile);
			IOUtils.copy(in, out);
			in.close();
		}
		 
	 }  
  
	/**
	 * Writes the trailer for this document.
	 * @param in the input stream of the trailer.
	 * @param out the output stream.
	 */
	 public static void writeTrailer( InputStream in, OutputStream out ){
		write(in, out);
	}

	
}
