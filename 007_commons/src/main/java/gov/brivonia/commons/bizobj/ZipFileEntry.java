package gov.brivonia.commons.bizobj;

import java.io.File;

/**
 * One file to put in a zip package. The content is the bytes set with setFileBytes, or else the
 * file <code>fileDir/filename</code> read when the zip is written. Inside the zip the entry is
 * named by zipEntryFilename (the file name when not set); the manifest lists it under
 * manifestFilename (the entry name when not set).
 */
public class ZipFileEntry {

	private String filename;
	private String fileDir;
	private byte[] fileBytes;
	private String zipEntryFilename;
	private String manifestFilename;
	private boolean calculateFileSize = false;

	public ZipFileEntry(String filename, String fileDir) {
		this.filename = filename;
		this.fileDir = fileDir;
	}

	public String getFilename() {
		return filename;
	}

	public String getFileDir() {
		return fileDir;
	}

	/**
	 * The file the content is read from when no bytes are set.
	 */
	public File getFile() {
		return new File(fileDir, filename);
	}

	public byte[] getFileBytes() {
		return fileBytes;
	}

	public void setFileBytes(byte[] fileBytes) {
		this.fileBytes = fileBytes;
	}

	public String getZipEntryFilename() {
		return (zipEntryFilename != null) ? zipEntryFilename : filename;
	}

	public void setZipEntryFilename(String zipEntryFilename) {
		this.zipEntryFilename = zipEntryFilename;
	}

	public void setManifestFilename(String manifestFilename) {
		this.manifestFilename = manifestFilename;
	}

	public String getFilenameForManifest() {
		return (manifestFilename != null) ? manifestFilename : getZipEntryFilename();
	}

	/**
	 * When set, an entry without bytes reports the length of its file as its size.
	 */
	public void setCalculateFileSize(boolean calculateFileSize) {
		this.calculateFileSize = calculateFileSize;
	}

	/**
	 * The number of bytes set, or the length of the file when calculateFileSize is set; 0
	 * otherwise.
	 */
	public long getFileSize() {
		if (fileBytes != null) {
			return fileBytes.length;
		}
		return calculateFileSize ? getFile().length() : 0;
	}

	public String toString() {
		return "ZipFileEntry[" + getZipEntryFilename() + " <- "
				+ ((fileBytes != null) ? (fileBytes.length + " bytes") : getFile().getPath()) + "]";
	}
}
