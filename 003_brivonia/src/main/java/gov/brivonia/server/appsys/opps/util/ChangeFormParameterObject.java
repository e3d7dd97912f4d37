package gov.brivonia.server.appsys.opps.util;

import java.util.ArrayList;

/*
 * This class contain the variables defining the value for each individual rights.
 * The form, signing and annotation rights and the Reader 6 flag are initialized to
 * FALSE; the embedded file rights and Document.Save are initialized to TRUE.
 * retrieveUsageRights() returns the names of all rights that are set.
 */
public class ChangeFormParameterObject {
	
	//Form Rights
	
	// FORM.FILLIN
	private boolean formFillIn;
	
	// FORM.IMPORT
	private boolean formImport;
	
	// FORM.EXPORT
	private boolean formExport;
	
	// FORM.ADD
	private boolean formAdd;

	// FORM.DELETE
	private boolean formDelete;

	// FORM.SUBMITSTANDALONE
	private boolean formSubmitStandAlone;
	
	// FORM.SPAWNTEMPLATE
	private boolean formSpawnTemplate;
	
	// FORM.BARCODEPLAINTEXT
	private boolean formBarcodePlaintext;
	
	// FORM.ONLINE
	private boolean formOnline;

	// Signing Rights
	
	// SIGN.MODIFY
	private boolean signingModify;
	
	// Annotation Rights
	
	// ANNOT.CREATE
	private boolean annotationCreate;

	// ANNOT.DELETE
	private boolean annotationDelete;

	// ANNOT.MODIFY
	private boolean annotationModify;
	
	// ANNOT.COPY
	private boolean annotationCopy;
	
	// ANNOT.IMPORT
	private boolean annotationImport;
	
	// ANNOT.EXPORT
	private boolean annotationExport;
		
	// ANNOT.ONLINE
	private boolean annotationOnline;
		
	/* embedded file rights (EF.Create, EF.Delete, EF.Modify, EF.Import) and
	   the Document.Save flag are set to true by default. */
	
	// EF.Create
	private boolean efCreate = true;
	
	// EF.Delete
	private boolean efDelete = true;

	// EF.Modify
	private boolean efModify = true;
	
	// EF.Import
	private boolean efImport = true;
	
	// Document.Save
	private boolean documentSave = true;
	
	// Reader 6 Compatible flag
	private boolean reader6Compatible;
	
	/**
	 * This and the two credential fields below are only stored here; retrieveUsageRights() never
	 * reads them.
	 */
	private String aresmessage;

	//credential alias
	private String alias;

	//credential password
	private String aliaspassword;

	/**
	 * Each boolean has a matching check in retrieveUsageRights(), which emits the mixed-case name
	 * (for example "Form.FillIn", not the upper-case form in the field comments). Adding a right
	 * needs a field, its accessors and a check there, or the flag is never emitted.
	 */
	public boolean isAnnotationCopy() {
		return annotationCopy;
	}
	
	public void setAnnotationCopy(boolean annotationCopy) {
		this.annotationCopy = annotationCopy;
	}
	
	public boolean isAnnotationCreate() {
		return annotationCreate;
	}
	
	public void setAnnotationCreate(boolean annotationCreate) {
		this.annotationCreate = annotationCreate;
	}
	
	public boolean isAnnotationDelete() {
		return annotationDelete;
	}

	public void setAnnotationDelete(boolean annotationDelete) {
		this.annotationDelete = annotationDelete;
	}
	
	public boolean isAnnotationExport() {
		return annotationExport;
	}

	public void setAnnotationExport(boolean annotationExport) {
		this.annotationExport = annotationExport;
	}
	
	public boolean isAnnotationImport() {
		return annotationImport;
	}

	public void setAnnotationImport(boolean annotationImport) {
		this.annotationImport = annotationImport;
	}
	
	public boolean isAnnotationModify() {
		return annotationModify;
	}

	public void setAnnotationModify(boolean annotationModify) {
		this.annotationModify = annotationModify;
	}
	
	public boolean isAnnotationOnline() {
		return annotationOnline;
	}

	public void setAnnotationOnline(boolean annotationOnline) {
		this.annotationOnline = annotationOnline;
	}
	
	public boolean isDocumentSave() {
		return this.documentSave;
	}

	public void setDocumentSave(boolean flag) {
		this.documentSave = flag;
	}

	public boolean isEfCreate() {
		return efCreate;
	}

	public void setEfCreate(boolean efCreate) {
		this.efCreate = efCreate;
	}

	public boolean isEfDelete() {
		return efDelete;
	}

	public void setEfDelete(boolean efDelete) {
		this.efDelete = efDelete;
	}

	public boolean isEfImport() {
		return efImport;
	}

	public void setEfImport(boolean efImport) {
		this.efImport = efImport;
	}

	public boolean isEfModify() {
		return efModify;
	}

	public void setEfModify(boolean efModify) {
		this.efModify = efModify;
	}

	public boolean isFormBarcodePlaintext() {
		return formBarcodePlaintext;
	}

	public void setFormBarcodePlaintext(boolean formBarcodePlaintext) {
		this.formBarcodePlaintext = formBarcodePlaintext;
	}

	public boolean isFormDelete() {
		return formDelete;
	}

	public void setFormDelete(boolean formDelete) {
		this.formDelete = formDelete;
	}
	
	public boolean isFormExport() {
		return formExport;
	}

	public void setFormExport(boolean formExport) {
		this.formExport = formExport;
	}
	
	public boolean isFormFillIn() {
		return formFillIn;
	}

	public void setFormFillIn(boolean formFillIn) {
		this.formFillIn = formFillIn;
	}
	
	public boolean isFormImport() {
		return formImport;
	}

	public void setFormImport(boolean formImport) {
		this.formImport = formImport;
	}

	public boolean isFormOnline() {
		return formOnline;
	}

	public void setFormOnline(boolean formOnline) {
		this.formOnline = formOnline;
	}
	
	public boolean isFormSpawnTemplate() {
		return formSpawnTemplate;
	}

	public void setFormSpawnTemplate(boolean formSpawnTemplate) {
		this.formSpawnTemplate = formSpawnTemplate;
	}
	
	public boolean isFormSubmitStandAlone() {
		return formSubmitStandAlone;
	}

	public void setFormSubmitStandAlone(boolean formSubmitStandAlone) {
		this.formSubmitStandAlone = formSubmitStandAlone;
	}
	
	public boolean isFormAdd() {
		return formAdd;
	}

	public void setFormAdd(boolean fromAdd) {
		this.formAdd = fromAdd;
	}
	
	public boolean isReader6Compatible() {
		return this.reader6Compatible;
	}

	public void setReader6Compatible(boolean flag) {
		this.reader6Compatible = flag;
	}
	
	public boolean isSigningModify() {
		return signingModify;
	}

	public void setSigningModify(boolean signingModify) {
		this.signingModify = signingModify;
	}
	
	public void setAliaspassword(String aliaspassword) {
		this.aliaspassword = aliaspassword;
	}

	public String getAliaspassword() {
		return aliaspassword;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getalias() {
		return alias;
	}
	
	public void setAresmessage(String aresmessage) {
		this.aresmessage = aresmessage;
	}

	public String getAresmessage() {
		return aresmessage;
	}
	
	
	/**
	 * This method takes the rights that are selected (true) and adds the appropriate 
	 * String into a String array and returns that array.
	 * 
	 * @return a String Array of the selected usage rights or null if no usage rights selected
	 */
	public String[] retrieveUsageRights(){
		// Order matters: rights are added in the order checked (form, signing, annotation,
		// embedded file, Document.Save, then the Reader 6 flag), and the returned array keeps that
		// order.
		ArrayList rightsCollection = new ArrayList();
		
		// check form(signer) rights
		if(this.isFormFillIn()){ rightsCollection.add(new String("Form.FillIn")); }
		if(this.isFormImport()){ rightsCollection.add(new String("Form.Import")); }
		if(this.isFormExport()){ rightsCollection.add(new String("Form.Export")); }
		if(this.isFormAdd()) { rightsCollection.add(new String("Form.Add")); }
		if(this.isFormDelete()) { rightsCollection.add(new String("Form.Delete")); }
		if(this.isFormSubmitStandAlone()){ rightsCollection.add(new String("Form.SubmitStandAlone")); }
		if(this.isFormSpawnTemplate()){ rightsCollection.add(new String("Form.SpawnTemplate")); }
		if(this.isFormBarcodePlaintext()){ rightsCollection.add(new String("Form.BarcodePlaintext")); }
		if(this.isFormOnline()){ rightsCollection.add(new String("Form.Online")); }
		
		// Check Signing rights
		if(this.isSigningModify()) { rightsCollection.add(new String("Sign.Modify")); }
		
		// Check Annotation rights
		if(this.isAnnotationCreate()){ rightsCollection.add(new String("Annot.Create")); }
		if(this.isAnnotationDelete()){ rightsCollection.add(new String("Annot.Delete")); }
		if(this.isAnnotationModify()){ rightsCollection.add(new String("Annot.Modify")); }
		if(this.isAnnotationCopy()){ rightsCollection.add(new String("Annot.Copy"));}
		if(this.isAnnotationImport()){ rightsCollection.add(new String("Annot.Import"));}
		if(this.isAnnotationExport()){ rightsCollection.add(new String("Annot.Export"));}
		if(this.isAnnotationOnline()){ rightsCollection.add(new String("Annot.Online"));}
		
		//Embedded Files
		if(this.isEfCreate()){ rightsCollection.add(new String("EF.Create"));}
		if(this.isEfDelete()){ rightsCollection.add(new String("EF.Delete"));}
		if(this.isEfModify()){ rightsCollection.add(new String("EF.Modify"));}
		if(this.isEfImport()){ rightsCollection.add(new String("EF.Import"));}	
		// Unlike the form, signing and annotation flags, this defaults to true, so it is emitted
		// unless cleared.
		if(this.isDocumentSave()){ rightsCollection.add(new String("Document.Save"));}
		
		// The Reader 6 flag is not a usage right but goes into the same array, as
		// "Reader.Six.Compatible", after all the rights.
		if(this.isReader6Compatible()) { rightsCollection.add(new String("Reader.Six.Compatible")); }
		
		// convert to String[] and return
		String[] rightsArray;
		// No right set gives null, never an empty array, so callers must check for null. With the
		// defaults the result has five entries (EF.Create, EF.Delete, EF.Modify, EF.Import,
		// Document.Save), so null comes only after all five are cleared by setters.
		if (rightsCollection.size() == 0) {
			return null;
		}
		// convert array list into String[]
		rightsArray = new String[ rightsCollection.size() ];
		// The cast holds because only String values are added to the list above.
		for (int i=0; i< rightsCollection.size(); i++){
			rightsArray[i] = (String) rightsCollection.get(i);
		}
		
		// return String[] value
		return rightsArray;
	}	
}
