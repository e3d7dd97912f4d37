/*
 * Lists package templates and starts the create, edit and delete actions for them, using a
 * template manager service obtained from the Spring locator. The constructor reads the web URL
 * from configuration and the current agency from the session. search runs initSearch and clears
 * the selection. It then fetches TemplateFormBean records, either all of them sorted in memory or
 * filtered by template name or owning agency, and wraps each one in a TemplateData row stored in
 * searchResultList. The create, modify and delete actions forward to servlet URLs. Modify and
 * delete need a row set through setSelectedRow and do nothing without one.
 */
package gov.brivonia.jsf.bean;

import gov.brivonia.business.util.SearchUtil;
import gov.brivonia.business.util.SystemConfiguration;
import gov.brivonia.service.SpringServiceLocator;
import gov.brivonia.commons.util.StringPropertyComparator;
import gov.brivonia.commons.util.Timer;
import gov.brivonia.jsf.viewHelper.objects.TemplateData;
import gov.brivonia.server.bo.TemplateFormBean;
import gov.brivonia.server.business.appsys.TemplateManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.faces.model.SelectItem;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Backing bean for Manage Package Templates page
 * 
 */

@SuppressWarnings("serial")
public class ManagePackageTemplateBean extends SearchBean<TemplateData> implements Serializable {
    /** serialVersionUID */
    private static final long serialVersionUID = 9L;

    /** logger */
    private static final Logger log = Logger.getLogger(ManagePackageTemplateBean.class
            .getName());

    // fields
    private String agencyId;
    private String webUrl;
    private TemplateData selectedRow;
    /**
     * Only the setter changes this flag; search never updates it.
     */
    private boolean tableNotEmpty = false;

    /**
     * These property names serve as drop-down values, as the branch keys in search and as the
     * property read by the in-memory comparator, so a value chosen on the page must equal one of
     * them to reach a filtered query.
     */
    private static final String TEMPLATE_NAME = "templateName";
    private static final String OWNING_AGENCY = "owningAgencyName";

    // options for the drop-down menu
    private static SelectItem[] searchByItems = { new SelectItem("all", "All"),
            new SelectItem(TEMPLATE_NAME, "Template Name"),
            new SelectItem(OWNING_AGENCY, "Owning Agency") };

    private static SelectItem[] sortByItems = {
            new SelectItem(TEMPLATE_NAME, "Template Name"),
            new SelectItem(OWNING_AGENCY, "Owning Agency") };

    /**
     * Constructor.
     */
    public ManagePackageTemplateBean() {
        super("gov.brivonia.jsf.messages");

        log.debug("Initialization");

        // Get the url of the system from the system configuration
        SystemConfiguration systemConfig = (SystemConfiguration) SpringServiceLocator
                .get("systemConfig");
        webUrl = systemConfig.getWebUrl();

        // Read once, at construction, so the bean keeps whichever agency was current when it was
        // created. In this class it is only written to the log.
        agencyId = (String) super.getSession().getAttribute("currentAgency");

        log.debug("agency ID: " + agencyId);

    }

    /**
     * Create a template
     */
    public void createTemplate() {
        String url = "../FormFamilyListServlet?workaction=create";
        log.debug("Going to " + url);
        forward(url);
    }

    /**
     * Modify the template
     */
    public void modifyTemplate() {
        log.debug("selectedRow: " + selectedRow);
        if (selectedRow != null) {
            // The edit target comes from the configuration key FORMFAMILYLISTPAGE, while create
            // uses a fixed relative servlet path. The selected row's template id is appended as
            // the template parameter.
            String _pgFwd = gov.brivonia.commons.bizobj.SystemConfiguration.getString("FORMFAMILYLISTPAGE");
            String url = _pgFwd + "?workaction=edit&template="
                    + selectedRow.getTemplateFormBean().getTemplateId();
            forward(url);
        }
    }

    /**
     * Delete the template
     */
    public void deleteTemplate() {
        log.debug("selectedRow: " + selectedRow);
        if (selectedRow != null) {
            // Delete goes through the template servlet with the selected row's template id;
            // without a selection nothing is forwarded.
            String url = "../TemplateServlet?workaction=delete&template="
                + selectedRow.getTemplateFormBean().getTemplateId();
            forward(url);
        }

    }
    
    /**
     * Search method
     */
    public void search() {
        super.initSearch();
        // Clearing the selection stops modifyTemplate and deleteTemplate from acting on a row from
        // the previous result set.
        selectedRow = null;

        log.info("Agency ID: " + agencyId + " Search By: " + super.getSearchBy() +
                " Search By value: " + super.getSearchByValue() + " Sort Order: " +
                super.getSortOrder() +
                " Sort By: " + super.getSortBy());        
        
        // The list is created outside the try, so if the service lookup or a query throws,
        // whatever was added so far is still wrapped and counted below, replacing the old results.
        List<TemplateFormBean> templateFormList = new ArrayList<TemplateFormBean>();
        try {
            TemplateManager service = (TemplateManager) SpringServiceLocator
                    .get("templateManager");  
            String searchByValue = super.getSearchByValue();

            // An "all" search ignores the typed value and sorts in memory. The comparator orders
            // by the property named in sortBy, ascending, and a descending request only reverses
            // that list: names B, A, C become A, B, C, then C, B, A.
            if ("all".equals(super.getSearchBy())) {
                templateFormList.addAll(service
                        .getAllTemplates());

                // Sort data here
                Timer t = new Timer();
                // Sort in asc order first
                t.start();
                Collections.sort(templateFormList, new StringPropertyComparator(
                        super.getSortBy()));
                t.stop();
                log.debug("Time to sort ASC: " + t.toMilliseconds());

                if (!super.sortAsc()) {
                    log.debug("Sort descending");
                    t.start();
                    Collections.reverse(templateFormList);
                    t.stop();
                    log.debug("Time to sort DESC: " + t.toMilliseconds());
                }
            } else if (StringUtils.isBlank(searchByValue)) {
                // When a specific field has a blank value, this adds an error message and returns
                // before searchResultList is reassigned, so the previous results stay on the page.
                super.addMessage("error_searchByValueRequired", 
                        getMsgResources().getText("error_searchByValueRequired"));
                return;
            }
            else {
                // A filtered search lowercases the value and converts its wildcards through
                // SearchUtil. The sort field and order are passed to the service, so ordering
                // happens there rather than here.
                searchByValue = SearchUtil.replaceWildcards(searchByValue.
                        toLowerCase());
                if (TEMPLATE_NAME.equals(super.getSearchBy())) {
                    templateFormList.addAll(service.getTemplatesByTemplateName(
                            searchByValue, super.getSortBy(), super.getSortOrder()));
                }
                // A searchBy value that matches neither constant adds nothing, which gives an
                // empty result and a zero record count.
                if (OWNING_AGENCY.equals(super.getSearchBy())) {
                    templateFormList.addAll(service
                        .getTemplatesByOwningAgency(searchByValue, super.getSortBy(), super.getSortOrder()));
                }

            }
        }
        catch (Exception e) {
            log.error("Exception: " + e.getMessage());
        }

        // Each TemplateFormBean is wrapped in its own TemplateData, so the table rows and
        // selectedRow share one type.
        searchResultList = createTemplateDataList(templateFormList);

        log.debug("template data list retrieved: " + searchResultList.size());        
        
        super.setRecordCountMsg(searchResultList);    

    }

    // Returns number 0 if no row is selected or 1 if a row
    // has been selected.
    public int getSelectedCount() {
        log.debug("selected rows: " + selectedRow);
        if (selectedRow == null) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Keeps the input order, so any sort applied in search carries over to the table; an empty
     * input yields an empty list.
     */
    protected List<TemplateData> createTemplateDataList(
            List<TemplateFormBean> templateFormList) {
        List<TemplateData> tDataList = new ArrayList<TemplateData>();
        TemplateData tData = null;
        for (TemplateFormBean tForm : templateFormList) {
            tData = new TemplateData();
            tData.setTemplateFormBean(tForm);
            tDataList.add(tData);
        }

        return tDataList;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public SelectItem[] getSearchByItems() {
        return searchByItems;
    }

    public SelectItem[] getSortByItems() {
        return sortByItems;
    }

    public boolean isTableNotEmpty() {
        return tableNotEmpty;
    }

    public void setTableNotEmpty(boolean isTableNotEmpty) {
        this.tableNotEmpty = isTableNotEmpty;
    }

    public TemplateData getSelectedRow() {
        return selectedRow;
    }

    public void setSelectedRow(TemplateData selectedRow) {
        this.selectedRow = selectedRow;
    }
}
