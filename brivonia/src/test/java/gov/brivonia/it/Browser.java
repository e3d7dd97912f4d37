package gov.brivonia.it;

import java.io.IOException;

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

/** One user's browser on the running program: keeps the session cookie between requests. */
public class Browser {

    private final HttpClient client = new HttpClient();
    private int status;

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

    /** HTTP status of the last request. */
    public int status() {
        return status;
    }

    private String run(HttpMethod method) throws IOException {
        method.setFollowRedirects(method instanceof GetMethod);
        try {
            status = client.executeMethod(method);
            return method.getResponseBodyAsString();
        } finally {
            method.releaseConnection();
        }
    }
}
