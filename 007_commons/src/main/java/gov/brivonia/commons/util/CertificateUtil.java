/*
 * Pulls the client certificate array that the servlet container stores under the
 * javax.servlet.request.X509Certificate attribute and uses its first entry. getCert wraps that
 * entry in a GGCertificate, while getCertId returns its serial number as text. Both return null
 * when the request lacks the attribute.
 */
package gov.brivonia.commons.util;

import gov.brivonia.commons.bizobj.GGCertificate;

import java.security.cert.X509Certificate;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class CertificateUtil {
	private final static Logger log = Logger.getLogger(CertificateUtil.class
			.getName());

	private CertificateUtil() {

	}

	public static GGCertificate getCert(HttpServletRequest request) {
		log.debug("Get javax.servlet.request.X509Certificate from request");
		GGCertificate cert = null;
		if (request.getAttribute("javax.servlet.request.X509Certificate") != null) {
			log
					.debug("Found javax.servlet.request.X509Certificate in the request");
			X509Certificate[] certs = (X509Certificate[]) (X509Certificate[]) request
					.getAttribute("javax.servlet.request.X509Certificate");
			if (certs != null) {
				// Only the first array entry is used; the rest of the array is ignored.
				log.debug("Setting cert=" + certs[0]);
				cert = new GGCertificate(certs[0]);
			}
		}
		log.debug("Returning cert=" + cert);
		return cert;
	}

	public String getCertId(HttpServletRequest request) {
		log.debug("Get javax.servlet.request.X509Certificate from request");
		String certId = null;
		if (request.getAttribute("javax.servlet.request.X509Certificate") != null) {
			log
					.debug("Found javax.servlet.request.X509Certificate in the request");
			X509Certificate[] certs = (X509Certificate[]) (X509Certificate[]) request
					.getAttribute("javax.servlet.request.X509Certificate");
			if (certs != null) {
				log.debug("Setting cert=" + certs[0]);
				// BigInteger.toString gives decimal digits, so a serial of hex 1F is returned as
				// 31.
				certId = certs[0].getSerialNumber().toString();
			}
		}
		return certId;
	}

	public static void main(String[] args) {

	}

}
