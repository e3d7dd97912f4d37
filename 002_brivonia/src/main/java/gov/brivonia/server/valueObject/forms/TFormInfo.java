package gov.brivonia.server.valueObject.forms;

/**
 * A TFORM row read without its schema, sample XML and renderer.
 */
public class TFormInfo extends TFormNoBlob {

	public TFormInfo() {
	}
}
