package gov.brivonia.server.appsys.opps;

import com.PureEdge.xfdl.FormNodeP;

import gov.brivonia.server.appsys.AppSysRuntimeException;
import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.DialectManager;
import gov.brivonia.server.pe.nodes.PEFormNode;

/**
 * XFDL 2.2 cover sheet that splits its text at the first "<page" tag: everything before it is the
 * pre-pages part, and the pages part runs up to the first XFDL_TAG.
 */
public class XFDL22SampleCoverSheet
  extends XFDL22CoverSheet
{
  // ==========================================================================
  // Class Property Fields
  // ==========================================================================

  /**
   * The {@link Dialect} representing this class that can be accessed through
   * the {@link DialectManager}.
   */
  private static Dialect XFDL22_DIALECT = DialectManager.XFDL22_DIALECT;

  /** The <code>String</code> Page Tag for this XFDL Version */
  private static String PAGE_TAG = "<page";

  // ==========================================================================
  // Constructor Methods
  // ==========================================================================

  /**
   * Constructs an XFDL 2.2 {@link CoverSheet} with data represented by the
   * given array of bytes.
   * 
   * @param contents the data representing the XFDL 2.2 {@link XFDLCoverSheet}
   */
  public XFDL22SampleCoverSheet(byte[] contents)
  {
    super(contents);
  }

  /**
   * Constructs an XFDL 2.2 {@link XFDLCoverSheet} from the provided
   * <code>FormnodeP</code> object.
   * 
   * @param peForm the PureEdge object representing this XFDL 2.2
   *          {@link CoverSheet}
   * @throws AppSysRuntimeException if the {@link Dialect} of the provided
   *           <code>PEFormNode</code> object is not XFDL 2.2
   */
  public XFDL22SampleCoverSheet(FormNodeP peForm) throws AppSysRuntimeException
  {
    super(peForm);
  }

  /**
   * Constructs an XFDL 2.2 {@link XFDLCoverSheet} from the provided
   * <code>PEFormNode</code> object.
   * 
   * @param peForm the PureEdge object representing this XFDL 2.2
   *          {@link CoverSheet}
   * @throws AppSysRuntimeException if the {@link Dialect} of the provided
   *           <code>PEFormNode</code> object is not XFDL 2.2
   */
  public XFDL22SampleCoverSheet(PEFormNode peForm)
      throws AppSysRuntimeException
  {
    super(peForm);
  }

  /**
   * Return the pre-pages portion of the XFDL 2.2 {@link CoverSheet}.
   * 
   * @return the pre-pages portion of the XFDL 2.2 {@link CoverSheet}
   * @throws AppSysRuntimeException if the end of the pre-pages portion of the
   *           XML document cannot be located
   */
  @Override
  public byte[] getPrePagesData() throws AppSysRuntimeException
  {
    // Obtain a String representation of the data of the form
    String coverStr = new String(getBinaryData());
    // Find the position of the first page tag
    int xfdlTagPos = coverStr.indexOf(PAGE_TAG);
    // If no page tag was found, there is no valid XFDL to read
    if (xfdlTagPos == -1)
    {
      // Without a page tag there is nowhere to split, so the call fails instead of returning the
      // whole form.
      throw new AppSysRuntimeException(
          "Unable to determine the position of the XFDL 2.2 end tag \""
              + XFDL_TAG + "\"");
    }
    // Strip everything from the first page tag on from the String
    String prePagesStr = coverStr.substring(0, xfdlTagPos);
    // Return the String as an array of bytes
    return prePagesStr.getBytes();
  }

  /**
   * Returns the cover text from the first "<page" up to, but not
   * including, the first XFDL_TAG. The decode and getBytes both use the platform default charset,
   * so the round trip keeps the bytes only for text that charset can represent.
   */
  public byte[] getPagesData()
  {
    // Obtain a String representation of the data of the form
    String coverStr = new String(getBinaryData());
    // Find the start of the pages section and the closing XFDL tag
    int pageTagPos = coverStr.indexOf(PAGE_TAG);
    // Example: with "<page" at index 120 this is 120, so the slice starts at the page tag.
    // It is computed before the check below; with no page tag it is -1, but the method throws
    // before using it.
    int xfdlTagPos = pageTagPos;
    // If XFDL_TAG is absent this is -1, and if it comes before xfdlTagPos the substring below
    // throws StringIndexOutOfBoundsException.
    int xfdlCloseTagPos = coverStr.indexOf(XFDL_TAG);
    
    // If no page tag was found, there is no valid XFDL to read
    if (pageTagPos == -1)
    {
      throw new AppSysRuntimeException(
          "Unable to determine the position of the XFDL 2.2 end tag \""
              + XFDL_TAG + "\"");
    }
    // Take the pages section up to the closing XFDL tag from the String
    String pagesStr = coverStr.substring(xfdlTagPos, xfdlCloseTagPos);
    // Return the String as an array of bytes
    return pagesStr.getBytes();
  }

  /**
   * Only the closing tag is returned. getPagesData stops just before the first XFDL_TAG, so
   * joining the parts emits that tag once.
   */
  @Override
  public byte[] getPostPagesData()
  {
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
    return XFDL22_DIALECT;
  }

}
