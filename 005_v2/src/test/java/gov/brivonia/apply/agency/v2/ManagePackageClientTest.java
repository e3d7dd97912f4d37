/*
 * A unit test of ManagePackageClient that needs no server: getAgencyPort is overridden to return a
 * dynamic proxy, which keeps the ManagePackageRequest it receives in sent. The test writes a
 * ManagePackage XML, an instruction PDF and a config naming both into a temporary folder. It
 * passes the config path through init and calls makeServiceCall. It then checks that the single
 * values, the repeated elements, the enumeration and the instruction attachment were carried into
 * the request.
 */
package gov.brivonia.apply.agency.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import gov.brivonia.apply.services.agencywebservices_v2.AgencyWebServicesPortType;
import gov.brivonia.apply.services.agencywebservices_v2.ManagePackageRequest;
import gov.brivonia.apply.services.agencywebservices_v2.ManagePackageResponse;
import gov.brivonia.apply.system.agencymanagepackage_v1.CreatePackageInfo;
import gov.brivonia.apply.system.agencymanagepackage_v1.UpdatePackageInfo;
import gov.brivonia.apply.system.grantscommontypes_v1.OpportunityCategoryType;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * ManagePackageClient turns the ManagePackage XML named in its configuration into the request it sends
 * (here to a port that only keeps the request).
 */
public class ManagePackageClientTest {

    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards, so the files do not
     * outlive the test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Set by the proxy when managePackage is called; it stays null if the client never sends the
     * request.
     */
    private ManagePackageRequest sent;

    @Test
    public void buildsTheRequestFromTheManagePackageXml() throws Exception {
        // The directory ends with a separator, matching the trailing slash the integration test
        // gives manage-pkg-dir.
        String pkgDir = dir.getRoot().getPath() + File.separator;
        write("instructions.pdf", "%PDF-1.4 instructions");
        // The XML holds two CFDANumber elements in CreateOpportunityInfo, which should become a
        // list, and two CreatePackageInfo blocks; the second has only a CFDA number, so its
        // missing competition info must stay null.
        write("pkg.xml", "<ManagePackage><UserID>agency1</UserID><FundingOpportunityNumber>OPP-1</FundingOpportunityNumber>"
                + "<CreateOpportunityInfo><FundingOpportunityTitle>Title</FundingOpportunityTitle>"
                + "<OpportunityCategory>DISCRETIONARY</OpportunityCategory><CFDANumber>10.001</CFDANumber><CFDANumber>10.002</CFDANumber>"
                + "</CreateOpportunityInfo>"
                + "<CreatePackageInfo><CFDANumber>10.001</CFDANumber><CompetitionInfo><CompetitionID>C1</CompetitionID>"
                + "<CompetitionTitle>Comp</CompetitionTitle></CompetitionInfo><ClosingDate>12/31/2030</ClosingDate>"
                + "<TemplateName>SF424</TemplateName><InstructionFileInfo><FileName>instructions.pdf</FileName>"
                + "<FileExtension>pdf</FileExtension><FileContentId>inst</FileContentId></InstructionFileInfo>"
                + "<OpenToApplicant>3</OpenToApplicant></CreatePackageInfo>"
                + "<CreatePackageInfo><CFDANumber>10.002</CFDANumber></CreatePackageInfo>"
                + "<UpdatePackageInfo><CFDANumber>10.001</CFDANumber><CompetitionID>C0</CompetitionID><GracePeriodDays>5</GracePeriodDays>"
                + "<EmailInfo><SendChangeNotificationEmail>Y</SendChangeNotificationEmail></EmailInfo></UpdatePackageInfo>"
                + "<DeletePackageInfo><CompetitionID>C9</CompetitionID></DeletePackageInfo></ManagePackage>");
        write("config.xml", "<config><ManagePackageClient><manage-pkg-dir>" + pkgDir + "</manage-pkg-dir>"
                + "<manage-pkg-xml>pkg.xml</manage-pkg-xml></ManagePackageClient></config>");

        // The anonymous subclass replaces only the port lookup, so argument parsing, config
        // loading and request building run unchanged.
        ManagePackageClient client = new ManagePackageClient() {
            public AgencyWebServicesPortType getAgencyPort() {
                return (AgencyWebServicesPortType) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class[] { AgencyWebServicesPortType.class }, new InvocationHandler() {
                            public Object invoke(Object proxy, Method method, Object[] args) {
                                // Any method other than managePackage gets "port"; as the trailing
                                // note says, this answers toString when the client logs the port.
                                if (!"managePackage".equals(method.getName())) {
                                    return "port"; // toString() of the log line
                                }
                                // Keeps the request for the assertions and returns an empty
                                // response, so makeServiceCall completes normally.
                                sent = (ManagePackageRequest) args[0];
                                return new ManagePackageResponse();
                            }
                        });
            }
        };
        // The config path reaches the client only as a key=value argument, just as on the command
        // line.
        client.init(new String[] { "config_xml=" + pkgDir + "config.xml" });
        client.makeServiceCall();

        assertEquals("agency1", sent.getUserID());
        assertEquals("OPP-1", sent.getFundingOpportunityNumber());
        assertEquals(OpportunityCategoryType.DISCRETIONARY, sent.getCreateOpportunityInfo().getOpportunityCategory());
        // The list's toString shows that both numbers arrived in document order.
        assertEquals("[10.001, 10.002]", sent.getCreateOpportunityInfo().getCFDANumber().toString());

        assertEquals(2, sent.getCreatePackageInfo().size());
        CreatePackageInfo created = sent.getCreatePackageInfo().get(0);
        assertEquals("C1", created.getCompetitionInfo().getCompetitionID());
        assertEquals("12/31/2030", created.getClosingDate());
        assertEquals("3", created.getOpenToApplicant());
        assertEquals("inst", created.getInstructionFileInfo().getFileContentId());
        // The attachment's data handler carries the instruction file's name, so the file named in
        // FileName was attached.
        assertEquals("instructions.pdf", created.getInstructionFileInfo().getFileDataHandler().getName());
        assertEquals("10.002", sent.getCreatePackageInfo().get(1).getCFDANumber());
        assertNull(sent.getCreatePackageInfo().get(1).getCompetitionInfo());

        UpdatePackageInfo updated = sent.getUpdatePackageInfo().get(0);
        assertEquals("C0", updated.getCompetitionID());
        assertEquals("5", updated.getGracePeriodDays());
        assertEquals("Y", updated.getEmailInfo().getSendChangeNotificationEmail());
        assertEquals("C9", sent.getDeletePackageInfo().get(0).getCompetitionID());
    }

    /**
     * Writes content as UTF-8 to a file of the given name in the temporary folder.
     */
    private void write(String name, String content) throws Exception {
        FileOutputStream out = new FileOutputStream(new File(dir.getRoot(), name));
        out.write(content.getBytes("UTF-8"));
        out.close();
    }
}
