/*
 * Carries one form dialect as four byte arrays (bindings, instance, pages, processor) plus a
 * TFormDialectPK key object. Getters return the stored arrays themselves, not copies, so a caller
 * who edits a returned array changes this object.
 */
package gov.brivonia.server.valueObject.forms;

import java.io.Serializable;

public class TFormDialect implements Serializable {
	
	private byte[] bindings;

	/**
	 * Stays null until setFormDialectPK is called, since no constructor sets it.
	 */
	private TFormDialectPK formDialectPK;

	private byte[] instance;

	private byte[] pages;

	private byte[] processor;

	public byte[] getBindings() {
		return bindings;
	}

	public void setBindings(byte[] bindings) {
		this.bindings = bindings;
	}

	public TFormDialectPK getFormDialectPK() {
		return formDialectPK;
	}

	public void setFormDialectPK(TFormDialectPK formDialectPK) {
		this.formDialectPK = formDialectPK;
	}

	public byte[] getInstance() {
		return instance;
	}

	public void setInstance(byte[] instance) {
		this.instance = instance;
	}

	public byte[] getPages() {
		return pages;
	}

	public void setPages(byte[] pages) {
		this.pages = pages;
	}

	public byte[] getProcessor() {
		return processor;
	}

	public void setProcessor(byte[] processor) {
		this.processor = processor;
	}
}
