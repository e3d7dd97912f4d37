package gov.brivonia.commons.bizobj;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A zip file to be written to <code>zipDir/zipFilename</code> by ZipUtil.createZipToDisk:
 * the entries, and optionally a manifest.
 */
public abstract class ZipPkg {

	protected List<ZipFileEntry> zipEntries = new ArrayList<ZipFileEntry>();
	protected String zipDir;
	protected String zipFilename;

	/**
	 * The entries of the zip, in the order they are written.
	 */
	public abstract List<ZipFileEntry> getZipEntries();

	/**
	 * The content of manifest.txt, or null for a zip without a manifest.
	 */
	public abstract byte[] getManifestBytes() throws Exception;

	public String getZipDir() {
		return zipDir;
	}

	public void setZipDir(String zipDir) {
		this.zipDir = zipDir;
	}

	public String getZipFilename() {
		return zipFilename;
	}

	public void setZipFilename(String zipFilename) {
		this.zipFilename = zipFilename;
	}

	public File getZipFile() {
		return new File(zipDir, zipFilename);
	}

	public String toString() {
		return getClass().getSimpleName() + "[" + zipDir + File.separator + zipFilename + "]";
	}
}
