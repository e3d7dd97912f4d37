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
 * CoverSheet for an XFDL opportunity or application package. XFDL
 * (Extensible Forms Description Language by PureEdge Solutions) is an
 * application of the Extensible Markup Language (XML).
 */

public class XFDL23CoverSheet extends XFDLCoverSheet {
	private static Logger _log = Logger.getLogger(XFDL23CoverSheet.class);
	private static Dialect XFDL23_DIALECT = DialectManager.XFDL23_DIALECT;
  /**
   * These markers are matched as substrings of whole lines. The matching line is not kept in the
   * section it ends; it becomes the first line of the next section.
   */
  private static String CLOSE_INSTANCES_LINE = "</instances>";
  private static String CLOSE_BINDINGS_LINE = "</bindings>";

  /** Part of the CoverSheet contents that appear before the instances */
  private byte[] preInstancesData;

  /** Part of the CoverSheet contents that appear before the bindings */
  private byte[] preBindingsData;

  /** Part of the CoverSheet contents that appear before the pages */
  private byte[] prePagesData;

	/**
	 * The constructor that builds this <code>CoverSheet</code> of an
	 * <code>ApplicationPackage</code> when given the <code>byte[]</code> of
	 * the <code>Form</code>.
	 *
	 * @param contents The byte's that make up the <code>Form</code>.
	 */
	public XFDL23CoverSheet(byte[] contents) {
		super(contents);
	}

	/**
	 * The constructor that builds this <code>CoverSheet</code> of an
	 * <code>ApplicationPackage</code> when given the <code>FormNodeP</code> of
	 * the <code>Form</code>.
	 *
	 * @param peForm The <code>FormNodeP</code> to set
	 */
	public XFDL23CoverSheet(FormNodeP peForm) throws AppSysRuntimeException {
		super(peForm);
	}

	/**
	 * The constructor that builds this <code>CoverSheet</code> of an
	 * <code>ApplicationPackage</code> when given the <code>PEFormNode</code> of
	 * the <code>Form</code>.
	 *
	 * @param peForm The <code>PEFormNode</code> to set
	 */
	public XFDL23CoverSheet(PEFormNode peForm) throws AppSysRuntimeException {
		super(peForm);
	}

  /**
   * Each element must be a FormVersionKey. Its namespace is declared on the form node after the
   * superclass has recorded the list.
   */
  public void setMandatoryForms(List mandatoryForms) throws AppSysRuntimeException {
    super.setMandatoryForms(mandatoryForms);
    addFVNStoFormNode(mandatoryForms);
  }

  public void setOptionalForms(List optionalForms) throws AppSysRuntimeException {
    super.setOptionalForms(optionalForms);
    addFVNStoFormNode(optionalForms);
  }

  /**
   * One namespace declaration is added per form version. A UWIException from the node is rethrown
   * unchecked, with the list in the message.
   */
  private void addFVNStoFormNode(List formVsList) throws AppSysRuntimeException {
    try {
      for (Iterator formIterator = formVsList.iterator(); formIterator.hasNext(); ) {
        FormVersionNamespaceURI fvns =
          ((FormVersionKey)formIterator.next()).getNamespaceURI();
        getPEFormNode().addNamespace(fvns.getNamespacePrefix(), fvns.toString());
      }
    }
    catch (UWIException e) {
      throw new AppSysRuntimeException("Unable to add Namespaces to PEFormNode for " + formVsList + " due to UWIException", e);
    }
  }

  /**
   * xmlModelUpdate runs on the node before every serialisation. A UWIException from it is rethrown
   * as AppSysRuntimeException.
   */
  public byte[] getBinaryData() throws AppSysRuntimeException {
    PEFormNode formNode = getPEFormNode();
    try {
      formNode.xmlModelUpdate();
    }
    catch (UWIException e) {
      throw new AppSysRuntimeException("Unable to update the XML Model within this form due to UWIException.", e);
    }
    return super.getBinaryData();
  }

	/**
	 * Splits the serialised cover into three line-based sections and caches all three. Lines are
	 * read with the platform default charset and rewritten with println, so their line endings
	 * become the platform separator.
	 */
	private void splitCoverSheet() {
    try {
      _log.debug("Beginning splitting of CoverSheet Data");
			BufferedReader reader =
        new BufferedReader(new InputStreamReader(new ByteArrayInputStream(getBinaryData())));

      ByteArrayOutputStream preInstancesBAOS = new ByteArrayOutputStream();
      PrintWriter preInstancesWriter = new PrintWriter(preInstancesBAOS, true);

      ByteArrayOutputStream preBindingsBAOS = new ByteArrayOutputStream();
      PrintWriter preBindingsWriter = new PrintWriter(preBindingsBAOS, true);

      ByteArrayOutputStream prePagesBAOS = new ByteArrayOutputStream();
      PrintWriter prePagesWriter = new PrintWriter(prePagesBAOS, true);

      // The </instances> line is held back from the first section and opens the pre-bindings
      // section. This leaves room for the form instances to be written between them.
      String closeInstancesLine =
        copyUntil(reader, preInstancesWriter, CLOSE_INSTANCES_LINE);
      if (closeInstancesLine == null) throw new IOException("Line not found: " + CLOSE_INSTANCES_LINE);
      preBindingsWriter.println(closeInstancesLine);

      // Likewise, the </bindings> line opens the pre-pages section.
      String closeBindingsLine =
        copyUntil(reader, preBindingsWriter, CLOSE_BINDINGS_LINE);
      if (closeBindingsLine == null) throw new IOException("Line not found: " + CLOSE_BINDINGS_LINE);
      prePagesWriter.println(closeBindingsLine);

      // The line holding XFDL_TAG and everything after it are dropped; getPostPagesData supplies
      // the tag instead.
      copyUntil(reader, prePagesWriter, XFDL_TAG);

      preInstancesData = preInstancesBAOS.toByteArray();
      preBindingsData = preBindingsBAOS.toByteArray();
      prePagesData = prePagesBAOS.toByteArray();
      _log.debug("Completed split of CoverSheet Data into " +
								 "\n\t" + preInstancesData.length + " byte Pre-Instances Section " +
                 "\n\t" + preBindingsData.length + " byte Pre-Bindings Section " +
                 "\n\t" + prePagesData.length + " byte Pre-Pages Section");
    }
    catch (IOException ioe) {
      throw new AppSysRuntimeException(
        "While splitting the CoverSheet unexpectedly caught IOExcepion: " +
        ioe, ioe);
    }
	}
  
	/**
	 * Copies lines to outWriter until one contains matchString, then returns that line without
	 * writing it. Returns null if the input ends first.
	 */
	private String copyUntil(BufferedReader reader, PrintWriter outWriter,
      String matchString) throws IOException {
		String line = null;
		boolean matchingLine = false;
		while (!matchingLine && ((line = reader.readLine()) != null)) {
      matchingLine = line.indexOf(matchString) != -1;
      if (!matchingLine) {
        outWriter.println(line);
      }
		}
		return line;
	}

  /**
   * This method retrieves the Pre-Instances Data section of this
	 * <code>CoverSheet</code>.  The Pre-Instances data section is the XFDL
	 * data that appears before all <code>Forms</code> <code>Instance</code> of
	 * this forms package.
   *
   * @return A <code>byte[]</code> of the Pre-Instances section.
   * @throws AppSysRuntimeException Thrown when there is an error splitting
   * the CoverSheet Data
   */
  public byte[] getPreInstancesData() throws AppSysRuntimeException {
    // One split fills and keeps all three sections. Changes made to the form node after the first
    // call are not reflected in them.
    if (preInstancesData == null) {
      splitCoverSheet();
    }
    return preInstancesData;
  }

  /**
   * This method retrieves the Pre-Bindings Data section of this
	 * <code>CoverSheet</code>.  The Pre-Bindings data section is the XFDL
	 * data that appears before all <code>Forms</code> <code>Binding</code> of
	 * this forms package.
   *
   * @return A <code>byte[]</code> of the Pre-Bindings section.
   * @throws AppSysRuntimeException Thrown when there is an error splitting
   * the CoverSheet Data
   */
  public byte[] getPreBindingsData() throws AppSysRuntimeException {
    if (preBindingsData == null) {
      splitCoverSheet();
    }
    return preBindingsData;
  }

	/**
	 * This method retrieves the Pre-Pages Data section of this
	 * <code>CoverSheet</code>.  The Pre-Pages data section is the XFDL data
	 * that appears before all <code>Forms</code> <code>Pages</code> of this
	 * Forms package.
	 *
	 * @return A <code>byte[]</code> of the Pages section.
	 * @throws AppSysRuntimeException Thrown when there is an error splitting
	 * the CoverSheet Data
	 */
	public byte[] getPrePagesData() throws AppSysRuntimeException {
    if (prePagesData == null) {
      splitCoverSheet();
    }
    return prePagesData;
	}

	/**
	 * This is constant and independent of the split.
	 */
	public byte[] getPostPagesData() {
		return XFDL_TAG.getBytes();
	}

  /**
   * This gets the dialect of this cover sheet.
   *
   * @return The <code>Dialect</code> of this Cover Sheet.
   */
  public Dialect getDialect() {
    return XFDL23_DIALECT;
  }
}
