package gov.brivonia.server.valueObject.forms;

/**
 * The form of a template form entry, read without its schema, sample XML and renderer.
 */
public class FormInfo extends TFormNoBlob {

	public FormInfo() {
	}
}
