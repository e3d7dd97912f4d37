package gov.brivonia.server.xfdtest;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Reads every GRANT submission.xfd from the database and runs TestPackageComputes on each one in
 * its own thread. At most four threads run at once, and failures are written as report files.
 */
public class PureEdgeComputeTester {
	private static Logger _log = Logger.getLogger(PureEdgeComputeTester.class);

	/**
	 * Sorting by applicationid keeps all rows of one application together. The counter in
	 * testAllSubmitted depends on that to limit how many are tested per application.
	 */
	private static final String THE_QUERY = "select ta.processid, tp.applicationid, ta.xmlobj"
			+ " from \ttformdata tf, tattachments ta, tapplications tp, tstatus ts" // DB Tables to check
			+ "\twhere ta.processid = ts.processid and " // Start Where clause ...
			+ "\tts.processid = tf.processid and" + "\ttf.tfd_applicationid = tp.applicationid and   " + "ta.doctype=? and ta.name=? "
			// Indicate that the query results are ordered by descending applicationid
			// .... consecutive rows of the same applicationid are counted later
			+ "order by tp.applicationid desc, ta.processid desc";

	// same as above, but the PROCESSID passed in is an exact match
	private static final String PROCESSID_QUERY = "select ta.processid, tp.applicationid, ta.xmlobj"
			+ " from \ttformdata tf, tattachments ta, tapplications tp, tstatus ts" // DB Tables to check
			+ "\twhere ta.processid = ts.processid and " // Start Where clause ...
			+ "\tts.processid = tf.processid and" + "\ttf.tfd_applicationid = tp.applicationid and   " + "ta.doctype=? and ta.name=? "
			+ "and ta.processid = ?";

	/**
	 * Query Constants
	 */
	private static final String SUBMISSION_XFD_NAME = "submission.xfd";
	private static final String GRANT_DOCTYPE = "GRANT";

	/**
	 * Blobs of 5,000,000 bytes or more are skipped. This also keeps the (int) length cast within
	 * range.
	 */
	private static final int SIZE_THRESHOLD = 5000000;

	private static final String PROCESSID = "PROCESSID";
	private static final String APPLICATIONID = "APPLICATIONID";

	private static final String TEMP_DIR = "/tmp/pe_compute_test";

	/**
	 * The count is 0 for the first tested row of an application and 1 for the second. The third
	 * row reaches 2 and is skipped, so at most two are tested per application.
	 */
	private static final int MAX_APP_ID = 2;

	/**
	 * Retrieve the uncompressed "submission.xfd" for the pureedgeCompute
	 * 
	 * @param processId
	 *            String containing the processId of the submission to retrieve
	 * @return byte[] containing the "submission.xfd" XML instance
	 */
	public byte[] getSubmissionContent(String processId) throws Exception {
		// TODO: Implement this
		_log.debug("Not yet implemented!!");
		return (new byte[0]);
	}

	/**
	 * Obtain a connection to the database
	 * 
	 * @return An active connection
	 */
	private Connection getConnection() throws Exception {
		String connStr = SystemConfiguration.getString("DBCONNSTR");
		String userId = SystemConfiguration.getString("DBUSERID");
		String userPwd = SystemConfiguration.getString("DBUSERPWD");
		String driverName = SystemConfiguration.getString("DBDRIVER");
		SystemConfiguration.getString("DBSCHEMA");

		_log.debug("Connecting to the database");
		// Loading the driver class lets DriverManager find it for the connection string.
		Class.forName(driverName).newInstance();
		return (DriverManager.getConnection(connStr, userId, userPwd));
	}

	/**
	 * Obtain the "submission.xfd" of every GRANT submission from the DB and
	 * run each one through the compute tests in its own thread.
	 */
	public void testAllSubmitted() throws Exception {
		// Either value may still be null when the finally block runs. The resulting exceptions
		// land in the ignored catches there.
		Connection conn = null;
		ResultSet rs = null;

		try {
			conn = getConnection();
			PreparedStatement pstmt = conn.prepareStatement(THE_QUERY);
			pstmt.setString(1, GRANT_DOCTYPE);
			pstmt.setString(2, SUBMISSION_XFD_NAME);

			if(_log.isDebugEnabled()){
				_log.debug("Testing .... " + THE_QUERY);
			}
			
			rs = pstmt.executeQuery();
			int threadLen = 0;
			String lastApplicationId = "";
			int applicationIdCount = 0;
			while (rs.next()) {
				String processId = rs.getString(PROCESSID);
				String applicationId = rs.getString(APPLICATIONID);
				Blob blob = rs.getBlob("XMLOBJ");
				long length = blob.length();
				if (length < SIZE_THRESHOLD) {
					// If the applicationId is the
					// same as the last-one recorded ...
					if (applicationId.equals(lastApplicationId)) {
						applicationIdCount += 1;
					} else {
						applicationIdCount = 0;
					}

					// If we already have the requested
					// number of this specific form-type
					// tested, then skip to the next one
					if (applicationIdCount >= MAX_APP_ID) {
						if(_log.isDebugEnabled()){
							_log.debug("Skipping " + processId + " -- too many of appId : " + applicationId);
						}
						continue;
					}

					_log.debug("Testing [TrackingNumber=" + processId + ", ApplicationId=" + applicationId + "] ...");
					// Blob positions are 1-based, so this reads the whole blob.
					byte[] bytes = blob.getBytes(1, (int) length);
					_log.debug("Retrieved " + bytes.length + " bytes...");

					// wait until fewer than 4 test threads are running
					// before starting another one
					long totalMemory = Runtime.getRuntime().totalMemory();
					_log.debug("Total memory is : " + totalMemory);
					// Polls every 30 seconds until fewer than four test threads are counted as
					// running.
					while (ThreadCount.getCount() >= 4) {
						try {
							_log.debug("Waiting -- Running ThreadCount = " + ThreadCount.getCount());
							Thread.sleep(30000);
							_log.debug("Finished Waiting -- Running ThreadCount = " + ThreadCount.getCount());
						} catch (InterruptedException ie) {
							// completely, fucking, ignore this ...
						}
						synchronized (ThreadCount.class) {
							if (ThreadCount.getCount() < 4) {
								break;
							}
						}
					}

					ThreadedVersion tv = new PureEdgeComputeTester.ThreadedVersion(bytes);
					// The thread name carries the processId. doTest reads it back to name its
					// report file.
					Thread aThread = new Thread(tv, processId);
					// count the thread as running before it starts, under the same lock as the
					// decrement in doTest
					synchronized (ThreadCount.class) {
						ThreadCount.setCount(ThreadCount.getCount() + 1);
					}
					aThread.start();
					// Updated only for tested rows. Skipped rows of the same application keep the
					// counter climbing.
					lastApplicationId = applicationId;
				} else {
					if (_log.isDebugEnabled()) {
						_log.debug("Skipping " + processId + " -- to large to bother testing ...");
					}
				}
			}
		} catch (Exception e) {
			_log.error("Error encountered while getting submission data", e);
			throw e;
		} finally {
			// Each close has its own try, so one failure or null does not skip the others.
			try {
				rs.getStatement().close();
			} catch (Exception ignore) {
				// completely, fucking, ignore this ...
			}
			try {
				rs.close();
			} catch (Exception ignore) {
				// completely, fucking, ignore this ...
			}
			try {
				conn.close();
			} catch (Exception ignore) {
				// completely, fucking, ignore this ...
			}
		}
	}

	public static void main(String[] args) {
		// Configure logging and start the TestSuite
		String logConfigFile = System.getProperty("LogConfigFile");
		// The log4j configuration path comes from the LogConfigFile system property.
		PropertyConfigurator.configure(logConfigFile);
		_log.info("Starting PureEdgeComputeTester ");
		try {
			new PureEdgeComputeTester().testAllSubmitted();
		} catch (Exception e) {
			_log.error("Caught exception during test!!!", e);
		}
	}

	/**
	 * Threaded version of the test
	 */
	private class ThreadedVersion implements Runnable {
		private byte[] bytes = null;
		/**
		 * Each submission is compared over 20 iterations.
		 */
		private static final int DEFAULT_ITERATIONS = 20;

		ThreadedVersion(byte[] bytes) {
			this.bytes = bytes;
			return;
		}

		public void run() {
			this.doTest();
			return;
		}

		/**
		 * worker method to do the actual work
		 */
		public void doTest() {
			// the count of running threads was incremented by testAllSubmitted before this
			// thread started
			_log.debug("Running -- ThreadCount = " + ThreadCount.getCount());

			String processId = Thread.currentThread().getName();
			// Sleep for a while to let others do some work ....
			try {
				_log.debug("Taking a breather = " + Thread.currentThread().getName());
				Thread.sleep(30000);
				_log.debug("Finished taking a breather = " + Thread.currentThread().getName());
			} catch (InterruptedException ignore) {
				// don't care ...
			}

			TestPackageComputes tpc = new TestPackageComputes(bytes);
			tpc.setNumDefaultComparisonIterations(DEFAULT_ITERATIONS);
			try {
				if (tpc.test()) {
					// all good, nothing more to do
				} else {
					_log.debug("Found errors " + processId);
					// write a report of the failed test
					FileOutputStream fos = null;
					try {
						// Writes TEMP_DIR/<processId>.report. If the directory is missing, an
						// IOException is thrown and logged here.
						fos = new FileOutputStream(new File(TEMP_DIR + "/" + processId + ".report"));
						PrintWriter pw = new PrintWriter(fos);
						tpc.printTestResults(pw);
						pw.flush();
					} catch (IOException io) {
						_log.error(io.getLocalizedMessage(), io);
					} finally {
						// we're done .... cleanup
						if (fos != null) {
							fos.close();
						}
						fos = null;
						tpc = null;
					}
				}
			} // test ...

			catch (Exception e) {
				_log.error(e.getLocalizedMessage(), e);
			} finally {
				// Runs even after an exception, so the running count always drops. Otherwise the
				// wait loop could block forever.
				bytes = null;
				Runtime.getRuntime().gc();
				// decrement the count of running threads
				synchronized (ThreadCount.class) {
					int count = ThreadCount.getCount();
					ThreadCount.setCount(--count);
					_log.debug("Completed testing : " + Thread.currentThread().getName());
				}
			} // test
		}
	}
}
