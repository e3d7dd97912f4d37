/*
 * Pairs a hash's raw bytes with the name of its algorithm.
 */
package gov.brivonia.business.util.transform.rrbudget;

/**
the hash value

 */
public interface HashValueType {

		byte[] getValue();
		
		void setValue(byte[] value);

	java.lang.String getHashAlgorithm();
	
	void setHashAlgorithm(String hashAlgorithm);

}
