/*
 * Extends a type-and-version key with mutable descriptive data: a namespace prefix, a description
 * and a library id. Equality and hashing come from the key, so two versions with the same name and
 * version are equal even when these extra fields differ.
 */
package gov.brivonia.server.appsys.systypes;

public class SystemDataTypeVersion extends SystemDataTypeVersionKey {
	
	private String _nameSpacePrefix;
	private String _description;
	private Long   _libraryId;

	protected SystemDataTypeVersion() {
        super();
    }

    /**
     * Parses name and version out of fullName, and throws IllegalArgumentException when it does
     * not match the configured pattern.
     */
    public SystemDataTypeVersion(String fullName) throws IllegalArgumentException {
        super(fullName);
    }

    public SystemDataTypeVersion(String typeName, String version) {
		super(typeName, version);
	}

    public SystemDataTypeVersion(SystemDataTypeKey typeName, String version) {
        super(typeName,version);
        
    }

    /**
     * Sets the prefix after the key is built, so the prefix plays no part in equality.
     */
    public SystemDataTypeVersion(String typeName, String version, String namespacePrefix) {
		this(typeName, version);
		_nameSpacePrefix = namespacePrefix;
	}
	
	public String getDescription() { return _description; }

	public void setDescription(String description) { _description = description; }

	public String getNamespacePrefix() { return _nameSpacePrefix; }
	public void setNamespacePrefix(String nameSpacePrefix) { _nameSpacePrefix = nameSpacePrefix; }

	public Long getLibraryId() { return _libraryId; }
	public void setLibraryId(Long id) { _libraryId = id; }

}
