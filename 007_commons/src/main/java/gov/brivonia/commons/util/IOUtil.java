package gov.brivonia.commons.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers.
 */
public final class IOUtil {

	private static final int BUF_SIZE = 8192;

	private IOUtil() {
	}

	/**
	 * Copies everything from in to out, then closes both streams, also when the copy fails.
	 */
	public static void pipe(OutputStream out, InputStream in) throws IOException {
		try {
			byte[] buf = new byte[BUF_SIZE];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.flush();
		} finally {
			try {
				in.close();
			} finally {
				out.close();
			}
		}
	}
}
