package gov.brivonia.server.vscan;

import com.trw.InFlowSuite.DistributedSystemSupport.WebAccess.VirusScanner;
import com.trw.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

/**
 * Runs an external scanner command per file. Subclasses supply the command and how the process
 * result is turned into a verdict.
 */
public abstract class CommandLineVScanner implements VirusScanner {
	static Class cachedClass; private static Logger _log = Logger.getLogger(cachedClass==null?cachedClass=loadClass("gov.brivonia.server.vscan.CommandLineVScanner"):cachedClass);
	/**
	 * The defaults of 500 ms and 10 retries give each wait loop in the subclasses up to 5 s of
	 * pausing before it fails.
	 */
	private int pauseTime = 500;
	private int retries=10;
	
	 public  int getRetries() {
		return retries;
	}
	 /** set the number of times to pause for an prescribed amount of time as configured by 
	  * {@link #setPauseTime(int)}. The sub classes use this to help control retries while
	  * expecting resources (such as files or the results of other processes) to become ready.
	  * The total time spent pausing before failing depends on the actual method called.
	  * @param retries number of attempts before giving up
	  */
	public  void setRetries(int retries) {
		this.retries = retries;
	}
	public int getPauseTime() {
		return pauseTime;
	}
	/** Set the amount of time to pause while waiting on the results of a command.
	 * 
	 * @param time pause time in milliseconds
	 */
	public void setPauseTime(int  time) {
		this.pauseTime = time;
	}
	abstract String getScanCommandForTarget(File target);
	/**
	 * An interrupt during the pause becomes a ProcessingException, so every wait loop stops at
	 * once instead of retrying.
	 */
	void pause() throws ProcessingException{
		try {
	          Thread.sleep(getPauseTime());
	        } catch (InterruptedException e) {
	         _log.warn("InterruptedException \""+e.getLocalizedMessage()+"\" caught while pausing for "+getPauseTime()+" ms: throwing ProcessingException.",e);
	         throw new ProcessingException(ErrorType.VIRUSDETECT,"VirusScanner: IsVirusInfected: Cannot execute virus scan (Interrupt error)");
	}
	}
	  public boolean isVirusInfected(File iFile) throws ProcessingException{
		  	
			  String filePath=iFile.getAbsolutePath();
			  Process exVirusScan=null;
			  
			  // Balanced by the pop in the finally block, so the diagnostic context is restored
			  // even when a ProcessingException escapes.
			  NDC.push("Virus Scan");
			    _log.info("Starting Scan of \""+filePath+"\"");//log start rather then chunks.
			    boolean test= false;
			    try{
			    	 // Missing or unreadable targets are rejected before any process is started.
			    	 if (!iFile.exists())
					    {
					      _log.warn("Scan Target \""+filePath+"\" does not exist: throwing ProcessingException.");
					      throw new ProcessingException(ErrorType.VIRUSDETECT, "VirusScanner: IsVirusInfected: Target File ("+filePath+") not found");
					    }
			     

			      if (!iFile.canRead())
			      {
			        _log.warn("Scan Target \""+filePath+"\" cannot be read: throwing ProcessingException.");
			        throw new ProcessingException(ErrorType.VIRUSDETECT, "VirusScanner: IsVirusInfected: Target File ("+filePath+") cannot be read");
			      }
			     
			      String command=getScanCommandForTarget(iFile);
			    
			      if (_log.isDebugEnabled()) {
				        _log.debug("Running Finalization Executing Virus Scanner: \""+command+"\"");
				      }
			      	Runtime.getRuntime().runFinalization();
					// The command is split into arguments here rather than by a shell, so the
					// target path must stay intact as one argument.
					exVirusScan = Runtime.getRuntime().exec(toCommandArray(command, filePath));
					
					test=handleScanProcess(exVirusScan);
					
			    }catch (IOException e) {
			      _log.fatal("IOException \""+e.getLocalizedMessage()+"\" caught while running Scan: throwing ProcessingException.",e);
			      throw new ProcessingException(ErrorType.VIRUSDETECT,"VirusScanner: IsVirusInfected: Cannot execute virus scan (IO error)");
			    }finally{
			    	try{
		    			_log.debug("Cleaning runtime");
					      Runtime.getRuntime().runFinalization();
		    		}catch (Exception ex){
		    			
					}
				      _log.info("Finished Scan");
				      NDC.pop();
					
			    }
			    return test;
			  
			  }
	  
	  abstract boolean  handleScanProcess(Process scanProcess) throws ProcessingException;
	  
	  /** Splits the command into arguments, keeping the target path as a single argument. */
	  private static String[] toCommandArray(String command, String targetPath) {
		  List<String> args = new ArrayList<String>();
		  // An empty path, or one that does not appear in the command, leads to a plain whitespace
		  // split of the whole command.
		  int idx = targetPath.length() == 0 ? -1 : command.indexOf(targetPath);
		  if (idx < 0) {
			  addTokens(args, command);
		  } else {
			  addTokens(args, command.substring(0, idx));
			  args.add(targetPath);
			  addTokens(args, command.substring(idx + targetPath.length()));
		  }
		  return args.toArray(new String[args.size()]);
	  }
	  
	  private static void addTokens(List<String> args, String part) {
		  StringTokenizer st = new StringTokenizer(part);
		  while (st.hasMoreTokens()) {
			  args.add(st.nextToken());
		  }
	  }
	  

	    /**
	     * Convenience overload. A null path makes the File constructor throw NullPointerException
	     * before any scan starts.
	     */
	    public boolean isVirusInfected(String path)
	      throws ProcessingException{

	      boolean infected = false;
	      File filepath;

	      filepath = new File(path);
	     
	        infected=isVirusInfected(filepath);

	       
	      return infected;
	    }
	    
	  /** Reads the stream to its end on a daemon thread, dropping what it reads. */
	  static void discard(final InputStream in) {
		  Thread reader = new Thread() {
			  public void run() {
				  byte[] buffer = new byte[4096];
				  try {
					  while (in.read(buffer) != -1) {}
				  } catch (IOException ignore) {}
			  }
		  };
		  reader.setDaemon(true);
		  reader.start();
	  }

	  static Class loadClass(String className) {
		  	try {
		  	   return Class.forName( className );
		  	} catch ( ClassNotFoundException e ) {
		  	   throw new NoClassDefFoundError( e.getMessage() );
		  	}
		   }
	    
}
