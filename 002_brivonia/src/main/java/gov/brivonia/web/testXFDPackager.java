/*
 * Assembles a package file, temp.txt, from files in the working directory. The header file goes
 * first, then each form file in list order, then the trailer, all through XFDPackager.
 * try-with-resources closes each stream. An IOException, such as a missing file, is logged and
 * ends main, which skips any steps still to come.
 */
package gov.brivonia.web;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.log4j.Logger;

public class testXFDPackager {
	 private static Logger logger = Logger.getLogger(testXFDPackager.class);

	public static void main(String[] args) {
		// Array order is the order the forms appear in the output.
		String [] forms  = 
		{ 
			"424B-Page1.xfd" , 
			"424B-Page2.xfd",
			"Affidavit.xfd" , 
			"Budget.xfd", 
			"Program.xfd", 
			"SF424A-Page1.xfd", 
			"SF424A-Page2.xfd" ,
			"SF424C.xfd" , 
			"Sf424D.xfd" , 
			"Standard Form 424.xfd" ,
			"Submission.xfd" 
		};

		File outputFile = new File("temp.txt");
		try (OutputStream out = new FileOutputStream(outputFile )) {
		
			File inputFile = new File("XFDHeaderCode.txt");
			try (FileInputStream in = new FileInputStream(inputFile )) {
			XFDPackager.writeHeader(in, out);
			}

			// A missing form file throws here, so neither the trailer nor any later form is
			// written.
			XFDPackager.doWriteXFD( forms, out );
			File trailerFile = new File("Trailer.txt");
			try (FileInputStream trailerIn = new FileInputStream(trailerFile )) {
			XFDPackager.writeTrailer(trailerIn, out);
			}

		} catch (IOException ioe) {
			logger.error("IOException: " + ioe.getMessage(), ioe );
		}

	}

}
