package gov.brivonia.commons.util;

import gov.brivonia.commons.bizobj.ZipFileEntry;
import gov.brivonia.commons.bizobj.ZipPkg;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

/**
 * Writes zip files: step by step (createZipFile, generateZipFile per entry, closeZip) or a whole
 * ZipPkg at once (createZipToDisk). The step methods report I/O failures as runtime exceptions.
 */
public final class ZipUtil {

	private static final Logger log = Logger.getLogger(ZipUtil.class.getName());

	public static final String MANIFEST_FILENAME = "manifest.txt";

	private ZipUtil() {
	}

	public static ZipOutputStream createZipFile(String outFileName) {
		try {
			return createZipFile(new BufferedOutputStream(new FileOutputStream(outFileName)));
		} catch (IOException e) {
			throw new RuntimeException("Cannot create zip file " + outFileName + ": " + e.getMessage(), e);
		}
	}

	public static ZipOutputStream createZipFile(OutputStream os) {
		return new ZipOutputStream(os);
	}

	/**
	 * Adds an entry holding data and returns the stream for the next entries.
	 */
	public static ZipOutputStream generateZipFile(String fileName, byte[] data, ZipOutputStream out) {
		try {
			out.putNextEntry(new ZipEntry(fileName));
			out.write(data);
			out.closeEntry();
			return out;
		} catch (IOException e) {
			throw new RuntimeException("Cannot add " + fileName + " to zip: " + e.getMessage(), e);
		}
	}

	/**
	 * Adds an entry holding everything read from in, closes in and returns the stream for the
	 * next entries.
	 */
	public static ZipOutputStream generateZipFile(String fileName, InputStream in, ZipOutputStream out) {
		try {
			try {
				out.putNextEntry(new ZipEntry(fileName));
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				out.closeEntry();
			} finally {
				in.close();
			}
			return out;
		} catch (IOException e) {
			throw new RuntimeException("Cannot add " + fileName + " to zip: " + e.getMessage(), e);
		}
	}

	public static void closeZip(ZipOutputStream out) {
		try {
			out.close();
		} catch (IOException e) {
			throw new RuntimeException("Cannot close zip: " + e.getMessage(), e);
		}
	}

	/**
	 * Writes the package to zipDir/zipFilename (creating zipDir when missing): every entry, then
	 * manifest.txt when includeManifest is set and the package has a manifest. A failure is logged,
	 * the partial file removed, and false returned.
	 */
	public static boolean createZipToDisk(ZipPkg zipPkg, boolean includeManifest) {
		File zipFile = zipPkg.getZipFile();
		log.debug("Creating zip file " + zipFile);
		ZipOutputStream out = null;
		try {
			File dir = zipFile.getParentFile();
			if (dir != null && !dir.exists() && !dir.mkdirs()) {
				throw new IOException("Cannot create directory " + dir);
			}
			out = createZipFile(zipFile.getPath());
			List<ZipFileEntry> entries = zipPkg.getZipEntries();
			if (entries == null) {
				throw new IOException("No zip entries for " + zipPkg);
			}
			for (ZipFileEntry ze : entries) {
				log.debug("Adding " + ze);
				if (ze.getFileBytes() != null) {
					generateZipFile(ze.getZipEntryFilename(), ze.getFileBytes(), out);
				} else {
					generateZipFile(ze.getZipEntryFilename(), new FileInputStream(ze.getFile()), out);
				}
			}
			if (includeManifest) {
				byte[] manifest = zipPkg.getManifestBytes();
				if (manifest != null) {
					generateZipFile(MANIFEST_FILENAME, manifest, out);
				}
			}
			closeZip(out);
			out = null;
			log.info("Zip file created: " + zipFile);
			return true;
		} catch (Exception e) {
			log.error("Could not create zip file " + zipFile + ": " + e.getMessage(), e);
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignore) {
					// the partial file is removed below
				}
			}
			zipFile.delete();
			return false;
		}
	}
}
