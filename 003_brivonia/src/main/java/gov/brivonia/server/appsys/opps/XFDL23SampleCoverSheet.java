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
 * An implementation of the {@link gov.brivonia.server.appsys.opps.CoverSheet 
 * CoverSheet} Interface for XFDL version 2.3.
 * 
 */

public class XFDL23SampleCoverSheet extends XFDL23CoverSheet {


  /**
   * Output goes under the XFDL23CoverSheet logger category, not this class's, so it follows that
   * category's log settings.
   */
  private static Logger _log = 
    Logger.getLogger(XFDL23CoverSheet.class);

  /**
   * {@link gov.brivonia.server.appsys.Dialect Dialect} object for XFDL23
   */
  private static Dialect XFDL23_DIALECT = DialectManager.XFDL23_DIALECT;
    
  /**
   * Each marker is matched as a substring anywhere in a line. The first line containing it ends
   * the current section.
   */
  private static String CLOSE_INSTANCES_LINE = "</instances>";
  private static String CLOSE_BINDINGS_LINE  = "</bindings>";
  /**
   * This matches the opening tag of the SubmissionDef page, so that line becomes the first line of
   * the pages section.
   */
  private static String CLOSE_GLOBAL_PAGE = "<page sid=\"SubmissionDef\">";
  
  /**
   * The four sections are null until splitCoverSheet runs, and one split fills all of them. If
   * reading fails, all four stay null, so the next getter call retries the split.
   */
  private byte[] preInstancesData;
  private byte[] preBindingsData;
  private byte[] prePagesData;
  private byte[] pagesData;
  
  public XFDL23SampleCoverSheet(byte[] ba) {
    super(ba);
  }

  public XFDL23SampleCoverSheet(FormNodeP fnp) throws AppSysRuntimeException {
    super(fnp);
  }

  public XFDL23SampleCoverSheet(PEFormNode pefn)
    throws AppSysRuntimeException {
    super(pefn);
  }
  
  /**
   * Sets the mandatory forms and adds the 
   * {@link gov.brivonia.server.appsys.uri.FormVersionNamespaceURI 
   * Namespace} of each of them to the 
   * {@link gov.brivonia.server.pe.nodes.PEFormNode PEFormNode}
   */
  public void setMandatoryForms(List mfs) throws AppSysRuntimeException {
    super.setMandatoryForms(mfs);
    // Each element must be a FormVersionKey. The parent stores the list first, then every form's
    // namespace is declared on the form node.
    addFVNStoFormNode(mfs);
  }

  /**
   * Sets the optional forms and adds the 
   * {@link gov.brivonia.server.appsys.uri.FormVersionNamespaceURI 
   * Namespace} of each of them to the 
   * {@link gov.brivonia.server.pe.nodes.PEFormNode PEFormNode} 
   */
  public void setOptionalForms(List ofs) throws AppSysRuntimeException {
    super.setOptionalForms(ofs);
    addFVNStoFormNode(ofs);
  }

  /**
   * Namespaces added before a failing element stay on the node; they are not rolled back. The
   * cached sections are cleared, so the next getter splits the changed form again.
   */
  private void addFVNStoFormNode(List formVsList) 
    throws AppSysRuntimeException {
    preInstancesData = preBindingsData = prePagesData = pagesData = null;
    try {
      Iterator iterator = formVsList.iterator();

      FormVersionNamespaceURI fvns;
      while(iterator.hasNext()) {
        fvns = ((FormVersionKey)iterator.next()).getNamespaceURI();
        getPEFormNode().addNamespace(fvns.getNamespacePrefix(), 
                                     fvns.toString());
      }
    } catch(UWIException uwie) {
      throw new AppSysRuntimeException("Unable to add Namespaces " + 
                                       "to PEFormNode for " + 
                                       formVsList + 
                                       " due to UWIException",
                                       uwie);
    }
  }

  /**
   * Binary Data Representation of the Cover Sheet.  This call
   * calls {@link gov.brivonia.server.pe.nodes.PEFormNode#xmlModelUpdate xmlModelUpdate} 
   * on the {@link gov.brivonia.server.pe.nodes.PEFormNode PEFormNode}
   * passed into this implementation.
   * 
   * @return Byte array of the Cover Sheet for transport.
   * @throws AppSysRuntimeException if the XML Model of the form 
   *         can't be updated
   */
  public byte[] getBinaryData() throws AppSysRuntimeException {
    PEFormNode node = getPEFormNode();
    try {
      // This runs on every call, including each split, before the bytes are produced. A
      // UWIException here means no bytes are returned.
      node.xmlModelUpdate();
    } catch(UWIException uwie) {
      throw new AppSysRuntimeException("Unable to update the XML Model " + 
                                       "within this form due to " +
                                       "UWIException.",
                                       uwie);
    }    
    return super.getBinaryData();
  }

  
  /*
   * Splits the binary data into the sections before the instances, 
   * before the bindings, before the pages and the pages themselves.
   */
  private void splitCoverSheet() {
    try {
      _log.debug("Beginning splitting CoverSheet Data");

      // Decoding uses the platform default charset, and println writes the platform line
      // separator. The split sections may therefore differ from the source bytes in encoding or
      // line endings.
      BufferedReader br = 
        new BufferedReader(
          new InputStreamReader(
            new ByteArrayInputStream(
              getBinaryData())));
  
      ByteArrayOutputStream preInstancesBAOS = new ByteArrayOutputStream();
      // Auto-flush makes every println reach the byte stream, so toByteArray sees all the text
      // without an explicit flush.
      PrintWriter preInstancesPW = new PrintWriter(preInstancesBAOS, 
                                                   true);
      ByteArrayOutputStream preBindingsBAOS = new ByteArrayOutputStream();
      PrintWriter preBindingsPW = new PrintWriter(preBindingsBAOS, 
                                                  true);
      ByteArrayOutputStream prePagesBAOS = new ByteArrayOutputStream();
      PrintWriter prePagesPW = new PrintWriter(prePagesBAOS, 
                                               true);
      ByteArrayOutputStream pagesBAOS = new ByteArrayOutputStream();
      PrintWriter pagesPW = new PrintWriter(pagesBAOS, 
                                            true);
      String line;

      line = copyUntil(br, 
                       preInstancesPW, 
                       CLOSE_INSTANCES_LINE);
      // copyUntil does not write the matching line into the section it ended, so it is written as
      // the first line of the next section. If a marker is absent, copyUntil returns null and the
      // split fails.
      if (line == null) throw new IOException("Line not found: " + CLOSE_INSTANCES_LINE);
      preBindingsPW.println(line);
      
      
      line = copyUntil(br, 
                       preBindingsPW, 
                       CLOSE_BINDINGS_LINE);
      if (line == null) throw new IOException("Line not found: " + CLOSE_BINDINGS_LINE);
      prePagesPW.println(line);
                  
      line = copyUntil(br, 
                       prePagesPW, 
                       CLOSE_GLOBAL_PAGE);
      if (line == null) throw new IOException("Line not found: " + CLOSE_GLOBAL_PAGE);
      pagesPW.println(line);
      // The line holding XFDL_TAG, and anything after it, is dropped. getPostPagesData supplies
      // only XFDL_TAG in its place.
      copyUntil(br, 
                pagesPW, 
                XFDL_TAG);
      // All four fields are assigned only after every read has finished, so a failure partway
      // leaves none of them set.
      preInstancesData = preInstancesBAOS.toByteArray();
      preBindingsData = preBindingsBAOS.toByteArray();
      prePagesData = prePagesBAOS.toByteArray();
      pagesData = pagesBAOS.toByteArray();
      
      _log.debug("Completed split of CoverSheet Data into \n\t" + 
                  preInstancesData.length + " byte Pre-Instances Section \n\t" + 
                  preBindingsData.length + " byte Pre-Bindings Section \n\t" + 
                  prePagesData.length + " byte Pre-Pages Section \n\t" + 
                  pagesData.length + " byte Pages Section");

    } catch(IOException ioe) {
      throw new AppSysRuntimeException("While splitting the CoverSheet caught " + 
                                       "IOExcepion: " + ioe,
                                       ioe);
    }
  }

  /**
   * Copies lines from the reader to the writer until a line 
   * containing the match string is read.  The matching line 
   * is not copied.
   * 
   * @param reader Input to split
   * @param outWriter Stream to write to
   * @param matchString String to match
   * @return The matching line, or null if no line matched
   * @throws IOException
   */ 
  private String copyUntil(BufferedReader reader, 
                            PrintWriter outWriter,
                            String matchString) 
    throws IOException {
    String line = null;
    boolean matchingLine = false;

    // matchingLine is tested before readLine, so no line is read past the match. The reader is
    // left right after the matching line for the next call.
    while(! matchingLine && 
          (line = reader.readLine()) != null) {
   
      // A marker sharing a line with other text takes that whole line with it.
      matchingLine = 
        line.indexOf(matchString) != -1 ? true : false;

      if( ! matchingLine ) {
        outWriter.println(line);
      }
    }
    return line;  
  }

  /* (non-Javadoc)
   * @see gov.brivonia.server.appsys.opps.CoverSheet#getPreInstancesData()
   */
  public byte[] getPreInstancesData() throws AppSysRuntimeException {
    // Every getter checks only its own field, but a single split fills all four fields.
    if(preInstancesData == null) {
      splitCoverSheet();
    } 
    return preInstancesData;
  }

  /* (non-Javadoc)
   * @see gov.brivonia.server.appsys.opps.CoverSheet#getPreBindingsData()
   */
  public byte[] getPreBindingsData() throws AppSysRuntimeException {
    if(preBindingsData == null) {
      splitCoverSheet();
    } 
    return preBindingsData;
  }

  /* (non-Javadoc)
   * @see gov.brivonia.server.appsys.opps.CoverSheet#getPrePagesData()
   */
  public byte[] getPrePagesData() throws AppSysRuntimeException {
    if(prePagesData == null) {
      splitCoverSheet();
    } 
    return prePagesData;
  }

  /* (non-Javadoc)
   * @see gov.brivonia.server.appsys.opps.CoverSheet#getPagesData()
   */
  public byte[] getPagesData() throws AppSysRuntimeException {
    if(pagesData == null) {
      splitCoverSheet();
    } 
    return pagesData;
  }

  /* (non-Javadoc)
   * @see gov.brivonia.server.appsys.opps.CoverSheet#getPostPagesData()
   */
  public byte[] getPostPagesData() {
    // This is encoded with the platform default charset.
    return XFDL_TAG.getBytes();
  }
  
  /**
   * Returns the {@link gov.brivonia.server.appsys.Dialect Dialect} 
   * object for XFDL version 2.3
   * 
   * @return the {@link gov.brivonia.server.appsys.Dialect Dialect} 
   * object for XFDL version 2.3
   */
  public Dialect getDialect() {
    return XFDL23_DIALECT;
  } 
}
