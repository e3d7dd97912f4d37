/*
 * Runs the McAfee command-line scanner on Unix and judges the file only by the process exit code.
 * The command is built from two configured strings around the target path, and the exit code is
 * then mapped to clean, infected or a ProcessingException.
 */
package gov.brivonia.server.vscan;

import com.trw.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;

import org.apache.log4j.Logger;

public class VS_McAfee_Unix extends CommandLineReturnVScanner {
	static Class cachedClass; private static Logger _log = Logger.getLogger(cachedClass==null?cachedClass=loadClass("gov.brivonia.server.vscan.VS_McAfee_Unix"):cachedClass);
	
	@Override
	String getScanCommandForTarget(File target) {
		// The absolute path is placed in the command unchanged, so toCommandArray in
		// CommandLineVScanner can find it and pass it as one argument even if it contains spaces.
		String scanTargetPath=target.getAbsolutePath();
		
		//scan command: configured head, target path, configured tail
		String command = SystemConfiguration.getString("VIRUS_CMD_HEAD") + " " +scanTargetPath+" "+ SystemConfiguration.getString("VIRUS_CMD_TAIL");
		return command;
	}
	
	boolean handleScanReturnValue(int exitVal) throws ProcessingException{
	String dmsg="McAfee Virus Scanner Returned Code="+exitVal+"\n";
        // Codes 0 and 19 return false; 12 and 13 return true. Codes 2, 6, 8, 15 and 102 throw, as
        // does any other code. For example, exit 19 logs at info and reports the file as clean.
        switch(exitVal) {
          case 0:
            _log.info(dmsg+"The scanner found no viruses and returned no errors.\n"
              +"Returning false");
            return false;
          case 2:
            throw new ProcessingException(ErrorType.VIRUSDETECT,
              dmsg+"Integrity check on a DAT file failed.");
          case 6:
            throw new ProcessingException(ErrorType.VIRUSDETECT,
                dmsg+"A general problem occurred.");
          case 8:
            throw new ProcessingException(ErrorType.VIRUSDETECT,
                dmsg+"The scanner could not find a DAT file.");
          case 12:
            _log.error(dmsg+"The scanner tried to clean a file, and that attempt failed"
              +" for some reason, and the file is still infected.\n"
              +"Returning true");
            return true;
          case 13:
            _log.warn(dmsg+"The scanner found one or more viruses or hostile objects such"
              +" as a Trojan horse, joke program, or test file.\n"
              +"Returning true");
            return true;
          case 15:
            throw new ProcessingException(ErrorType.VIRUSDETECT,
              dmsg+"The scanner\u2019s self-check failed; it may be infected or damaged.\n"
              +"Returning false");
          case 19:
            _log.info(dmsg+"The scanner succeeded in cleaning all infected files.\n"
              +"Returning false");
            return false;
          case 102:
            throw new ProcessingException(ErrorType.VIRUSDETECT,
                dmsg+"The user quit using the --exit-on-error option.");
          // Any code not listed is treated as a failed scan rather than as a verdict, so it never
          // yields clean or infected.
          default:
            throw new ProcessingException(ErrorType.VIRUSDETECT,
              dmsg+"This return value is not recognized.");
            
        }
       
	}
	
	static Class loadClass(String className) {
		try {
		   return Class.forName( className );
		} catch ( ClassNotFoundException e ) {
		   throw new NoClassDefFoundError( e.getMessage() );
		}
	 }


}
