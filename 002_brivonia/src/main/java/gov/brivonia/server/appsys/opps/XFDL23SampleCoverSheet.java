package gov.brivonia.server.appsys.opps;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

import gov.brivonia.server.appsys.AppSysRuntimeException;
import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.DialectManager;
import gov.brivonia.server.appsys.forms.FormVersionKey;
import gov.brivonia.server.appsys.uri.FormVersionNamespaceURI;
import gov.brivonia.server.pe.nodes.PEFormNode;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The XFDL 2.3 {@link XFDLCoverSheet} implementation.
 */
public class XFDL23SampleCoverSheet
  extends XFDL23CoverSheet
{

  // ==========================================================================
  // Class Property Fields
  // ==========================================================================

  /** The logger for this class */
  private static Logger _log = Logger.getLogger(XFDL23CoverSheet.class);

  /**
   * The {@link Dialect} representing this class that can be accessed through
   * the {@link DialectManager}.
   */
  private static Dialect XFDL23_DIALECT = DialectManager.XFDL23_DIALECT;

  // ==========================================================================
  // Constructor Methods
  // ==========================================================================

  /**
   * Constructs an XFDL 2.3 {@link CoverSheet} with data represented by the
   * given array of bytes.
   * 
   * @param contents the data representing the XFDL 2.3 {@link CoverSheet}
   */
  public XFDL23SampleCoverSheet(byte[] contents)
  {
    super(contents);
  }

  /**
   * Constructs an XFDL 2.3 {@link XFDLCoverSheet} from the provided
   * <code>FormnodeP</code> object.
   * 
   * @param peForm the PureEdge object representing this XFDL 2.3
   *          {@link CoverSheet}
   * @throws AppSysRuntimeException if the {@link Dialect} of the provided
   *           <code>PEFormNode</code> object is not XFDL 2.3
   */
  public XFDL23SampleCoverSheet(FormNodeP peForm) throws AppSysRuntimeException
  {
    super(peForm);
  }

  /**
   * Constructs an XFDL 2.3 {@link XFDLCoverSheet} from the provided
   * <code>PEFormNode</code> object.
   * 
   * @param peForm the PureEdge object representing this XFDL 2.3
   *          {@link CoverSheet}
   * @throws AppSysRuntimeException if the {@link Dialect} of the provided
   *           <code>PEFormNode</code> object is not XFDL 2.3
   */
  public XFDL23SampleCoverSheet(PEFormNode peForm) throws AppSysRuntimeException
  {
    super(peForm);
  }

  /**
   * {@inheritDoc}
   * <p>
   * This implementation of this methods also ensures that the appropriate
   * namespaces exist for each given {@link IForm} in the {@link CoverSheet}'s
   * {@link com.PureEdge.xfdl.FormNode}.
   * 
   * @param mandatoryForms the new mandatory {@link IForm} {@link List}
   * @throws AppSysRuntimeException if a problem occurs while adding the
   *           namespaces
   * @see gov.brivonia.server.appsys.opps.XFDLCoverSheet#setMandatoryForms(java.util.List)
   */
  @Override
  public void setMandatoryForms(List mandatoryForms)
      throws AppSysRuntimeException
  {
    super.setMandatoryForms(mandatoryForms);
    // This runs after the superclass call stores the list, so a failure here leaves the new list
    // already set.
    addFVNStoFormNode(mandatoryForms);
  }

  /**
   * {@inheritDoc}
   * <p>
   * This implementation of this methods also ensures that the appropriate
   * namespaces exist for each given {@link IForm} in the {@link CoverSheet}'s
   * {@link com.PureEdge.xfdl.FormNode}.
   * 
   * @param optionalForms the new optional {@link IForm} {@link List}
   * @throws AppSysRuntimeException if a problem occurs while adding the
   *           namespaces
   * @see gov.brivonia.server.appsys.opps.XFDLCoverSheet#setOptionalForms(java.util.List)
   */
  @Override
  public void setOptionalForms(List optionalForms)
      throws AppSysRuntimeException
  {
    super.setOptionalForms(optionalForms);
    addFVNStoFormNode(optionalForms);
  }

  /**
   * Adds one namespace per form key, using the key's prefix and URI, and clears the cached sections.
   * Every element must be a FormVersionKey, and an empty list adds nothing. A ClassCastException or NullPointerException
   * passes through unwrapped because only UWIException is caught.
   */
  private void addFVNStoFormNode(List formVsList) throws AppSysRuntimeException
  {
    preInstancesData = preBindingsData = prePagesData = pagesData = null;
    try
    {
      // For each of the forms in the list
      Iterator formIt = formVsList.iterator();
      while (formIt.hasNext())
      {
        // Ensure that the namespace for this form exists
        FormVersionNamespaceURI fvns = ((FormVersionKey) formIt.next())
            .getNamespaceURI();
        getPEFormNode().addNamespace(fvns.getNamespacePrefix(),
            fvns.toString());
      }
    }
    catch (UWIException e)
    {
      throw new AppSysRuntimeException(
          "Unable to add Namespaces to PEFormNode for " + formVsList
              + " due to UWIException", e);
    }
  }

  /**
   * {@inheritDoc}
   * <p>
   * This implementation differs from the superclass implementation in that this
   * method ensures that the XML Model is updated within the
   * {@link com.PureEdge.xfdl.FormNode} prior to retrieving the bytes
   * representing the {@link CoverSheet}'s {@link Form}.
   * </p>
   * 
   * @throws AppSysRuntimeException to encapsulate any exception that may occur
   *           when retrieving the data.
   * @see gov.brivonia.server.appsys.opps.XFDLCoverSheet#getBinaryData()
   */
  @Override
  public byte[] getBinaryData() throws AppSysRuntimeException
  {
    // The form node's XML model is refreshed on every call before the superclass serializes it.
    PEFormNode formNode = getPEFormNode();
    try
    {
      // Update the XML Model for this form Node
      formNode.xmlModelUpdate();

    }
    catch (UWIException e)
    {
      throw new AppSysRuntimeException(
          "Unable to update the XML Model within this form due to UWIException.",
          e);
    }

    return super.getBinaryData();
  }

  // ==========================================================================
  // Custom Methods
  // ==========================================================================

  private static String CLOSE_INSTANCES_LINE = "</instances>";
  private static String CLOSE_BINDINGS_LINE = "</bindings>";
  /**
   * Matched as a substring, so the line must contain this exact text, with double quotes, one
   * space and the bracket right after the closing quote. A tag with single quotes, or with another
   * attribute after sid, does not match.
   */
  private static String CLOSE_GLOBAL_PAGE = "<page sid=\"SubmissionDef\">";

  /** The pre-instances data */
  private byte[] preInstancesData;
  /** The pre-bindings data */
  private byte[] preBindingsData;
  /** The pre-pages data */
  private byte[] prePagesData;
  /** The pages data */
  private byte[] pagesData;

  /**
   * This method will split the coversheet into its parts that is necessary for
   * assembly of the application package.
   * 
   * @todo: Do this lexically rather then using line-based IO.
   */
  private void splitCoverSheet()
  {

    // Same line-based split as XFDL23CoverSheet, with a fourth section. Pre-pages ends before the
    // line containing CLOSE_GLOBAL_PAGE, and that line plus everything up to the line holding
    // XFDL_TAG becomes the pages section. Example: the lines "</bindings>", "<page sid="PageA">",
    // "<page sid="SubmissionDef">", "</page>" give pre-pages ["</bindings>", "<page sid="PageA">"]
    // and pages ["<page sid="SubmissionDef">", "</page>"]. The XFDL_TAG line and anything after it
    // are dropped.
    try
    {
      _log.debug("Beginning splitting CoverSheet Data");
      // Prepare to read the data of the cover sheet line-by-line
      BufferedReader reader = new BufferedReader(new InputStreamReader(
          new ByteArrayInputStream(getBinaryData())));

      // Prepare to write to buffers to get sections of the cover sheet
      ByteArrayOutputStream preInstancesBAOS = new ByteArrayOutputStream();
      // Auto-flush pushes each println into the array stream, so toByteArray sees every line
      // without an explicit flush.
      PrintWriter preInstancesWriter = new PrintWriter(preInstancesBAOS, true);
      ByteArrayOutputStream preBindingsBAOS = new ByteArrayOutputStream();
      PrintWriter preBindingsWriter = new PrintWriter(preBindingsBAOS, true);
      ByteArrayOutputStream prePagesBAOS = new ByteArrayOutputStream();
      PrintWriter prePagesWriter = new PrintWriter(prePagesBAOS, true);
      ByteArrayOutputStream pagesBAOS = new ByteArrayOutputStream();
      PrintWriter pagesWriter = new PrintWriter(pagesBAOS, true);

      // Copy the cover sheet upto the </instances> tag to the Pre-Instances
      // section of the cover sheet
      String closeInstancesLine = copyUntil(reader, preInstancesWriter,
          CLOSE_INSTANCES_LINE);
      if (closeInstancesLine == null) throw new IOException("Line not found: " + CLOSE_INSTANCES_LINE);
      // Write the match line to the subsequent section of the cover sheet
      preBindingsWriter.println(closeInstancesLine);
      // Copy the cover sheet up to the </bindings> tag to the Pre-Bindings
      // section of the cover sheet
      String closeBindingsLine = copyUntil(reader, preBindingsWriter,
          CLOSE_BINDINGS_LINE);
      if (closeBindingsLine == null) throw new IOException("Line not found: " + CLOSE_BINDINGS_LINE);
      // Write the match line to the subsequent section of the cover sheet
      prePagesWriter.println(closeBindingsLine);
      // Copy the cover sheet up to the <page sid="SubmissionDef"> tag to the
      // Pre-Pages section of the cover sheet
      String closeGlobalPageLine = copyUntil(reader, prePagesWriter,
          CLOSE_GLOBAL_PAGE);
      if (closeGlobalPageLine == null) throw new IOException("Line not found: " + CLOSE_GLOBAL_PAGE);
      // Write the match line to the subsequent section of the cover sheet
      pagesWriter.println(closeGlobalPageLine);
      // Copy the remainder of the cover sheet to the Pages section of the cover
      // sheet
      copyUntil(reader, pagesWriter, XFDL_TAG);

      // Set the Pre-Instances, Pre-Bindings, Pre-Pages, and Pages sections of
      // the cover sheet
      preInstancesData = preInstancesBAOS.toByteArray();
      preBindingsData = preBindingsBAOS.toByteArray();
      prePagesData = prePagesBAOS.toByteArray();
      // All four fields are set only after every copy succeeds. On an exception they stay null and
      // the next getter retries.
      pagesData = pagesBAOS.toByteArray();

      _log.debug("Completed split of CoverSheet Data into \n\t"
          + preInstancesData.length + " byte Pre-Instances Section \n\t"
          + preBindingsData.length + " byte Pre-Bindings Section \n\t"
          + prePagesData.length + " byte Pre-Pages Section \n\t"
          + pagesData.length + " byte Pages Section");
    }
    catch (IOException ioe)
    {
      // Reading in-memory arrays is not expected to raise IOException, but a missing marker line
      // does; it reaches callers of the section getters as AppSysRuntimeException.
      throw new AppSysRuntimeException(
          "While splitting the CoverSheet caught IOExcepion: " + ioe, ioe);
    }

  }

  /**
   * Copies the contents of the {@link BufferedReader} up to (but not
   * including) the first line containing the <code>String</code> match.
   * 
   * @param reader the source {@link BufferedReader} to read data unil the match
   * @param outWriter the {@link PrintWriter} to dump the data to
   * @param matchString the <code>String</code> to match
   * @return the line that was read and matches the provided match, or
   *         <code>null</code> if no line matched
   * @throws IOException if any errors happen while reading or writing to the
   *           streams
   */
  private String copyUntil(BufferedReader reader, PrintWriter outWriter,
      String matchString) throws IOException
  {
    // The line read
    String line = null;
    // Indicates whether the line read matches the provided match string
    boolean matchingLine = false;
    // While we have not found a matching line
    while (!matchingLine && ((line = reader.readLine()) != null))
    {
      // Check if the line read matches the provided match string
      matchingLine = (line.indexOf(matchString) != -1);
      // If the line does not match, write the line to the write stream
      if (!matchingLine)
      {
        // println ends each copied line with the platform line separator, so the original line
        // endings are not kept.
        outWriter.println(line);
      }
    }
    // Return the line read that matches the provided match string
    return line;
  }

  /**
   * Returns the pre-instances portion of the XFDL 2.3 {@link CoverSheet}.
   * 
   * @return the pre-instances portion of the XFDL 2.3 {@link CoverSheet}
   * @throws AppSysRuntimeException if the end of the pre-instances portion of
   *           the XML document cannot be located
   */
  @Override
  public byte[] getPreInstancesData() throws AppSysRuntimeException
  {
    // These getters read this class's own fields, filled by this class's splitCoverSheet, so the
    // parent's cached sections are never used here. The split runs once until the mandatory or
    // optional forms are set again; other later changes to the form are not reflected.
    if (preInstancesData == null)
    {
      splitCoverSheet();
    }
    // Return the pre-instances section of the cover sheet
    return preInstancesData;
  }

  /**
   * Returns the pre-bindings portion of the XFDL 2.3 {@link CoverSheet}.
   * 
   * @return the pre-bindings portion of the XFDL 2.3 {@link CoverSheet}
   * @throws AppSysRuntimeException if the end of the pre-bindings portion of
   *           the XML document cannot be located
   */
  @Override
  public byte[] getPreBindingsData() throws AppSysRuntimeException
  {
    if (preBindingsData == null)
    {
      splitCoverSheet();
    }
    // Return the pre-bindings section of the cover sheet
    return preBindingsData;
  }

  /**
   * Returns the pre-pages portion of the XFDL 2.3 {@link CoverSheet}.
   * 
   * @return the pre-pages portion of the XFDL 2.3 {@link CoverSheet}
   * @throws AppSysRuntimeException if the end of the pre-pages portion of the
   *           XML document cannot be located
   */
  @Override
  public byte[] getPrePagesData() throws AppSysRuntimeException
  {
    // Split the cover sheet into its sections if necessary
    if (prePagesData == null)
    {
      splitCoverSheet();
    }
    // Return the pre-pages portion of the cover sheet
    return prePagesData;
  }

  /**
   * Returns the pages portion of the XFDL 2.3 {@link CoverSheet}.
   * 
   * @return the pages portion of the XFDL 2.3 {@link CoverSheet}
   * @throws AppSysRuntimeException if the end of the pages portion of the XML
   *           document cannot be located
   */
  public byte[] getPagesData() throws AppSysRuntimeException
  {
    // Split the cover sheet into its sections if necessary
    if (pagesData == null)
    {
      // Any of the four section getters triggers the single split that fills all of them.
      splitCoverSheet();
    }
    // Return the pages portion of the cover sheet
    return pagesData;
  }

  /**
   * Returns the post-pages portion of the XFDL 2.3 {@link CoverSheet}.
   * Currently, this consists only of the closing XFDL tag.
   * 
   * @return the post-pages portion of the XFDL 2.3 {@link CoverSheet}
   */
  @Override
  public byte[] getPostPagesData()
  {
    // Returns only the closing tag, encoded with the platform default charset. Content after that
    // tag's line in the source is not emitted.
    return XFDL_TAG.getBytes();
  }

  // ==========================================================================
  // Interface Methods
  // ==========================================================================

  // ---------------------------------
  // IApplicationComponent Methods
  // ---------------------------------

  /**
   * {@inheritDoc}
   */
  @Override
  public Dialect getDialect()
  {
    return XFDL23_DIALECT;
  }

}
