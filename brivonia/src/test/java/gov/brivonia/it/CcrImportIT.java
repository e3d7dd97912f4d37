/*
 * Drives the CCR import programs through their main methods and checks what they leave in TCCRDATA
 * and in the directory. Each test writes its input to a temporary file and runs ImportCcr,
 * DatabaseUpdateUtil or GGImportCCR on it. Extract lines come from a 127-slot row that line
 * quotes. The shared DUNS value ties the extract, MPIN and expiration steps of the first test
 * together. Some tests swap its first digit so that they work on records of their own. Directory
 * checks use a new LDAP context from ctx, which each test closes once it is done.
 */
package gov.brivonia.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import gov.brivonia.business.util.DatabaseUpdateUtil;
import gov.brivonia.server.ccr.GGImportCCR;
import gov.brivonia.server.ccr.ImportCcr;

import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * CCR/DUNS import: ImportCcr loads the CCR extract (127 columns) into TCCRDATA and the MPIN file into
 * TCCRDATA and the E-Business point of contact's directory entry, DatabaseUpdateUtil sets the expiration
 * dates, GGImportCCR adds and deletes DUNS entries of the directory.
 */
public class CcrImportIT {

    /**
     * Nine digits: an 8 followed by the last eight digits of the clock. Adding 100000000 before
     * dropping the first character pads short remainders. A remainder of 42 gives 100000042, then
     * 00000042, then 800000042.
     */
    private static final String DUNS = "8" + Long.toString(System.currentTimeMillis() % 100000000L + 100000000L).substring(1);

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
    }

    @Test
    public void extractMpinAndExpirationReachDatabaseAndDirectory() throws Exception {
        // The add line is rendered before the row is changed. The file therefore holds a code 2
        // line with the first name, then a code 3 line with the new name. The query below expects
        // the second name to be the stored one.
        String[] row = row(DUNS, "Import Research");
        String add = line(row);
        row[3] = "3";
        row[6] = "Import Research Institute";
        ImportCcr.main(new String[] {file(add + line(row)), "DUNS"});

        // The point of contact entry must exist before the MPIN import runs, and that import is
        // expected to replace the password set here.
        DirContext ctx = ctx();
        BasicAttributes poc = new BasicAttributes("objectClass", "inetOrgPerson");
        poc.put("cn", DUNS);
        poc.put("sn", "poc");
        poc.put("userPassword", "Before#2008");
        ctx.createSubcontext("uid=GG-" + DUNS + "0000,ou=People", poc).close();
        // The MPIN line holds the DUNS, the 0000 suffix, an empty column, A and the MPIN itself.
        ImportCcr.main(new String[] {file(line(DUNS, "0000", "", "A", "Mpin#2008")), "MPIN"});
        // The date sits in the sixth column, after the DUNS and four empty ones.
        DatabaseUpdateUtil.main(new String[] {Program.DB_URL, file(line(DUNS, "", "", "", "", "2031-06-30"))});

        try (Connection c = Program.db(); PreparedStatement s = c.prepareStatement(
                "SELECT LEGALBUSNAME, ELECBUSEMAIL, MPIN, EXPIRATIONDATE FROM TCCRDATA WHERE DUNS = ? AND DUNSPLUS = '0000'")) {
            s.setString(1, DUNS);
            ResultSet rs = s.executeQuery();
            assertTrue(rs.next());
            assertEquals("Import Research Institute", rs.getString(1));
            // Read from the last extract column, which row fills with an address built from the
            // DUNS.
            assertEquals("poc" + DUNS + "@example.org", rs.getString(2));
            assertEquals("Mpin#2008", rs.getString(3));
            assertEquals("2031-06-30", rs.getDate(4).toString());
        }
        // The JNDI LDAP provider returns userPassword as a byte array, hence the cast and the
        // String conversion.
        assertEquals("Mpin#2008", new String((byte[]) ctx.getAttributes("uid=GG-" + DUNS + "0000,ou=People")
            .get("userPassword").get()));
        ctx.close();
    }

    @Test
    public void extractWhoseLastLineHasNoNewlineLoadsThatLine() throws Exception {
        String duns = "7" + DUNS.substring(1);
        String[] row = row(duns, "Last Line Research");
        String add = line(row);
        // Dropping the last character removes the newline that line added, so the only record ends
        // at end of file.
        ImportCcr.main(new String[] {file(add.substring(0, add.length() - 1)), "DUNS"});

        try (Connection c = Program.db(); PreparedStatement s = c.prepareStatement(
                "SELECT LEGALBUSNAME FROM TCCRDATA WHERE DUNS = ? AND DUNSPLUS = '0000'")) {
            s.setString(1, duns);
            ResultSet rs = s.executeQuery();
            assertTrue(rs.next());
            assertEquals("Last Line Research", rs.getString(1));
        }
    }

    @Test
    public void dunsFileAddsManagersAndDeletesThem() throws Exception {
        // Both lines carry code 2 and add DUNS+0001 and DUNS+0002. The uniqueMember check compares
        // full DNs with the suffix included, unlike the names relative to the context root used
        // elsewhere.
        GGImportCCR.main(new String[] {file(line(DUNS, "0001", "", "2", "") + line(DUNS, "0002", "", "2", "")), "DUNS"});
        DirContext ctx = ctx();
        assertTrue(ctx.getAttributes("cn=AORManager,ou=Groups").get("uniqueMember")
            .contains("uid=" + DUNS + "0001,ou=People,dc=brivonia,dc=gov"));
        // A code 1 line for DUNS+0001 alone is expected to delete that entry and leave DUNS+0002
        // in place.
        GGImportCCR.main(new String[] {file(line(DUNS, "0001", "", "1", "")), "DUNS"});
        try {
            // Looking up a removed entry throws NameNotFoundException, which is the passing path;
            // reaching the next line fails the test.
            ctx.getAttributes("uid=" + DUNS + "0001,ou=People");
            throw new AssertionError("deleted DUNS still in the directory");
        } catch (NameNotFoundException expected) {
            // removed
        }
        assertNull("a DUNS import sets no password", ctx.getAttributes("uid=" + DUNS + "0002,ou=People").get("userPassword"));
        ctx.close();
    }

    @Test
    public void expirationDateIsSetFromALineWithBareEmptyColumns() throws Exception {
        String duns = "6" + DUNS.substring(1);
        String[] row = row(duns, "Plain Research");
        ImportCcr.main(new String[] {file(line(row)), "DUNS"});
        // Written by hand without quotes, unlike the output of line, so that bare empty columns
        // are covered.
        DatabaseUpdateUtil.main(new String[] {Program.DB_URL, file(duns + ",,,,,2032-01-31\n")});

        try (Connection c = Program.db(); PreparedStatement s = c.prepareStatement(
                "SELECT EXPIRATIONDATE FROM TCCRDATA WHERE DUNS = ? AND DUNSPLUS = '0000'")) {
            s.setString(1, duns);
            ResultSet rs = s.executeQuery();
            assertTrue(rs.next());
            // String.valueOf turns a null date into the text null, so a missing date fails the
            // comparison instead of throwing.
            assertEquals("2032-01-31", String.valueOf(rs.getDate(1)));
        }
    }

    /** The 127 columns of a CCR extract line adding DUNS+0000 (code 2) under a legal business name. */
    private static String[] row(String duns, String name) {
        // Filling with empty strings matters because line appends each value as it is, and an
        // unset slot would come out as the text null.
        String[] row = new String[127];
        Arrays.fill(row, "");
        row[0] = duns;
        row[1] = "0000";
        row[3] = "2";
        row[6] = name;
        row[126] = "poc" + duns + "@example.org";
        return row;
    }

    /** One quoted CSV line, as the CCR extracts are written. */
    private static String line(String... values) {
        StringBuilder b = new StringBuilder();
        for (String v : values) {
            // Only the first value gets no leading comma, so line("a", "b") gives "a","b" followed
            // by a newline.
            b.append(b.length() == 0 ? "" : ",").append('"').append(v).append('"');
        }
        return b.append('\n').toString();
    }

    private static String file(String text) throws Exception {
        File f = File.createTempFile("ccr", ".txt");
        // The file is removed when the JVM exits, and its path is what the import programs take as
        // their first argument.
        f.deleteOnExit();
        try (FileWriter w = new FileWriter(f)) {
            w.write(text);
        }
        return f.getPath();
    }

    private static DirContext ctx() throws Exception {
        Hashtable<String, String> env = new Hashtable<String, String>();
        // The provider URL ends in the dc=brivonia,dc=gov suffix, so names such as
        // uid=...,ou=People resolve beneath it. The context binds as the directory manager so that
        // it can create and read entries.
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, "ldap://localhost:10389/dc=brivonia,dc=gov");
        env.put(Context.SECURITY_PRINCIPAL, "cn=Directory Manager");
        env.put(Context.SECURITY_CREDENTIALS, "brivonia");
        return new InitialDirContext(env);
    }
}
