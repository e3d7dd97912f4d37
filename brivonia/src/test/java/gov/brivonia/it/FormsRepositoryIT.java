/*
 * Walks the public forms pages with Browser and with plain HttpURLConnection requests and checks
 * what each one answers. The first tests follow the menu to a category, a schema and a namespace
 * page. They also check the status codes and content types of fixed addresses. The last test fills
 * the repository with CreateFormFiles and then requests every link that the category and family
 * pages carry.
 */
package gov.brivonia.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gov.brivonia.server.CreateFormFiles;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Public forms repository: the menu of categories and families, the forms of a category with their links, a form's
 * schema and namespace page, the system data type schemas and the grant application's namespace page; once
 * CreateFormFiles has filled the repository, each link of a form and of a family answers with a file.
 */
public class FormsRepositoryIT {

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
    }

    @Test
    public void categoryLeadsToTheFormsFiles() throws Exception {
        Browser browser = new Browser();
        String menu = browser.get("FormsMenu");
        assertTrue(menu, menu.contains("FormLinksDisplayServlet?category=1"));
        String forms = browser.get("FormLinksDisplayServlet?category=1");
        assertTrue(forms, forms.contains("schemas/forms/RR_Budget-V1.1.xsd"));
        String schema = browser.get("schemas/forms/RR_Budget-V1.1.xsd");
        assertTrue(schema, schema.contains("targetNamespace=\"http://apply.brivonia.gov/forms/RR_Budget-V1.1\""));
        // The namespace page is expected to name the form's number and to link its schema.
        String namespace = browser.get("forms/RR_Budget-V1.1");
        assertTrue(namespace, namespace.contains("4040-0001") && namespace.contains("schemas/forms/RR_Budget-V1.1.xsd"));
    }

    @Test
    public void samplePdfOfAnUnknownFormVersionIsNotFound() throws Exception {
        // getResponseCode reads the 404 status without throwing, unlike reading the response body.
        HttpURLConnection sample = (HttpURLConnection) new URL(Program.URL + "forms/sample/No_Such_Form-V9.9.pdf").openConnection();
        assertEquals(404, sample.getResponseCode());
    }

    @Test
    public void systemSchemasAndGrantApplicationNamespace() throws Exception {
        HttpURLConnection header = (HttpURLConnection) new URL(Program.URL + "schemas/system/Header-V1.0.xsd").openConnection();
        assertEquals(200, header.getResponseCode());
        assertTrue(header.getContentType(), header.getContentType().contains("xml"));
        String page = new Browser().get("system/MetaGrantApplication");
        assertTrue(page, page.contains("http://apply.brivonia.gov/forms/RR_Budget-V1.1")
            && page.contains("schemas/system/Header-V1.0.xsd"));
    }

    @Test
    public void eachLinkOfTheFormsAnswersWithAFile() throws Exception {
        CreateFormFiles.main(new String[] {"-i"});
        Browser browser = new Browser();
        String pages = browser.get("FormLinksDisplayServlet?category=1") + browser.get("FormLinksDisplayServlet?family=1");
        // Only links that begin with Program.URL are matched. Pattern.quote keeps the URL's dots
        // and slashes literal, and group 1 is the path after it.
        Matcher link = Pattern.compile("href=\"" + Pattern.quote(Program.URL) + "([^\"]*)\"").matcher(pages);
        int links = 0;
        // The loop counts each link as it makes that link's request.
        for (; link.find(); links++) {
            HttpURLConnection file = (HttpURLConnection) new URL(Program.URL + link.group(1)).openConnection();
            assertEquals(link.group(1), 200, file.getResponseCode());
            // An HTML answer, such as an error page, counts as no file.
            assertFalse(link.group(1) + " " + file.getContentType(), file.getContentType().contains("html"));
        }
        // At least four links, the instructions PDFs among them, must be found, so an empty page
        // cannot pass.
        assertTrue(pages, links >= 4 && pages.contains("_Instructions.pdf") && pages.contains("FormsRepository/SF424-instructions.pdf"));
    }
}
