package gov.brivonia.server.vscan;

import com.trw.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import org.apache.log4j.Logger;

/**
 * Bases the verdict only on the scanner's exit code.
 */
public abstract class CommandLineReturnVScanner extends CommandLineVScanner {
	static Class cachedClass; private static Logger _log = Logger.getLogger(cachedClass==null?cachedClass=loadClass("gov.brivonia.server.vscan.CommandLineReturnVScanner"):cachedClass);
	
	  
	  
	  final boolean handleScanProcess(Process scanProcess) throws ProcessingException {
		    
		  
		  // This stays 0 only if waitFor throws, and every such path throws before the value is
		  // used.
		  int exitVal=0;
		    try {
		      // The scanner's output is read and dropped while it runs, so a full pipe cannot
		      // block it before it exits.
		      discard(scanProcess.getInputStream());
		      discard(scanProcess.getErrorStream());
		      exitVal=scanProcess.waitFor();
		    } catch ( InterruptedException e ) {
		      _log.warn("InterruptedException \""+e.getLocalizedMessage()+"\" caught while waiting for scan process to terminate: throwing ProcessingException.",e);
		      throw new ProcessingException(ErrorType.VIRUSDETECT,"VirusScanner: IsVirusInfected: Cannot execute virus scan (Interrupt error)");
		    }catch ( Exception ioe ) {
			      _log.warn("IOException \""+ioe.getLocalizedMessage()+"\" caught while closing scan process I/O Streams: throwing ProcessingException.",ioe);
			      throw new ProcessingException(ErrorType.VIRUSDETECT,"VirusScanner: IsVirusInfected: Cannot execute virus scan (Interrupt error)");
			    }finally {
				      // The process streams are closed on every path. Close failures are ignored
				      // so they cannot replace the result or the exception already being thrown.
				      try {
				        
						scanProcess.getInputStream().close();
						scanProcess.getOutputStream().close();
						scanProcess.getErrorStream().close();
				      } catch (Exception ignore){}
			
			
			
				    	}
		   

		  
		    
		    
		    // Runs only after a normal exit, once the streams are closed.
		    return handleScanReturnValue(exitVal);
	  }
	  
	  

	  /** Sub Classes can use the return value of the command execution and return
	   * a boolean indicating if the command result was infected or not. Throwing
	   * a ProcessingException if the return code indicates an error condition. */
	  abstract boolean handleScanReturnValue(int returnVal) throws ProcessingException;
	 
	  
	  static Class loadClass(String className) {
		  	try {
		  	   return Class.forName( className );
		  	} catch ( ClassNotFoundException e ) {
		  	   throw new NoClassDefFoundError( e.getMessage() );
		  	}
		   }
	  
	  }
