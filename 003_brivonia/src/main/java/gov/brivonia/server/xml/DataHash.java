package gov.brivonia.server.xml;

import gov.brivonia.server.InFlowSuiteRuntimeException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;

/**
 * This class contains assorted information about a Hashing 
 * operation that can be represented in multiple formats.
 * <br />
 * The caller must give the hash value to a constructor as one of the types
 * char[] (hex), byte[], and String, with String values presumed to be
 * formated as MIME, or in Base64.
 * <br />	
 * This class provides public access to the resulting hash
 * byte[] and methods for representing it in the hex and MIME formats.
 */
public class DataHash {
	// The Default algorithm for hash
	public static String DEFAULT_HASHING_ALGORITHM = "SHA-1";
	
	/**
	 * The public static default is read at each construction, so changing it affects only
	 * instances made afterwards.
	 */
	private String algorithm = DataHash.DEFAULT_HASHING_ALGORITHM;
	private byte[]	bytesValue;
	
	/**
	 * Creates a new DataHash instance and initializes it with
	 * a hash value.  The value is given as a byte[] and the algorithm
	 * in this instance is presumed to be the DEFAULT algorithm.
	 */
	public DataHash (byte[] bytesValue) {
		// The array is stored as given. getBytesValue() returns it too, so changing its contents
		// changes equals() and hashCode().
		this.setBytesValue(bytesValue);
	}
	
	/**
	 * Creates a new DataHash instance and initializes it with
	 * a hash value and a hashing algorithm used to produce that
	 * value. The value is given as a byte[]
	 */
	public DataHash (String algorithm, byte[] bytesValue) {
		this.algorithm = algorithm;
		this.setBytesValue(bytesValue);
	}

	/**
	 * Creates a new DataHash instance and initializes it with
	 * a hash value.  The value is given as a char[] containing the
	 * hex encoding of the value and the algorithm
	 * in this instance is presumed to be the DEFAULT algorithm.
	 */
	public DataHash (char[] hexidecimalCharsValue) {
		this.setHexidecimalValue(hexidecimalCharsValue);
	}
	
	/**
	 * Creates a new DataHash instance and initializes it with
	 * a hash value and a hashing algorithm used to produce that
	 * value. The value is given as a char[] containing the
	 * hex encoding of the value
	 */
	public DataHash (String algorithm, char[] hexidecimalCharsValue) {
		this.algorithm = algorithm;
		this.setHexidecimalValue(hexidecimalCharsValue);
	}
	
	/**
	 * Creates a new DataHash instance and initializes it with
	 * a hash value.  The value is given as a String containing the
	 * MIME encoding of the hash value and the algorithm
	 * in this instance is presumed to be the DEFAULT algorithm.
	 */	
	public DataHash (String mimeValue) {
		// A single String is always taken as the Base64 hash value, never as an algorithm name.
		this.setMIMEValue(mimeValue);
	}
	
	/**
	 * Creates a new DataHash instance and initializes it with
	 * a hash value and a hashing algorithm used to produce that
	 * value. The hash value is given as a String containing the
	 * MIME encoding of the hash value.
	 */
	public DataHash (String algorithm, String mimeValue) {
		this.algorithm = algorithm;
		this.setMIMEValue(mimeValue);
	}
	

	
	
	
	
	/**
	 * On the contents of the byte[] determine a hash.
	 * The given algorithm is passed to java.security.MessageDigest.
	 */
	public static DataHash calculateDataHash (String algorithm, byte[] dataBytes) throws XMLException {
		MessageDigest md;
		try {
			// An unsupported algorithm name is rethrown as the checked XMLException.
			md = MessageDigest.getInstance(algorithm);
		}
		catch (NoSuchAlgorithmException e) {
			throw new XMLException ("No such Hash Algorithm: " + algorithm + " is supported: " + e.getLocalizedMessage(), e);
		}
		md.update (dataBytes);
		// For SHA-1 this is 20 bytes, shown as 40 hex characters or 28 Base64 characters
		// (including one '=' pad).
		byte[]	hashVal = md.digest();
		return new DataHash (algorithm, hashVal);
	}
	
	/**
	 * On the contents of the byte[] determine a hash with the
	 * default hashing algorithm
	 */
	public static DataHash calculateDataHash (byte[] dataBytes) throws XMLException {
		return DataHash.calculateDataHash (DataHash.DEFAULT_HASHING_ALGORITHM, dataBytes);
	}
	
	/**
	 * Returns the algorithmName used to perform the hash operation
	 */
	public String getAlgorithm () {
		return this.algorithm;
	}
	/**
	 * Sets the value for the Algorithm
	 */
	public void setAlgorithm (String algorithm) {
		this.algorithm = algorithm;
	}
	/**
	 * Returns the byte[] hash value stored in this DataHash
	 */
	public byte[] getBytesValue () {
		return bytesValue;
	}
	/**
	 * Sets the value for the byte[] hash data.
	 */
	private void setBytesValue (byte[] bytesValue) {
		this.bytesValue = bytesValue;
	}
	/**
	 * Returns back an Hexidecimal String encoding of the data hash 
	 */
	public String getHexidecimalValue () {
		// Hex.encodeHex produces lowercase digits, two per byte.
		return new String (Hex.encodeHex(this.bytesValue));
	}
	
	/**
	 * Sets the value for the hash value using a hex encoding.
	 */
	private void setHexidecimalValue (char[] hexidecimalValue) {
		try {
			// decodeHex rejects an odd length or non-hex characters. That checked exception is
			// rewrapped as a runtime exception, so the constructors declare nothing.
			this.bytesValue = Hex.decodeHex(hexidecimalValue);
		}
		catch (Exception e) {
			throw new InFlowSuiteRuntimeException ("While Attempting to Decode Hexidecimal String \"" +
				new String(hexidecimalValue) + "\": " + e.getLocalizedMessage(), e);
		}
	}
	/**
	 * Returns back an MIME String encoding of the data hash
	 */
	public String getMIMEValue () {
		return new String (Base64.encodeBase64(this.bytesValue));
	}
	
	/**
	 * Sets the value for the hash value
	 */
	private void setMIMEValue (String mimeValue) {
		// A null mimeValue throws NullPointerException here.
		this.bytesValue = Base64.decodeBase64(mimeValue.getBytes());
	}
	
	// Now let's make sure this will work in sets.
	/**
	 * Two DataHash objects are considered equal if they agree on 
	 * the contents of the algorithm and the hash value.
	 */
	public boolean equals (Object obj) {
		if (!(obj instanceof DataHash)) {
			return false;
		}
		DataHash oHash = (DataHash) obj;
		// Algorithm names are compared case-sensitively, so "SHA-1" and "sha-1" make unequal
		// hashes. A null algorithm throws NullPointerException.
		return (this.algorithm.equals(oHash.getAlgorithm()) &&
				Arrays.equals(this.bytesValue, oHash.getBytesValue()));

	}
	public int hashCode () {
		// Both factors come from the fields equals() compares, so equal instances give equal
		// codes.
		return 23 * this.algorithm.hashCode() * Arrays.hashCode(this.bytesValue);
	}
	
	public String toString () {
		return "[" + this.algorithm + " " + this.getMIMEValue() + "]";
	}

}
