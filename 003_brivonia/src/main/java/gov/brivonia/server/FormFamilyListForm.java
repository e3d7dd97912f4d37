/*
 * Holds a list of form families, and the getter never returns null because both constructors and
 * the setter replace a null list with a new empty ArrayList. The list is stored by reference and
 * is not copied.
 */
package gov.brivonia.server;

import java.util.ArrayList;
import java.util.List;

public class FormFamilyListForm{

    private List _formFamiilyList;

    public FormFamilyListForm(){
       _formFamiilyList = new ArrayList();
    }
    public FormFamilyListForm(List formFamiilyList){
        setFormFamilyList(formFamiilyList);
    }

    public void setFormFamilyList(List formFamiilyList){
       if (formFamiilyList == null){
           formFamiilyList = new ArrayList();
       }
       _formFamiilyList = formFamiilyList;
    }
    public List getFormFamilyList(){
       return _formFamiilyList;
    }

    public String toString(){
        return "";
    }

}
