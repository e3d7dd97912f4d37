/*
 * Integration tests drive the running program through a Browser signed in as the agency manager.
 * They submit JSF forms screen by screen, then check both the returned pages and the database rows
 * those steps wrote. Each test makes its own opportunity number from the clock, so repeated runs
 * do not collide. Once a package is published, its competition id is read from the database and
 * becomes the key for later link clicks, SQL checks and the public instructions download. The
 * Browser holds the last page, so calls must follow the order of the screens: a form can only be
 * submitted from the page that shows it.
 */
package gov.brivonia.it;

import static gov.brivonia.it.SynopsisIT.day;
import static gov.brivonia.it.SynopsisIT.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Application package create / verify / publish / change / delete: the agency manager adds a package with its
 * instructions (Budget.PDF) to a new opportunity (closing before opening and an infected file are refused), publishes it,
 * changes its closing date and instructions (a file without extension) with a notice to the applicant who asked for one,
 * the instructions served on the package page, and may not delete the opportunity's only package; a multi-project package
 * keeps exactly its current sub-application groups through a change and loses them when deleted; the temporary
 * instructions are shown, and no other file of the server.
 */
public class ApplicationPackageIT {

    /**
     * Plain text, so the downloaded instructions can be compared as a string.
     */
    private static final byte[] INSTRUCTIONS = "How to apply".getBytes();
    /**
     * Content the server's virus check must reject; the test only asserts the refusal message.
     */
    private static final byte[] TEST_VIRUS = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*".getBytes();

    @BeforeClass
    public static void program() throws Exception {
        // Runs once for the class; every test needs the program and its database up.
        Program.start();
    }

    @Test
    public void agencyPublishesChangesAndKeepsItsOnlyPackage() throws Exception {
        Browser browser = SynopsisIT.agencyManager();
        // The millisecond clock keeps the number unique per run, and the number is the only key
        // used later to find the competition row.
        String number = "PKG-" + System.currentTimeMillis();
        browser.get("jsf/manageOpportunities.faces?activityID=ManageOpportunities");
        browser.submit("oppForm", "oppForm:create");
        String page = browser.submit("oppForm", "oppForm:addSingle", "oppForm:oppNumber", number, "oppForm:oppTitle", "Package test",
            "oppForm:category", "D", "oppForm:cfdas", "00.000");
        // The opportunity itself is not published by adding it.
        assertFalse(page, page.contains("was published"));
        // An opening date of day(10) after a closing date of day(5) must be refused at verify,
        // before any file is involved.
        page = browser.submit("packageForm", "packageForm:verify", single(day(10), day(5)));
        assertTrue(page, page.contains("The closing date must be after the opening date."));
        // The same valid fields are reused for both uploads, so only the attached file differs
        // between them.
        String[] fields = single(day(1), day(30));
        // Browser.attach keeps the file only until the next post clears it, which is why a file is
        // attached again before each verify.
        browser.attach("packageForm:instructions", "virus.txt", "text/plain", TEST_VIRUS);
        page = browser.submit("packageForm", "packageForm:verify", fields);
        assertTrue(page, page.contains("A virus was found in the uploaded file"));
        // An upper-case .PDF extension must be accepted.
        browser.attach("packageForm:instructions", "Budget.PDF", "application/pdf", INSTRUCTIONS);
        page = browser.submit("packageForm", "packageForm:verify", fields);
        // The page escapes R&R as HTML, so the check looks for &amp;.
        assertTrue(page, page.contains("Verify Application Package") && page.contains("R&amp;R Budget 1.1"));
        assertFalse(page, page.contains("was published"));
        page = browser.submit("verifyForm", "verifyForm:publish");
        assertTrue(page, page.contains("Package Published") && page.contains("The application package was published."));

        // Only the opportunity number is known here, so the competition is reached through the
        // TOPPORTUNITY_CFDA link table.
        String comp = value("SELECT c.COMP_ID FROM TCOMPETITION c JOIN TOPPORTUNITY_CFDA f ON f.OPP_CFDA_ID = c.OPP_CFDA_ID"
            + " JOIN TOPPORTUNITY o ON o.OPPORTUNITY_ID = f.OPPORTUNITY_ID WHERE o.OPPNUMBER = '" + number + "'");
        // The instructions are fetched anonymously from the public package page, not read from the
        // database.
        assertEquals("How to apply", instructions(comp));
        // The formPackage value 1:SF424 only ends up as the template name of the package's group.
        assertEquals("SF424 only", value("SELECT TEMPLATENAME FROM TOPP_PKG_GROUP WHERE COMP_ID = " + comp));
        String watcher = "watcher" + comp + "@example.org";
        // Registers an address for change notices on this competition directly in the table, so
        // the later change has exactly one recipient; try-with-resources closes the connection.
        try (Connection c = Program.db()) {
            c.createStatement().executeUpdate("INSERT INTO TNOTIFICATION (NOTIFICATION_APPID, EMAILADDRESS) VALUES (" + comp + ", '" + watcher + "')");
        }

        page = browser.submit("successForm", "successForm:back");
        // The change link's name is read from the listing page; OPP_PARAM_KEY carries the
        // competition id with the click.
        page = browser.click("oppForm", link(page, "change"), "OPP_PARAM_KEY", comp);
        // A file name with no extension and a generic content type must still be accepted as
        // instructions.
        browser.attach("packageForm:instructions", "HOWTO", "application/octet-stream", "How to apply now".getBytes());
        // Only the closing date moves, to day(40); sendMail asks for the notice, and the comments
        // become the text the mail lookup below searches for.
        page = browser.submit("packageForm", "packageForm:verify", "packageForm:closeDate", day(40),
            "packageForm:sendMail", "true", "packageForm:comments", "Closing later");
        page = browser.submit("verifyForm", "verifyForm:publish");
        // One user matches the single notification row inserted above.
        assertTrue(page, page.contains("One user has been sent notification of your change."));
        assertTrue(Program.mail(watcher, "Closing later").contains(number + " has been modified"));
        // TO_CHAR formats the stored date as MM/DD/YYYY so it can be compared with the string
        // day(40) put in the form.
        assertEquals(day(40), value("SELECT TO_CHAR(CLOSINGDATE, 'MM/DD/YYYY') FROM TCOMPETITION WHERE COMP_ID = " + comp));
        assertEquals("How to apply now", instructions(comp));

        page = browser.submit("successForm", "successForm:back");
        page = browser.click("oppForm", link(page, "delete"), "OPP_PARAM_KEY", comp);
        // The only package of an opportunity cannot be deleted.
        assertTrue(page, page.contains("You cannot delete the last package or synopsis from this opportunity."));
    }

    @Test
    public void multiProjectPackageKeepsOnlyItsCurrentGroups() throws Exception {
        Browser browser = SynopsisIT.agencyManager();
        String number = "MPK-" + System.currentTimeMillis();
        // Created through the synopsis servlet, so the opportunity exists before the multi-project
        // package is added to it.
        browser.post("CreateUpdateSynopsisServlet", SynopsisIT.synopsis(number, "", day(1), day(30), "Multi"));
        String id = SynopsisIT.opportunityId(number);
        browser.get("jsf/manageOpportunities.faces?activityID=ManageOpportunities");
        // Search, then select by opportunity id, to reach the modify screen.
        browser.submit("oppForm", "oppForm:search", "oppForm:searchBy", "oppNumber", "oppForm:searchByValue", number);
        browser.submit("oppForm", "oppForm:modify", "oppForm:opps_selection", id);
        String page = browser.submit("oppForm", "oppForm:addMulti");
        // A new multi-project package offers the new-group button but no save-group button yet.
        assertTrue(page, page.contains("packageForm:newGroup") && !page.contains("packageForm:saveGroup"));
        // The overall label Overall becomes the first group, ahead of the saved ones, as the
        // ordered list at the end of publishing shows.
        String[] fields = {"packageForm:cfda", "00.000", "packageForm:competitionId", "M1", "packageForm:compTitle", "Multi",
            "packageForm:overallLabel", "Overall", "packageForm:formPackage", "1:SF424 only", "packageForm:openDate", day(1),
            "packageForm:closeDate", day(30), "packageForm:applType", "1", "packageForm:numOfAppl", "5", "packageForm:electronicReq", "Y"};
        browser.submit("packageForm", "packageForm:newGroup");
        // with() appends the group's own fields to the ten package field pairs for each save.
        page = browser.submit("packageForm", "packageForm:saveGroup", with(fields, "packageForm:groupName", "Project",
            "packageForm:groupTemplate", "1:SF424 only", "packageForm:minOccurs", "1", "packageForm:maxOccurs", "5"));
        assertTrue(page, page.contains("Sub-application group Project was saved."));
        page = browser.submit("packageForm", "packageForm:saveGroup", with(fields, "packageForm:groupName", "Second",
            "packageForm:groupTemplate", "1:SF424 only", "packageForm:minOccurs", "0", "packageForm:maxOccurs", "2"));
        assertTrue(page, page.contains("Sub-application group Second was saved."));
        browser.attach("packageForm:instructions", "apply.txt", "text/plain", INSTRUCTIONS);
        browser.submit("packageForm", "packageForm:verify", with(fields, "packageForm:groupName", ""));
        browser.submit("verifyForm", "verifyForm:publish");
        // Here only the opportunity id is known, so the competition comes through the CFDA link.
        String comp = value("SELECT c.COMP_ID FROM TCOMPETITION c JOIN TOPPORTUNITY_CFDA f ON f.OPP_CFDA_ID = c.OPP_CFDA_ID"
            + " WHERE f.OPPORTUNITY_ID = " + id);
        assertEquals("Overall, Project, Second", groups(comp));

        page = browser.submit("successForm", "successForm:back");
        // The multi table's first row is this opportunity's only package.
        page = browser.click("oppForm", link(page, "multi", "change"), "OPP_PARAM_KEY", comp);
        // The groups table's change link, with groupName telling which group to edit.
        browser.click("packageForm", link(page, "groups", "change"), "groupName", "Project");
        browser.submit("packageForm", "packageForm:saveGroup", "packageForm:groupName", "Renamed");
        browser.submit("packageForm", "packageForm:verify", "packageForm:groupName", "", "packageForm:comments", "Group renamed");
        browser.submit("verifyForm", "verifyForm:publish");
        // The rename keeps the order and the count of three groups.
        assertEquals("Overall, Renamed, Second", groups(comp));
        // The forms of all three groups together make 6 rows.
        assertEquals("6", value("SELECT COUNT(*) FROM TOPP_PKG_FORM WHERE OPP_PKG_GROUP_ID IN"
            + " (SELECT OPP_PKG_GROUP_ID FROM TOPP_PKG_GROUP WHERE COMP_ID = " + comp + ")"));

        page = browser.submit("successForm", "successForm:back");
        page = browser.click("oppForm", link(page, "multi", "delete"), "OPP_PARAM_KEY", comp);
        // Deleting goes through the verify form's publish button as its confirmation.
        page = browser.submit("verifyForm", "verifyForm:publish");
        assertTrue(page, page.contains("Package Deleted"));
        // Both the competition row and its group rows must be gone.
        assertEquals("0", value("SELECT COUNT(*) FROM TCOMPETITION WHERE COMP_ID = " + comp));
        assertEquals("0", value("SELECT COUNT(*) FROM TOPP_PKG_GROUP WHERE COMP_ID = " + comp));
    }

    @Test
    public void showFileServesTheTemporaryInstructionsOnly() throws Exception {
        Browser browser = SynopsisIT.agencyManager();
        // A nanosecond-stamped name under temp/instructions, relative to the working directory;
        // deleteOnExit removes the file when the JVM ends.
        java.io.File temp = new java.io.File("temp/instructions/show" + System.nanoTime() + ".txt");
        temp.getParentFile().mkdirs();
        temp.deleteOnExit();
        java.nio.file.Files.write(temp.toPath(), INSTRUCTIONS);
        // A file in the temporary instructions folder, named by its absolute path, is served back
        // as its raw content.
        assertEquals("How to apply", browser.get("ShowFileServlet?filename=" + temp.getAbsolutePath()));
        // A configuration file outside that folder must not be served; the check looks only for
        // one marker text.
        String page = browser.get("ShowFileServlet?filename=" + new java.io.File("SystemData/SystemConfiguration.xml").getAbsolutePath());
        assertFalse(page, page.contains("INSTRUCTIONSTEMP"));
    }

    /** The fields of a new single-project package with these opening and closing dates. */
    private static String[] single(String open, String close) {
        // Pairs of name and value, as Browser.submit expects; the id C1 and the template are
        // fixed, and only the dates vary.
        return new String[] {"packageForm:cfda", "00.000", "packageForm:competitionId", "C1", "packageForm:compTitle", "First",
            "packageForm:formPackage", "1:SF424 only", "packageForm:openDate", open, "packageForm:closeDate", close,
            "packageForm:applType", "1", "packageForm:numOfAppl", "5", "packageForm:electronicReq", "Y"};
    }

    /** The instructions of the package as its public page links them. */
    private static String instructions(String comp) throws Exception {
        // A new Browser has no session, so the download is checked as an anonymous visitor would
        // make it.
        Browser browser = new Browser();
        // Captures the path after the program's base URL in the instructions link, so it can be
        // passed back to get.
        Matcher m = Pattern.compile("href=\"" + Program.URL + "(opportunities/instructions/[^\"]*)\"")
            .matcher(browser.get("jsf/downloadApplicationPackage.faces?id=" + comp));
        assertTrue(comp, m.find());
        String file = browser.get(m.group(1));
        // get returns the body whatever the status, so 200 is asserted on its own.
        assertEquals(m.group(1), 200, browser.status());
        return file;
    }

    /** The group names of the package, in their order. */
    private static String groups(String comp) throws Exception {
        // LISTAGG ordered by GROUPORDER gives one string such as Overall, Project, Second.
        return value("SELECT LISTAGG(GROUPNAME, ', ') WITHIN GROUP (ORDER BY GROUPORDER) FROM TOPP_PKG_GROUP WHERE COMP_ID = " + comp);
    }

    /**
     * Returns fields followed by more, leaving both arrays unchanged; 20 package entries plus 8
     * group entries make 28.
     */
    private static String[] with(String[] fields, String... more) {
        String[] all = new String[fields.length + more.length];
        System.arraycopy(fields, 0, all, 0, fields.length);
        System.arraycopy(more, 0, all, fields.length, more.length);
        return all;
    }

    /** The name of the command link of the package row with that text (change, delete) on the opportunity page. */
    private static String link(String page, String text) {
        // Single-project packages are listed in the table named single.
        return link(page, "single", text);
    }

    /** The name of the command link of the first row of that table with that text. */
    private static String link(String page, String table, String text) {
        // Matches a quoted id of the form letters:table:0:rest, followed within its tag by the
        // link text; row 0 is the first row, so 'oppForm:single:0:x' ...>change< yields
        // oppForm:single:0:x.
        Matcher m = Pattern.compile("'([a-zA-Z]+:" + table + ":0:[^']*)'[^>]*>" + text + "<").matcher(page);
        // On failure the message is the whole page, which shows the links that were there.
        assertTrue(page, m.find());
        return m.group(1);
    }
}
