/*
 * Extends the form metadata with three raw byte-array contents: renderer, sample XML and schema
 * form. The copying constructor fills only the inherited metadata, so all three arrays stay null
 * until their setters are called.
 */
package gov.brivonia.server.valueObject.forms;

import java.io.Serializable;

	/**
	 * The form itself, including its blob contents.
	 * 
	 *
	 */
public class TForm extends TFormNoBlob implements Serializable {
	private byte[] renderer;

	private byte[] sampleXml;

	private byte[] schemaForm;

	/**
	 * Delegates to the parent copy constructor, which copies the metadata fields one by one; no
	 * blob content comes from the argument.
	 */
	public TForm(TFormNoBlob tfnb) {
		super(tfnb);
	}

	public TForm() {
		super();
	}

	public byte[] getRenderer() {
		return renderer;
	}

	public void setRenderer(byte[] renderer) {
		this.renderer = renderer;
	}

	public byte[] getSampleXml() {
		return sampleXml;
	}

	public void setSampleXml(byte[] sampleXml) {
		this.sampleXml = sampleXml;
	}

	public byte[] getSchemaForm() {
		return schemaForm;
	}

	public void setSchemaForm(byte[] schemaForm) {
		this.schemaForm = schemaForm;
	}
}
