/*
 * Reads a scan verdict from a file the scanner writes rather than from its console.
 * getProcessOutputReader drains and waits for the finished process, then polls until the result
 * file exists and is readable, and then until a reader over it reports ready. The retry count and
 * pause come from CommandLineVScanner, and each failure becomes a ProcessingException. On success
 * the open reader goes to the parent's handleScanProcess, which passes it to the subclass's
 * readCommandOutput.
 */
package gov.brivonia.server.vscan;

import com.trw.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.apache.log4j.Logger;

public abstract class CommandLineOutputFileVScanner extends
		CommandLineOutputVScanner {
	/**
	 * cachedClass here is this class's own static field, hiding the superclass field of the same
	 * name, so the logger is keyed to this class.
	 */
	static Class cachedClass; private static Logger _log = Logger.getLogger(cachedClass==null?cachedClass=loadClass("gov.brivonia.server.vscan.CommandLineOutputFileVScanner"):cachedClass);
	  /**
	   * Subclasses name the file holding the verdict; it is called below with a null target, so
	   * the path must not depend on the argument.
	   */
	  abstract String getCommandOutputFilePath(File target);

	@Override
	BufferedReader getProcessOutputReader(Process scanProcess)
			throws ProcessingException {
		try {
		      // The exit code is only logged here. The verdict comes from the file contents. The
		      // scanner's console output is read and dropped, so a full pipe cannot block it.
		      discard(scanProcess.getInputStream());
		      discard(scanProcess.getErrorStream());
		      // The result file is polled only after waitFor returns; an interrupt during the wait
		      // ends the scan with a ProcessingException before any file is read.
		      int exitVal=scanProcess.waitFor();
		      if (_log.isDebugEnabled()) {
		          _log.debug("Command Line Scanner terminated with code="+exitVal);
		      }
		    } catch ( InterruptedException e ) {
		      _log.warn("InterruptedException \""+e.getLocalizedMessage()+"\" caught while waiting for scan process to terminate: throwing ProcessingException.",e);
		      throw new ProcessingException(ErrorType.VIRUSDETECT,"VirusScanner: IsVirusInfected: Cannot execute virus scan (Interrupt error)");
		    }
		   
		    File resultF=getReadyResultFile();

		    BufferedReader scanOutReader=getReadyReader(resultF);
		    return scanOutReader;
	}

	
	   
	   /**
	    * Once the file opens, ready() is polled; a file with no data yet keeps reporting false. On
	    * giving up, the reader is closed before throwing; on success it is returned open.
	    */
	   private BufferedReader getReadyReader(File scanOutputFile) throws ProcessingException {
	      
	        BufferedReader scanOut=null;
	      try {
	    	  scanOut =new BufferedReader(new FileReader(scanOutputFile));
	    	} catch (FileNotFoundException e) {
	    		_log.error("Command line output file \""+scanOutputFile.getAbsolutePath()+"\" cannot be found!",e);
	    		throw new ProcessingException(ErrorType.VIRUSDETECT,"VirusScanner: IsVirusInfected: Cannot read virus scan output");
	    		
	    	}
	        int tries=1;
	        boolean ready=false;
	        // With the default 10 retries and 500 ms pause, there are ten checks, each failed one
	        // followed by a pause, so about 5 s pass and the warning reports try 11; a count of 0
	        // or less still gives one check.
	        do {//try x (retries) times
	          try {
	          
	        	  ready=scanOut.ready(); 	
	          }catch (IOException ioe)  {
	        	  ready=false;
	              if ( _log.isDebugEnabled() ) {
	                  _log.debug("Caught IOException ("+ioe.getLocalizedMessage()+") while checking if output file is ready.",ioe);
	              }
	                  
	          }
	          
	          if (!ready) {
	        	  if ( _log.isDebugEnabled() ) {
	                    _log.debug("Command Output file \""+scanOutputFile.getAbsolutePath()+"\" not ready after try "+tries);
	                }
	                tries++;
	                pause();
	            }
	          
	        } while ((tries<=getRetries())&&(!ready)); //give up after the configured number of retries
	        if (!ready) {
	              _log.warn("Command Output file \""+scanOutputFile.getAbsolutePath()+"\" not ready for reading after try "+tries+": throwing ProcessingException");
	              try {
	                  scanOut.close();
	              } catch (IOException ioe) {
	                  _log.debug("Caught IOException ("+ioe.getLocalizedMessage()+") while closing output file.",ioe);
	              }
	              throw new ProcessingException(ErrorType.VIRUSDETECT,"VirusScanner: IsVirusInfected: Cannot read virus scan output");
	            }
	        return scanOut;
	    }
	   
	   /**
	    * Uses the same retry rule as getReadyReader, but only checks existence and readability,
	    * without opening the file.
	    */
	   private File getReadyResultFile() throws ProcessingException {
		   String fname=this.getCommandOutputFilePath(null);
		   File outFile = new File(fname);	          
	        int tries=1;
	        boolean ready=false;
	        do {//try x (retries) times
	          ready=(outFile.exists()&&outFile.canRead());
	          
	          if (!ready) {
	        	  if ( _log.isDebugEnabled() ) {
	                    _log.debug("Command Output file \""+fname+"\" not ready (exists="+outFile.exists()+" readable="+outFile.canRead()+") after try "+tries);
	                }
	                tries++;
	                pause();
	            }
	          
	        } while ((tries<=getRetries())&&(!ready)); //give up after the configured number of retries
	        if (!ready) {
	              _log.warn("Command Output file \""+fname+"\" not ready (exists="+outFile.exists()+" readable="+outFile.canRead()+") after try "+tries+": throwing ProcessingException");
	              throw new ProcessingException(ErrorType.VIRUSDETECT,"VirusScanner: IsVirusInfected: Cannot read virus scan output");
	            }
	        return outFile;
	    }
	/**
	 * Helper method to load classes and convert exceptions.
	 * @param className fully qualified name of the class to load
	 * @return the loaded class
	 */
	static Class loadClass(String className) {
		// Turns the checked ClassNotFoundException into an unchecked error so this can run inside
		// the static logger initializer.
		try {
		   return Class.forName( className );
		} catch ( ClassNotFoundException e ) {
		   throw new NoClassDefFoundError( e.getMessage() );
		}
	 }
}
