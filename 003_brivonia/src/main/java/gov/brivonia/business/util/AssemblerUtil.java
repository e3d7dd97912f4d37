/*
 * Stamps a footer onto a PDF through the Adobe Assembler service. generateFooterDDX builds the DDX
 * job description as UTF-8 bytes, and addFooter runs that job against one source PDF and reads
 * back the named result. The DDX result name is the pdfFileName that addFooter looks up in the
 * output map, so both calls must get the same file name. Both methods are static and keep no
 * state, and each addFooter call creates its own Assembler7.
 */
package gov.brivonia.business.util;

import com.adobe.idp.Document;
import com.adobe.service.pdfm.Assembler7;
import com.adobe.service.pdfm.Assembler7Util;
import com.adobe.service.pdfm.client.AuthorizeException;
import com.adobe.service.pdfm.client.OperationException;

import gov.brivonia.framework.shared.persistence.Status;
import gov.brivonia.framework.shared.util.ServiceUtil;
import gov.brivonia.server.appsys.opps.OpportunityKey;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.CreateException;
import javax.naming.NamingException;

public class AssemblerUtil {

	/**
	 * Both byte arrays are checked before any Assembler lookup, so a null one fails at once with
	 * FileNotFoundException. If the DDX names no result equal to pdfFileName, the map lookup
	 * yields null and the method returns null.
	 */
	public static Document addFooter(byte[] ddxStream, byte[] sourcePdfStream, String pdfFileName, String trackingNumber)
			throws NamingException, CreateException,
			OperationException, AuthorizeException, IOException {
		if (ddxStream == null)
			throw new FileNotFoundException("DDX Resource not found.");
		if (sourcePdfStream == null)
			throw new FileNotFoundException("Source PDF not found.");
		Assembler7 asm = getAssemblerHome();
		Document sourcePdf = new Document(sourcePdfStream);
		Map inputs = new HashMap();
		inputs.put(trackingNumber, sourcePdf);
		Map environment = new HashMap();
		environment.put("FAIL_ON_ERROR", "true");
		Document ddx = new Document(ddxStream);
		Map output = asm.invoke(ddx, inputs, environment, null);
		Document pdfWithFooter =  (Document)output.get(pdfFileName);
		return pdfWithFooter;
	}

	private static Assembler7 getAssemblerHome() throws NamingException,
			RemoteException, CreateException {
		return Assembler7Util.getHome().create();
	}

	/**
	 * footerText serves as the tracking number. It is used for the status lookup, as the DDX
	 * source name matching addFooter's input key, and in the left footer. A "yyyyMMddHHmmss"
	 * timestamp is reprinted as "yyyy-MM-ddTHH:mm:ss" plus the zone offset, e.g. "-05:00".
	 */
	public static byte[] generateFooterDDX(String footerText, String pdfFileName, OpportunityKey oppKey)
	{
		SimpleDateFormat ishFormatter = new SimpleDateFormat( "yyyyMMddHHmmss" );
		// The time is printed in the JVM default zone, followed by that zone's offset at that time.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH':'mm':'ssXXX");
		String strDate = null;
		Date dtTimeStamp = null;
		// The date falls back to the current time in three cases: there is no status, the status
		// has no timestamp, or the timestamp does not parse as yyyyMMddHHmmss. The catch handles
		// any parse exception.
		Status iStatus = ServiceUtil.getStatus(footerText);
		if (iStatus != null && iStatus.getTimestamp() != null) {
			try {
				dtTimeStamp = ishFormatter.parse(iStatus.getTimestamp());
				strDate = formatter.format(dtTimeStamp);
			} catch (Exception ex) {
				strDate = formatter.format(Calendar.getInstance().getTime());
			}
		} else {
			strDate = formatter.format(Calendar.getInstance().getTime());			
		}
		// The opportunity number and the date are joined by a tab, and this text is placed in the
		// Right footer slot.
		String centerMarginText = "Funding Opportunity Number:" + oppKey.getOpportunityNumber()
		+ "\t" + "Received Date:" + strDate;
		// Values are concatenated straight into the markup. The outer PDF element names the result
		// and the inner one names the input. The Footer refers to the StyleProfile by the name
		// myProfile, so those two strings must stay equal.
		String text = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<DDX xmlns=\"http://ns.adobe.com/DDX/1.0/\">"
					+ "<PDF result=\"" + pdfFileName + "\">"
						+ "<PDF source=\"" + footerText + "\">" 
							+ "<PageMargins left=\".25in\" top=\"0.75in\" right=\"0.75in\" bottom=\".025in\"/>" 
							+ "<NoXFA/>"
							+ "<Footer styleReference=\"myProfile\"/>"						
						+ "</PDF>"
					+ "</PDF>"
						+ "<StyleProfile name=\"myProfile\">"
						 + "<Footer padding=\".05in\">"
						         + "<Left>"
						         + "<StyledText><p font=\"MyriadPro,8pt\">Tracking Number:" + footerText + "</p></StyledText>"
						         + "</Left>"
						         + "<Right>"
						         + "<StyledText><p font=\"MyriadPro,8pt\">" + centerMarginText + "</p></StyledText>"
						         + "</Right>"						                                  
						         + "</Footer>"
						 + "</StyleProfile>"
				+ "</DDX>";
		// Encoded as UTF-8 to match the encoding that the XML prolog declares.
		return text.getBytes(Charset.forName("UTF-8"));
	}
}
