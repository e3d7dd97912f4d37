package gov.brivonia.server.ccr;

/**
 * Defines the methods needed for a persistent CCR store.
 */
public interface CCRStore {
	/**
	 * Adds the new record to the ccr store.
	 */
	public boolean add(CCRRecord ccrRecord);

	/** Updates the record to the store. */
	public void update(CCRRecord ccrRecord);

	/** Deletes the record from the store. */
	public void delete(CCRRecord ccrRecord);

	/** Expires the record from the store. */
	public void expire(CCRRecord ccrRecord);
}
