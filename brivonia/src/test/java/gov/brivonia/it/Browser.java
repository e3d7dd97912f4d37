package gov.brivonia.it;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.ByteArrayPartSource;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

/** One user's browser on the running program: keeps the session cookie between requests. */
public class Browser {

    private final HttpClient client = new HttpClient();
    private int status;
    private String page = "";
    private final List<Part> files = new ArrayList<Part>();
    private final List<String> linkParams = new ArrayList<String>();

    /** GET of a path below the web application (e.g. "jsp/Login.jsp"); returns the page. */
    public String get(String path) throws IOException {
        return run(new GetMethod(Program.URL + path));
    }

    /** POST of form fields name1, value1, name2, value2 ... to a path below the web application. */
    public String post(String path, String... fields) throws IOException {
        PostMethod post = new PostMethod(Program.URL + path);
        if (files.isEmpty()) {
            for (int i = 0; i < fields.length; i += 2) {
                post.addParameter(new NameValuePair(fields[i], fields[i + 1]));
            }
        } else {
            List<Part> parts = new ArrayList<Part>();
            for (int i = 0; i < fields.length; i += 2) {
                parts.add(new StringPart(fields[i], fields[i + 1]));
            }
            parts.addAll(files);
            files.clear();
            post.setRequestEntity(new MultipartRequestEntity(parts.toArray(new Part[parts.size()]), post.getParams()));
        }
        return run(post);
    }

    /** Chooses a file for the file field: the next post (or submit) sends a multipart form with it, after the other fields. */
    public void attach(String field, String fileName, String contentType, byte[] content) {
        files.add(new FilePart(field, new ByteArrayPartSource(fileName, content), contentType, null));
    }

    /** Sets a cookie that the next requests send, as a client that makes cookies of its own does. */
    public void cookie(String name, String value) {
        client.getState().addCookie(new org.apache.commons.httpclient.Cookie("localhost", name, value, "/", null, false));
    }

    /** Clicks the command link (its name) of the JSF form formId of the last page; its parameters name1, value1 ... go as they are. */
    public String click(String formId, String link, String... params) throws IOException {
        linkParams.addAll(java.util.Arrays.asList(params));
        return submit(formId, link);
    }

    /** POST of a body of this content type (e.g. a form viewer sending the filled-in form) to a path below the web application. */
    public String post(String path, String contentType, byte[] body) throws IOException {
        PostMethod post = new PostMethod(Program.URL + path);
        post.setRequestEntity(new ByteArrayRequestEntity(body, contentType));
        return run(post);
    }

    /** POST of a file as the multipart form field (a browser's file upload) to a path below the web application. */
    public String upload(String path, String field, String fileName, byte[] content) throws IOException {
        PostMethod post = new PostMethod(Program.URL + path);
        Part[] parts = {new FilePart(field, new ByteArrayPartSource(fileName, content))};
        post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
        return run(post);
    }

    /**
     * Submits the form with the given id of the last page (a JSF form) as a browser does when its button is pressed:
     * the form's fields with their values (inputs other than buttons and unchecked boxes; a select's selected or
     * first option), where the fields name1, value1 ... replace those of the same name (a name given twice sends
     * two values), then the button. Names without the form's prefix "formId:" get it.
     */
    public String submit(String formId, String button, String... fields) throws IOException {
        Matcher form = Pattern.compile("<form[^>]*id=\"" + Pattern.quote(formId) + "\"[^>]*>(.*?)</form>", Pattern.DOTALL).matcher(page);
        if (!form.find()) {
            throw new IllegalStateException("No form " + formId + " on the page: " + page);
        }
        String action = attribute(form.group().substring(0, form.group().indexOf('>') + 1), "action");
        List<String> names = new ArrayList<String>();
        List<String> given = new ArrayList<String>();
        for (int i = 0; i < fields.length; i += 2) {
            names.add(prefixed(formId, fields[i]));
            given.add(prefixed(formId, fields[i]));
            given.add(fields[i + 1]);
        }
        List<String> all = new ArrayList<String>();
        Matcher field = Pattern.compile("<input[^>]*>|<select[^>]*>.*?</select>", Pattern.DOTALL).matcher(form.group(1));
        while (field.find()) {
            String tag = field.group();
            String name = attribute(tag, "name");
            String type = attribute(tag, "type");
            if (name == null || names.contains(name) || tag.startsWith("<input") && type != null
                && (type.matches("submit|button|image|reset") || type.matches("checkbox|radio") && !tag.contains("checked"))) {
                continue;
            }
            Matcher selected = Pattern.compile("<option[^>]*selected[^>]*>").matcher(tag);
            Matcher first = Pattern.compile("<option[^>]*>").matcher(tag);
            String value = !tag.startsWith("<select") ? attribute(tag, "value") : selected.find() ? attribute(selected.group(), "value")
                : first.find() ? attribute(first.group(), "value") : null;
            if (value != null || !tag.startsWith("<select")) {
                all.add(name);
                all.add(value == null ? ("checkbox".equals(type) ? "on" : "") : value.replace("&amp;", "&"));
            }
        }
        all.addAll(given);
        all.addAll(linkParams);
        linkParams.clear();
        all.add(prefixed(formId, button));
        all.add(prefixed(formId, button));
        return post(action.replace("&amp;", "&").replaceFirst("^/apply/", ""), all.toArray(new String[all.size()]));
    }

    private static String prefixed(String formId, String name) {
        return name.startsWith(formId + ":") ? name : formId + ":" + name;
    }

    private static String attribute(String tag, String name) {
        Matcher m = Pattern.compile("\\s" + name + "=\"([^\"]*)\"").matcher(tag);
        return m.find() ? m.group(1) : null;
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
