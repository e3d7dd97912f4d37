package gov.brivonia.commons.s2s.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

/**
 * Read-only DataSource over a byte array, used to send an attachment.
 */
public class ByteArrayDataSource implements DataSource {

	private final String contentType;
	private final String name;
	private final byte[] bytes;

	public ByteArrayDataSource(String contentType, String name, byte[] bytes) {
		this.contentType = contentType;
		this.name = name;
		this.bytes = bytes;
	}

	public String getContentType() {
		return contentType;
	}

	public String getName() {
		return name;
	}

	/**
	 * A new stream over the bytes on each call.
	 */
	public InputStream getInputStream() throws IOException {
		return new ByteArrayInputStream(bytes);
	}

	public OutputStream getOutputStream() throws IOException {
		throw new IOException("ByteArrayDataSource " + name + " is read-only");
	}
}
