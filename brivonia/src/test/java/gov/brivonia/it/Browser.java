package gov.brivonia.it;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;

/** One user's browser on the running program: keeps the session cookie between requests. */
public class Browser {

    private final HttpClient client = new HttpClient();
    private int status;
    private String page = "";

    /** GET of a path below the web application (e.g. "jsp/Login.jsp"); returns the page. */
    public String get(String path) throws IOException {
        return run(new GetMethod(Program.URL + path));
    }

    /** POST of form fields name1, value1, name2, value2 ... to a path below the web application. */
    public String post(String path, String... fields) throws IOException {
        PostMethod post = new PostMethod(Program.URL + path);
        for (int i = 0; i < fields.length; i += 2) {
            post.addParameter(new NameValuePair(fields[i], fields[i + 1]));
        }
        return run(post);
    }

    /**
     * Submits the JSF form formId of the last page with its hidden fields (view state) and the button:
     * fields are name1, value1 ... without the form's prefix "formId:".
     */
    public String submit(String formId, String button, String... fields) throws IOException {
        Matcher form = Pattern.compile("<form[^>]*id=\"" + formId + "\"[^>]*>(.*?)</form>", Pattern.DOTALL).matcher(page);
        if (!form.find()) {
            throw new IllegalStateException("No form " + formId + " on the page: " + page);
        }
        Matcher action = Pattern.compile("action=\"([^\"]*)\"").matcher(form.group());
        action.find();
        PostMethod post = new PostMethod(Program.URL.replaceAll("^(https?://[^/]*)/.*", "$1") + action.group(1).replace("&amp;", "&"));
        Matcher hidden = Pattern.compile("<input type=\"hidden\" name=\"([^\"]*)\"[^>]*value=\"([^\"]*)\"").matcher(form.group(1));
        while (hidden.find()) {
            post.addParameter(hidden.group(1), hidden.group(2));
        }
        post.addParameter(formId + ":" + button, button);
        for (int i = 0; i < fields.length; i += 2) {
            post.addParameter(formId + ":" + fields[i], fields[i + 1]);
        }
        return run(post);
    }

    /** HTTP status of the last request. */
    public int status() {
        return status;
    }

    private String run(HttpMethod method) throws IOException {
        method.setFollowRedirects(method instanceof GetMethod);
        try {
            status = client.executeMethod(method);
            page = method.getResponseBodyAsString();
            if (status / 100 == 3 && method instanceof PostMethod && method.getResponseHeader("Location") != null) {
                // a redirect after a form post is followed as a browser does
                return run(new GetMethod(method.getResponseHeader("Location").getValue()));
            }
            return page;
        } finally {
            method.releaseConnection();
        }
    }
}
