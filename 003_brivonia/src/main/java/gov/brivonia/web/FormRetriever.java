/*
 * Looks up an application row by opportunity number and CFDA number, then streams either its
 * instructions document or a package built from per-form content to a servlet response or any
 * output stream. Both public buildPackage overloads funnel into one private method, and the
 * servlet overload also flushes and closes the stream. The private method calls getApplication
 * first, which loads the cover-page bytes for XFD requests, then getForms for the form IDs, and
 * for instructions it calls getInstructions, which sets the MIME type that sendMime later reads.
 * Those two instance fields carry state between the steps, so the call order inside buildPackage
 * matters. Form bodies come from FormLoaderFactory by numeric form ID.
 */
package gov.brivonia.web;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.trw.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class FormRetriever {

	/**
	 * Caches the Class object used to name the logger below; it is filled on first use through
	 * classForName.
	 */
	static Class formRetrieverClass;

	private static Logger logger = Logger.getLogger(formRetrieverClass == null ? (formRetrieverClass = classForName("gov.brivonia.web.FormRetriever")) : formRetrieverClass);

	/**
	 * Shared by every instance and assigned by the first constructor call; all queries in this
	 * class go through it.
	 */
	private static JDBC jdbc = null;

	// Forms Columns
	private static String FORMID_ = "FORMID";
	private static String FORMNAME_ = "FORMNAME";
	private static String ACTIVE_ = "ACTIVE";
	private static String VERSION_ = "VERSION";
	private static String XFDCONTENTS_ = "XFD";
	private static String SCHEMASCONTENTS_ = "SCHEMAFORM";
	private static String FOPCONTENTS_ = "FORMATOBJECTS";

	// Applications Columns
	private static String APPLICATIONID_ = "APPLICATIONID";
	private static String OPPNUMBER_ = "OPPNUMBER";
	private static String CFDA_ = "APP_CFDANUMBER";
	private static String COVERPAGE_ = "APP_COVER_PAGE";

	// Packages Columns
	private static String PKGFORMID_ = "PACK_FORMID";
	private static String PKGAPPNUMBER_ = "PACK_APPLICATIONID";

	// Instructions Columns
	private static String INSTRAPPID_ = "INSTR_APPID";
	private static String INSTMIME_ = "MIMETYPE";
	private static String INSTCONTENTS_ = "INSTRUCTIONS";

	// Table Names
	private static String FORMSTABLENAME = "TLKFORMS";
	private static String SCHEMATABLENAME = "TLKSCHEMA";
	private static String FOTABLENAME = "TLKFORMATOBJCTS";
	private static String APPSTABLENAME = "TAPPLICATIONS";
	private static String PKGTABLENAME = "TPACKAGES";
	private static String INSTTABLENAME = "TINSTRCTNS";

	//Error Document for invalid application
	private static String INVALIDAPP = "badapplication.htm";

	// Property Strings
	private static String equals = " = ";
	private static String and = " AND ";
	private static String charInd = "'";

	// OutputStream Settings
	private static String PEMIME_ = "application/x-xfdl";
	private static String XSLMIME_ = "application/x-xml";
	private static String FOMIME_ = "application/x-xml";

	// Package Holder
	private byte[] coverData;
	
	/**
	 * Set by getInstructions from the instruction row and read afterwards, when the instructions
	 * response headers are sent.
	 */
	private String mimeType = "";

	public FormRetriever() {
		if (jdbc == null) {
			jdbc = JDBC.getInstance();
		}
	}

	// Build package to HttpServletResponse.
	public boolean buildPackage(String oppNumber, String CFDA, HttpServletResponse response, String dataType) {

		boolean retValue = false;
		try {
			ServletOutputStream outS = response.getOutputStream();

			// Passes doMime true so the content type and cache headers are set before any body
			// bytes; if the stream cannot be obtained, the IOException is only logged and false is
			// returned.
			retValue = buildPackage(oppNumber, CFDA, outS, dataType, true, response);

			outS.flush();
			outS.close();
		} catch (IOException ioe) {
			if (logger.isDebugEnabled()) {
				logger.debug("IOException: " + ioe.getMessage());
			}
		}

		return retValue;
	}

	// Build package to OutputStream for Command Line Access.
	public boolean buildPackage(String oppNumber, String CFDA, OutputStream out, String dataType) {
		// There is no response here, so doMime is false and sendMime is never reached.
		return buildPackage(oppNumber, CFDA, out, dataType, false, null);
	}

	private boolean buildPackage(String oppNumber, String CFDA, OutputStream out,
			String dataType, boolean doMime, HttpServletResponse response) {

		@SuppressWarnings("unused")
		ByteArrayOutputStream BAOut = new ByteArrayOutputStream();

		Vector formID = new Vector();
		String appID = "";

		// Also loads coverData for XFD requests, so it must run before the cover page is written
		// below.
		appID = getApplication(oppNumber, CFDA, dataType);

		// If no application is found, return false.
		if (appID.length() != 0) {
			formID = getForms(appID);

			try {
				//If we're retrieving instructions, then return instruction
				//contents and don't build a package
				if (dataType.equalsIgnoreCase("INSTRUCTIONS")) {
					// getInstructions also sets mimeType, which is why sendMime follows it; an
					// empty result, whether from no row, a failure or an empty blob, means false.
					byte[] instructionData = getInstructions(appID);
					if (instructionData.length == 0) {
						return false;
					}
					if (doMime) {
						sendMime(mimeType, response);	
					}
					out.write(instructionData);
					return true;
				//Otherwise, build a package
				} else {
					// Null means the package query failed; an empty vector instead passes through,
					// writes nothing and still returns true.
					if (formID == null) {
						return false;
					}
					// XSD and XSLD share one type with FO; any other dataType leaves outMime
					// empty, and the loop below fetches nothing for it.
					String outMime = "";
					if (dataType.equalsIgnoreCase("XFD")) {
						outMime = PEMIME_;
					}
					if (dataType.equalsIgnoreCase("XSD") || dataType.equalsIgnoreCase("XSLD")) {
						outMime = XSLMIME_;
					}
					if (dataType.equalsIgnoreCase("FO")) {
						outMime = FOMIME_;
					}

					//Write first package file to output stream
					if (formID.size() > 0) {
						if (doMime) {
							sendMime(outMime, response);
						}
						if (dataType.equalsIgnoreCase("XFD")) {
							// strip the closing tag from the cover page
							String tempStr = new String(coverData);
							// Removes the closing tag and everything after it so the forms can be
							// appended inside the root element; for example, <XFDL><a/></XFDL>
							// becomes <XFDL><a/>, and the tag is written back after the last form.
							int xfdlTag = tempStr.indexOf("</XFDL>");
							if (xfdlTag != -1) {
								StringBuffer workBuff = new StringBuffer(tempStr);
								workBuff = workBuff.delete(xfdlTag,tempStr.length());
								coverData = workBuff.toString().getBytes();
							}
							out.write(coverData);
						}
					}
					
					//Write subsequent packages
					for (int i = 0; i < formID.size(); i++) {
						
						byte[] byteResult = null;
						
						if (dataType.equalsIgnoreCase("XFD")) {
							// Form IDs arrive as strings from the package table and must parse as
							// a long, otherwise NumberFormatException propagates to the caller.
							byteResult = FormLoaderFactory.getInstance().getXFD(Long.parseLong((String)formID.get(i)));
						}
						if (dataType.equalsIgnoreCase("XSD") || dataType.equalsIgnoreCase("XSLD")) {
							byteResult = FormLoaderFactory.getInstance().getSchema(Long.parseLong((String)formID.get(i)));
						}
						if (dataType.equalsIgnoreCase("FO")) {
							byteResult = FormLoaderFactory.getInstance().getFO(Long.parseLong((String)formID.get(i)));
						}

						// Null or empty results are skipped, so one missing form leaves the rest
						// of the package intact.
						if (byteResult != null && byteResult.length > 0) {
							out.write(byteResult);
						}
					}

					//Write closing tag for package
					if (formID.size() > 0 && dataType.equalsIgnoreCase("XFD")) {
						out.write(new String("</XFDL>").getBytes());
					}
				}
			} catch (IOException ioe) {
				if (logger.isDebugEnabled()) {
					logger.debug("IOException: " + ioe.getMessage());
				}

				return false;
			}

		} else {
			return false;
		}

		return true;
	}

	// Escape single quotes for use inside an SQL string literal.
	private static String escapeSql(String value) {
		if (value == null) {
			return null;
		}
		// Doubling each quote keeps the value inside its literal; for example, O'Brien becomes
		// O''Brien.
		return value.replace("'", "''");
	}

	// Get the Application ID associated with the opportunity number & CFDA.
	// If No Application associated with opportunity number & CFDA returns: ""
	private String getApplication(String oppNumber, String CFDA, String dataType) {

		String appID = "";
		boolean nullOpp = false;
		boolean nullCFDA = false;

		String keysel = null;
		if (oppNumber == null) {
			nullOpp = true;
		} else {
			if (oppNumber.length() == 0) {
				nullOpp = true;
			}
		}
		if (CFDA == null) {
			nullCFDA = true;
		} else {
			if (CFDA.length() == 0) {
				nullCFDA = true;
			}
		}

		// Null and empty values are treated alike and become IS NULL tests. For example, oppNumber
		// "A1" with an empty CFDA gives OPPNUMBER = 'A1' AND APP_CFDANUMBER IS NULL; when both
		// values are missing, the last test overrides the two before it.
		if (nullOpp || nullCFDA) {
			if (nullOpp) {
				keysel = OPPNUMBER_ + " IS NULL " + and + CFDA_ + equals + charInd + escapeSql(CFDA) + charInd;
			}
			if (nullCFDA) {
				keysel = OPPNUMBER_ + equals + charInd + escapeSql(oppNumber) + charInd + and + CFDA_ + " IS NULL";
			}
			if (nullOpp && nullCFDA) {
				keysel = OPPNUMBER_ + " IS NULL " + and + CFDA_ + " IS NULL";
			}
		} else {
			keysel = OPPNUMBER_ + equals + charInd + escapeSql(oppNumber) + charInd + and + CFDA_ + equals + charInd + escapeSql(CFDA) + charInd;
		}

		IFSLogger.getLogger().debug("Getting Application by: " + keysel);

		ResultSet rs = jdbc.query(APPSTABLENAME, keysel);

		try {
			// Only the first matching row is used.
			if (rs.next()) {
				appID = rs.getString(APPLICATIONID_);
				if (dataType.equalsIgnoreCase("XFD")) {
					Blob blob = rs.getBlob(COVERPAGE_);
					// Blob positions start at 1, so reading len bytes from position 1 takes the
					// whole cover page.
					int len = (new Long(blob.length())).intValue();					
					long one = 1L;
					coverData = blob.getBytes(one, len);
				}
				if (rs != null) {
					rs.close();
				}
			} else {
				if (rs != null) {
					rs.close();
				}
				IFSLogger.getLogger().error("FormRetriever.getApplication: Query exception ");
				return "";
			}
		} catch (Exception e) {
			IFSLogger.getLogger().error("FormRetriever.getApplication: Could not create ResultSet Exception " + e.getLocalizedMessage(),e);
			// Closes the statement as well as the result set; errors during this cleanup are
			// ignored so the empty result is still returned.
			try {
				if (rs != null) {
					Statement st = rs.getStatement();
					rs.close();
					if (st != null) {
						st.close();
					}
				}
			} catch (Exception ce) {
			}
			return "";
		}

		return appID;
	}

	// Get the vector of Form IDs associated with the Application ID.
	private Vector getForms(String appNumber) {
		Vector v = new Vector();

		String formID = "";
		String keysel = PKGAPPNUMBER_ + equals + charInd + appNumber + charInd;

		ResultSet rs = jdbc.query(PKGTABLENAME, keysel);

		try {
			while (rs.next()) {
				formID = rs.getString(PKGFORMID_);
				v.add(formID);
			}
		} catch (Exception e) {
			if (logger.isDebugEnabled()) {
				logger.debug("FormRetriever.getForms: Query exception ");
			}
			// Null, rather than an empty vector, tells buildPackage that the lookup failed.
			v = null;
		}

		try {
			if (rs != null) {
				rs.close();
			}
		} catch (Exception e) {
			if (logger.isDebugEnabled()) {
				logger.debug("FormRetriever.getForms: Could not create ResultSet ");
			}
		}

		return v;
	}

	// Get instructions associated with the Application ID.
	private byte[] getInstructions(String appID) {

		String keysel = INSTRAPPID_ + equals + charInd + appID + charInd;

		ResultSet rs = jdbc.query(INSTTABLENAME, keysel);

		byte[] contents;
		try {
			if (rs.next()) {
				Blob blob = rs.getBlob(INSTCONTENTS_);
				int len = (new Long(blob.length())).intValue();					
				long one = 1L;
				contents = blob.getBytes(one, len);	
				// Stored on the instance so buildPackage can send it as the content type.
				mimeType = rs.getString(INSTMIME_);
				if (rs != null) {
					rs.close();
				}
				return contents;
			} else {
				if (rs != null) {
					rs.getStatement().close();
				}
				if (logger.isDebugEnabled()) {
					logger.debug("FormRetriever.getInstructions: Query exception ");
				}
			}
		} catch (Exception e) {
			if (logger.isDebugEnabled()) {
				logger.debug("FormRetriever.getInstructions: Could not create ResultSet ");
			}
		}

		// An empty array tells the caller there are no instructions.
		return new String("").getBytes();
	}
	
	private void sendMime(String mimeType, HttpServletResponse response) {
		// Forbids caching, and an Expires date of 0 is the epoch, so the content counts as already
		// expired.
		response.setHeader("Cache-Control","no-store");
		response.setDateHeader("Expires",0);
		response.setContentType(mimeType);
		response.setHeader("connection","Keep-Alive");
	}

	/**
	 * Writes the XFD package for fixed sample keys to temp.txt in the working directory, then
	 * exits the JVM.
	 */
	public static void main(String[] args) {
		FormRetriever tj = new FormRetriever();
		String oppNumber = "HHS-2";
		String cfda = "10.001";

		try {
			File outputFile = new File("temp.txt");
			OutputStream out = new FileOutputStream(outputFile);

			tj.buildPackage(oppNumber, cfda, out, "XFD");

			out.close();
		} catch (FileNotFoundException fnfe) {
			if (logger.isDebugEnabled()) {
				logger.debug("FileNotFoundException: " + fnfe.getMessage());
			}
		} catch (IOException ioe) {
			if (logger.isDebugEnabled()) {
				logger.debug("IOException: " + ioe.getMessage());
			}
		}

		System.exit(0);

	}

	/**
	 * Turns the checked ClassNotFoundException into an Error, so the method can be called from the
	 * static logger initializer.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

}
