/*
 * Fetches every form family through FormFamilyBean.queryForAll and wraps the list in a
 * FormFamilyListForm, which turns a null result into an empty list. main only constructs a manager
 * and does nothing else.
 */
package gov.brivonia.server;

import gov.brivonia.server.TableBeans.FormFamilyBean;

import java.util.List;

import org.apache.log4j.Logger;

public class FormFamilyManager{
    private Logger _log = Logger.getLogger(FormFamilyManager.class);

    public FormFamilyManager(){}

    public FormFamilyListForm getFormFamiliyList()throws IFSException{

        if (_log.isDebugEnabled()) {
            _log.debug("Getting form families from the database ...");
        }
        List lst = FormFamilyBean.queryForAll();
        FormFamilyListForm rForm = new FormFamilyListForm(lst);

        return rForm;
    }

    public static void main(String[] args){
        new FormFamilyManager();

    }



}
