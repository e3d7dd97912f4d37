/*
 * Wraps one X509 certificate, returns it unchanged and prints its subject name and serial number
 * for logs.
 */
package gov.brivonia.commons.bizobj;

import java.security.cert.X509Certificate;

/**
 * The client certificate a request was made with.
 */
public class GGCertificate {

	private final X509Certificate certificate;

	public GGCertificate(X509Certificate certificate) {
		this.certificate = certificate;
	}

	public X509Certificate getCertificate() {
		return certificate;
	}

	public String toString() {
		// The constructor accepts null, and for a null certificate this line throws
		// NullPointerException.
		return "GGCertificate[subject=" + certificate.getSubjectX500Principal().getName() + ", serial="
				+ certificate.getSerialNumber() + "]";
	}
}
