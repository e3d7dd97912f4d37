package gov.brivonia.server.vscan;

import com.trw.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import java.io.BufferedReader;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Gets the scan result by reading command output. Subclasses choose the source and how it is
 * parsed.
 */
public abstract class CommandLineOutputVScanner extends CommandLineVScanner {

	static Class cachedClass; private static Logger _log = Logger.getLogger(cachedClass==null?cachedClass=loadClass("gov.brivonia.server.vscan.CommandLineOutputVScanner"):cachedClass);
	 
	  
	  
	  /**
	   * Final so subclasses can only change the two steps below, not their order. An IOException
	   * while reading becomes a ProcessingException.
	   */
	  final boolean handleScanProcess(Process scanProcess) throws ProcessingException {
		    
		  
		 
		    BufferedReader scanOutReader=getProcessOutputReader(scanProcess);
		  
		    try {
		
				return readCommandOutput(scanOutReader);
			} catch (IOException e) {
				_log.warn("Caught IOException ("+e.getLocalizedMessage()+") while reading command output",e);
				
			
		      throw new ProcessingException(ErrorType.VIRUSDETECT,"VirusScanner: IsVirusInfected: Cannot execute virus scan (Interrupt error)");
			}
		   
		  }
	  
	  
	  /** Sub Classes can use the process output or an output file for the command output
	   * 
	   * <p>Typically the use of the output file works in one of two ways:</p>
<ul>
<li>The output file is a temporary file. The creation of a file with this name serves as the signal that the operation was complete.</li>
<li>The output file is named consistently and its contents are updated upon completion. One could follow the TimeStamp of the file as an
indication of completion.</li>
</ul>

These methods may not be 100% reliable as the virus scanning application may be doing its best to create a fresh output file while
an existing one is being read.  To handle this possiblity one may want to add a retry to the normal Open Action that
will try a few times to open and wait a short time between tries. 	  */

	  abstract BufferedReader getProcessOutputReader(Process scanProcess) throws ProcessingException ;

	
	  
	   /**
	    * Returns true when the output shows an infection. It may throw ProcessingException for an
	    * output that shows an error.
	    */
	   abstract boolean readCommandOutput(BufferedReader scanOutReader) throws ProcessingException, IOException;
	  
	  /**
	   * Each class declares its own cachedClass and loadClass, hiding the superclass ones, so
	   * every logger is named after its own class.
	   */
	  static Class loadClass(String className) {
		  	try {
		  	   return Class.forName( className );
		  	} catch ( ClassNotFoundException e ) {
		  	   throw new NoClassDefFoundError( e.getMessage() );
		  	}
		   }

	 
	  
	    	
	  }
