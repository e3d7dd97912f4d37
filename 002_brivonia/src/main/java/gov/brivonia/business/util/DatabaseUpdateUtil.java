/*
 * Command-line tool that reads a CSV file and, for each row with a nine-character first column,
 * sets EXPIRATIONDATE in tccrdata for the matching duns and dunsplus. Each row is updated and
 * committed separately through one prepared statement. Progress, errors and total time go to
 * standard output.
 */
package gov.brivonia.business.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.StringTokenizer;

public class DatabaseUpdateUtil {
	/**
	 * Expects two arguments: the JDBC URL and the CSV path. With fewer, the array read throws
	 * before any work starts.
	 */
	public static void main(String[] args) throws Exception {
		String url = args[0];
		String fileName = args[1];

		new DatabaseUpdateUtil();
		readCCrExtraction(fileName, url);
	}

	private static void readCCrExtraction(String strFile, String url) {
		Connection con = null;
		PreparedStatement prest = null;
		BufferedReader br = null; 
		try{ 
			// getConnection returns null on failure. The setAutoCommit call then throws, and the
			// outer catch prints the error and ends the run.
			con = getConnection(url);
			// Auto-commit is off, but each successful row is committed at once. Rows already
			// updated therefore stay even if later rows fail.
			con.setAutoCommit(false);

			String sql = "update tccrdata set EXPIRATIONDATE=? where duns=? and dunsplus=?";

			prest = con.prepareStatement(sql);

			long startTime = System.currentTimeMillis();

			br = new BufferedReader(new FileReader(strFile));   
			String  strLine = ""; 
			StringTokenizer st = null;
			int lineNumber = 0, tokenNumber = 0, updated = 0;

			while( (strLine = br.readLine()) != null) { 
				lineNumber++;
				// StringTokenizer skips empty fields, so each bare empty column is first written as
				// a quoted "", which becomes an empty token; an empty second column gets "0000".
				strLine = strLine.replaceAll("(^|,)(?=,|$)", "$1\"\"");
				st = new StringTokenizer(strLine, ","); 
				String duns = "";
				String dunsPlus = "";
				String expirationDate = "";

				// only the first six columns are of interest
				while (st.hasMoreTokens()) { 
					tokenNumber++;
					if (tokenNumber > 6) {
						break;
					}
					String value = st.nextToken();
					// Strips every double quote, including the ones added for empty columns, which
					// leaves those values empty.
					value = value.replace("\"","");
					if (tokenNumber == 1) {
						duns = value;
					}
					else if (tokenNumber == 2) {
						if (value != null && value.equals("")) { 
							dunsPlus = "0000";
						}
						else {
							dunsPlus = value;
						}
					}
					else if (tokenNumber == 6) {
						expirationDate = value;
					}
				}
				// Rows whose first column is not exactly nine characters, such as a header row,
				// are skipped without a message.
				if (duns.length() == 9) {
					System.out.println("("+updated+") LineNum: "+lineNumber+" DUNS " +duns+ " DunsPlus:"+dunsPlus+ " ExpirationDate:"+expirationDate );
					try {
						prest.setString(1, expirationDate);
						prest.setString(2, duns);
						prest.setString(3, dunsPlus);	

						try {
							// A failed update is printed and the loop moves on, with no rollback.
							// Its count is not added to updated.
							int updatedCount = prest.executeUpdate();
							updated += updatedCount;
							System.out.println("No of records updated :"+updatedCount+" Duns :"+duns);
							con.commit();
						}
						catch (SQLException e) {
							e.printStackTrace();
						}
					}
					catch (SQLException sqe) {
						System.out.println("SQLException "+duns);
						sqe.printStackTrace();
					} 
				} 
				tokenNumber =0;
			} 
			long endTime = System.currentTimeMillis();
			// Elapsed time uses integer division, so it is reported in whole seconds, rounded
			// down.
			System.out.println("Total Time to update Records("+updated+") is :"+((endTime-startTime)/1000) + " Secs");
		}
		catch (Exception e) { 
			System.out.println("Exception while reading csv file: " + e);
		}
		finally {
			// Resources are closed in reverse order of opening. Close errors are ignored so that
			// each later close still runs.
			try { if (br != null) br.close(); } catch (Exception e) { }
			try { if (prest != null) prest.close(); } catch (Exception e) { }
			try { if (con != null) con.close(); } catch (Exception e) { }
		}
	}

	/**
	 * The user id, password and driver class name come from SystemConfiguration. The driver class
	 * is loaded before connecting. Any failure is printed, and null is returned.
	 */
	public static Connection getConnection(String url) {
		Connection conn = null;
		try {
			String username = gov.brivonia.commons.bizobj.SystemConfiguration.getValue("DBUSERID");
			String password = gov.brivonia.commons.bizobj.SystemConfiguration.getValue("DBUSERPWD");
			Class.forName(gov.brivonia.commons.bizobj.SystemConfiguration.getValue("DBDRIVER"));
			conn = DriverManager.getConnection(url, username, password);
		} catch(Exception e) {
			System.out.println("connection error = " + e.toString());
		}
		return conn;
	}
}
