/*
 * Drives the agency manager's package template screens. Buttons on the JSF page open each step,
 * the steps are posted straight to TemplateServlet with formaction naming the action, and the
 * stored template is checked with SQL through SynopsisIT.value. The template name carries the
 * millisecond clock, so the SQL lookups and name searches find only this run's template. find()
 * and checkbox() locate the template's row in a name search and return its selection field's name
 * for the modify and delete submits.
 */
package gov.brivonia.it;

import static gov.brivonia.it.SynopsisIT.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Package templates: the agency manager creates a template of a form family for the agency, finds it, renames it and
 * deletes it.
 */
public class PackageTemplateIT {

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
    }

    @Test
    public void agencyCreatesChangesAndDeletesATemplate() throws Exception {
        Browser browser = SynopsisIT.agencyManager();
        String name = "Template " + System.currentTimeMillis();
        // The page is loaded under the jsf/ path and then under the root path before the create
        // button is submitted.
        browser.get("jsf/managePackageTemplate.faces?activityID=ManagePackageTemplates");
        browser.get("managePackageTemplate.faces?activityID=ManagePackageTemplates");
        String page = browser.submit("form_manageTemplate", "form_manageTemplate:create");
        assertTrue(page, page.contains("SF424 Family"));
        // Picks form family 1 for a non-2006 template; the answer must be the new-template page.
        page = browser.post("TemplateServlet", "formaction", "SelectFamily", "FormFamilyNames", "1", "is2006", "false");
        assertTrue(page, page.contains("New Package Template"));
        // An empty templateId asks for a new template, with form 1 given as the required mandatory
        // form.
        browser.post("TemplateServlet", "formaction", "CreateNewTmpl", "templateId", "", "FamilyId", "1", "is2006", "false",
            "TemplateName", name, "RequiredMandatoryForms", "1");
        // The template id is read back by the unique name and used in every check that follows.
        String id = value("SELECT TEMPLATEID FROM TTEMPLATE WHERE TEMPLATENAME = '" + name + "'");
        // Owning agency and family-form flag come back joined by a space: the template must belong
        // to HHS and include its family form.
        assertEquals("HHS Y", value("SELECT OWNINGAGENCY || ' ' || INCLUDESFAMILYFORM FROM TTEMPLATE WHERE TEMPLATEID = " + id));
        assertEquals("1", value("SELECT COUNT(*) FROM TTEMPLATE_FORM WHERE TEMPLATEID = " + id + " AND FORMID = 1"));

        // The row is found by name and its selection box ticked before modify; the answer must be
        // the change page showing this template.
        page = browser.submit("form_manageTemplate", "form_manageTemplate:modify", checkbox(find(browser, name), name), "on");
        assertTrue(page, page.contains("Change Package Template") && page.contains(name));
        // Posts the edit for the same id with renamed appended to the name.
        browser.post("TemplateServlet", "formaction", "EditExistingTmpl", "templateId", id, "FamilyId", "1", "is2006", "false",
            "TemplateName", name + " renamed", "RequiredMandatoryForms", "1");
        assertEquals(name + " renamed", value("SELECT TEMPLATENAME FROM TTEMPLATE WHERE TEMPLATEID = " + id));

        // Searches with the old name, which is the start of the new one, so the renamed row is
        // still found.
        page = browser.submit("form_manageTemplate", "form_manageTemplate:delete", checkbox(find(browser, name), name), "on");
        assertTrue(page, page.contains("Delete the package template " + name + " renamed?"));
        browser.post("TemplateServlet", "formaction", "DeleteExistingTmpl", "templateId", id, "is2006", "false");
        // After the delete post, no row may remain for the id.
        assertEquals("0", value("SELECT COUNT(*) FROM TTEMPLATE WHERE TEMPLATEID = " + id));
    }

    @Test
    public void requestWithoutAnActionShowsAnError() throws Exception {
        // A post with no formaction must give the generic error page.
        String page = SynopsisIT.agencyManager().post("TemplateServlet", "is2006", "false");
        assertTrue(page, page.contains("We are unable to process your request at this time"));
    }

    @Test
    public void editingOrDeletingATemplateThatNoLongerExistsShowsAnError() throws Exception {
        Browser browser = SynopsisIT.agencyManager();
        // Id 987654321 is taken to have no template. Edit and delete must both answer 200 with an
        // error message.
        String page = browser.post("TemplateServlet", "formaction", "EditExistingTmpl", "templateId", "987654321", "FamilyId", "1",
            "is2006", "false", "TemplateName", "Gone", "RequiredMandatoryForms", "1");
        assertTrue(page, browser.status() == 200 && page.contains("you do not have permission to modify it"));
        page = browser.post("TemplateServlet", "formaction", "DeleteExistingTmpl", "templateId", "987654321", "is2006", "false");
        assertTrue(page, browser.status() == 200 && page.contains("We were unable to delete your template"));
    }

    /** Searches the templates by the start of the name; returns the list. */
    private static String find(Browser browser, String name) throws Exception {
        // The search starts from a fresh load of the root page, whatever page the browser showed
        // before.
        browser.get("managePackageTemplate.faces?activityID=ManagePackageTemplates");
        return browser.submit("form_manageTemplate", "form_manageTemplate:search", "form_manageTemplate:searchBy", "Template Name",
            "form_manageTemplate:searchByValue", name);
    }

    /** The selection box of the (only) row found. */
    private static String checkbox(String page, String name) {
        // Captures the name attribute of the first field in table row 0, the only row expected for
        // a unique name.
        Matcher m = Pattern.compile("name=\"(form_manageTemplate:table:0:[^\"]*)\"").matcher(page);
        // find() runs first in the condition, so group(1) is read only after a match; the page
        // must also show the template name.
        assertTrue(page, m.find() && page.contains(name));
        return m.group(1);
    }
}
