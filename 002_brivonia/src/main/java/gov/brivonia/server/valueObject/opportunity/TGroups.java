package gov.brivonia.server.valueObject.opportunity;

/*
 *  A group entry identified by a single "keyField" value and a text value.
 */
public class TGroups {
	private String keyfield;

	private String value;
	
	public TGroups() {
		//left empty
	}

	/**
	 * Creates a group with the given key and value.
	 * 
	 * @param keyField key identifying this group
	 * @param value text description of the group
	 */
	public TGroups(String keyField, String value) {
		// The parameter is named keyField but is stored in keyfield, whose accessors are
		// getKeyfield and setKeyfield.
		this.keyfield = keyField;
		this.value = value;
	}
	
	public String getKeyfield() {
		return keyfield;
	}

	public void setKeyfield(String keyfield) {
		this.keyfield = keyfield;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
