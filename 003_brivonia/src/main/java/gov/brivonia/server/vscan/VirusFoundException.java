package gov.brivonia.server.vscan;

import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;

/**
 * Exception that carries the names of the files the scan reported as infected.
 */
public class VirusFoundException extends InFlowSuiteException
{

  // Holds a list of the files that the virus scan found infectious
  String[] _infectedFiles = new String[0];

  /**
   * Constructor for the VirusFoundException.
   * 
   * @param infectedFiles - A list of the files that the virus scan found
   * infectious
   */
  public VirusFoundException(String[] infectedFiles)
  {
    // The array is stored as given, so passing null replaces the empty default with null.
    _infectedFiles = infectedFiles;
  }

  /**
   * Constructor for the VirusFoundException.
   * 
   * @param message - A string containing a message describing the exception
   * @param infectedFiles - A list of the files that the virus scan found
   * infectious
   */
  public VirusFoundException(String message, String[] infectedFiles)
  {
    super(message);
    _infectedFiles = infectedFiles;
  }

  /**
   * Returns the list of filenames that the virus scan found infectious
   * 
   * @return A list of filenames that contain a virus
   */
  public String[] getInfectedFiles()
  {
    // Returns the stored array itself, so changes made by a caller show up in this exception.
    return _infectedFiles;
  }
}
