/*
 * Holds a raw list behind a setter that swaps null for a new empty list, so the getter never
 * returns null.
 */
package gov.brivonia.server;

import java.util.ArrayList;
import java.util.List;

public class FormFamilyListForm {

    private List _formFamiilyList = new ArrayList();

    public FormFamilyListForm() {
    }

    public FormFamilyListForm(List formFamiilyList) {
        setFormFamilyList(formFamiilyList);
    }

    public void setFormFamilyList(List formFamiilyList) {
	if (null == formFamiilyList) {
	    formFamiilyList = new ArrayList();
	}
	_formFamiilyList = formFamiilyList;
    }

    public List getFormFamilyList() {
	return _formFamiilyList;
    }

    @Override
    public String toString() {
	// Gives an empty string, not the list contents.
	return "";
    }
}
