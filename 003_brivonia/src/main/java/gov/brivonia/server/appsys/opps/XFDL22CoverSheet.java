package gov.brivonia.server.appsys.opps;

import com.PureEdge.xfdl.FormNodeP;

import gov.brivonia.server.appsys.AppSysRuntimeException;
import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.DialectManager;
import gov.brivonia.server.pe.nodes.PEFormNode;

/**
 * Cover sheet in the XFDL 2.2 dialect. The content is split at XFDL_TAG: everything before it is
 * the pre-pages data, and the tag alone is the post-pages data.
 */
public class XFDL22CoverSheet extends XFDLCoverSheet {
    private static Dialect XFDL22_DIALECT = DialectManager.XFDL22_DIALECT;

    public XFDL22CoverSheet(byte[] contents) {
        super(contents);
    }
    public XFDL22CoverSheet(FormNodeP peForm) throws AppSysRuntimeException {
        super(peForm);
    }
    public XFDL22CoverSheet(PEFormNode peForm) throws AppSysRuntimeException {
        super(peForm);
    }

    /**
     * Implementation of XFDLCoverSheet getPrePagesData method. We find
     * the location of the xfdl tag and return everything in the xfdl
     * form before this point.
     */
    public byte[] getPrePagesData() throws AppSysRuntimeException
    {
        // Bytes are decoded and encoded again with the platform default charset, so non-ASCII
        // content round-trips only if that charset matches the content.
        String coverStr = new String(getBinaryData());
        //the following code assumes that the </xfdl> tag appears once and segments the rest
        //of the document into prePages and postPages categories
        int xfdlTagPos = coverStr.indexOf(XFDL_TAG);

        if (xfdlTagPos == -1) {
            throw new AppSysRuntimeException("Unable to determine the position of the XFDL 2.2 end tag \""
                + XFDL_TAG + "\"");
        }

        // indexOf finds the first occurrence of the tag. For "AB" followed by XFDL_TAG, the result
        // is "AB".
        String prePagesStr = coverStr.substring(0,xfdlTagPos);
        return prePagesStr.getBytes();
    }

    /**
     * Returns the XFDL end tag as the "postPages" data.
     */
    public byte[] getPostPagesData()
    {
        return XFDL_TAG.getBytes();
    }

    /**
     * Returns the XFDL 2.2 dialect.
     */
    public Dialect getDialect()
    {
        return XFDL22_DIALECT;
    }

}
