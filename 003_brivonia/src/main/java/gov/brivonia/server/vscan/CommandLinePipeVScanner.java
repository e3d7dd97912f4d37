/*
 * Supplies the scan verdict as the scanner's standard output, read through a pipe.
 * getProcessOutputReader wraps the process output in a reader and hands it to readCommandOutput
 * only once it reports ready.
 */
package gov.brivonia.server.vscan;

import com.trw.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

public abstract class CommandLinePipeVScanner extends CommandLineOutputVScanner {

	static Class cachedClass; private static Logger _log = Logger.getLogger(cachedClass==null?cachedClass=loadClass("gov.brivonia.server.vscan.CommandLinePipeVScanner"):cachedClass);
	
	@Override
	BufferedReader getProcessOutputReader(Process scanProcess)
			throws ProcessingException {
		BufferedReader scanOutReader = new BufferedReader(new InputStreamReader( scanProcess.getInputStream()));
	    boolean outReady=false;
	    int tries=1;
	    // Up to getRetries() checks with a pause after each failed one; 10 retries at 500 ms wait
	    // about 5 s. A count of 0 or less still gives one check.
	    do{
	    	try{
	    		 outReady=scanOutReader.ready();
	    	}catch(IOException ioe) {
	    		// An IOException from ready() leaves outReady false, so it counts as one failed
	    		// try.
	    		if ( _log.isDebugEnabled() )
		            _log.debug("Scan Process not ready on try "+tries+": Caught IOException "+ioe.getLocalizedMessage()+" pausing for "+getPauseTime()+" ms",ioe);
	    	}
	    	if (!outReady) {
	    		tries++;
	    		pause();
	    	}
	    		 
	    }while((tries<=getRetries())&&(!outReady));
	    
	    if (!outReady){//go through a few times then give up
			_log.warn("Process output reader ready after "+getRetries()+" attempts (with "+getPauseTime()+" ms between each).");
		      throw new ProcessingException(ErrorType.VIRUSDETECT,"VirusScanner: IsVirusInfected: Cannot read virus scan output");
		    }
		
	    return scanOutReader;
	}
	
	static Class loadClass(String className) {
	 	try {
	 	   return Class.forName( className );
	 	} catch ( ClassNotFoundException e ) {
	 	   throw new NoClassDefFoundError( e.getMessage() );
	 	}
	  }

}
