/*
 * Keeps the ZipOutputStream that CreateZIP hands back, so calls must run in order: one
 * createZipFile, then any number of addToZip, then close. Each addToZip replaces the held stream
 * with the one generateZipFile returns.
 */
package gov.brivonia.apply.ifs.util;

import com.trw.InFlowSuite.DataManagement.DataStorage.CreateZIP;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

public class ZipWrapper {
	private static Logger _log = Logger.getLogger(CreateZIP.class);
	private ZipOutputStream out;
	private CreateZIP zip;

	public ZipWrapper() {
		zip = new CreateZIP();
	}

	public void createZipFile(String outFileName) {
		out = zip.createZipFile(outFileName);
	}

	public void createZipFile(OutputStream os) {
		out = zip.createZipFile(os);
	}

	public void addToZip(String fileName, byte[] data) {
		out = zip.generateZipFile(fileName,data,out);
	}

	public void addToZip(String fileName, FileInputStream in) {
		out = zip.generateZipFile(fileName,in,out);
	}

	public void close() {
		zip.closeZip(out);
	}
}
