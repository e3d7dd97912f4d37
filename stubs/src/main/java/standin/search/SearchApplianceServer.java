/*
 * Stand-in for the search appliance that the synopsis loaders feed (outside code no registry
 * serves; see gov.brivonia.apply.ifs.publish.GSAFeeder). A small HTTP server (the JDK's
 * com.sun.net.httpserver) that accepts the feed posts on POST /xmlfeed (form fields
 * "datasource", "feedtype", "data", ISO-8859-1 form encoded as the feeder's HTTP client sends
 * them) and keeps each feed's XML as a file in a folder, so what a loader fed can be seen.
 *
 * Usage: java standin.search.SearchApplianceServer [port (19900)] [folder (search-feeds)]
 */
package standin.search;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Accepts feed posts and writes the data field of each one to a new file, named by time, a counter
 * and the datasource and feedtype with other characters turned to underscores. Unlike the real
 * appliance, it never parses, checks or indexes the XML, and it answers Success to any POST that
 * carries a data field.
 */
public class SearchApplianceServer implements HttpHandler {

    private final File folder;
    private int count;

    public SearchApplianceServer(File folder) {
        this.folder = folder;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 19900;
        File folder = new File(args.length > 1 ? args[1] : "search-feeds");
        if (!folder.isDirectory() && !folder.mkdirs()) throw new IOException("Cannot create " + folder);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/xmlfeed", new SearchApplianceServer(folder));
        server.start();
        System.out.println("Search appliance stand-in on http://localhost:" + port + "/xmlfeed, feeds kept in "
            + folder.getAbsolutePath());
    }

    public void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String reply = "Success";
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                status = 405;
                reply = "POST a feed";
            } else {
                Map fields = parseForm(readAll(ex.getRequestBody()));
                String data = (String) fields.get("data");
                if (data == null) {
                    status = 400;
                    reply = "Missing data field";
                } else {
                    String name = (fields.get("datasource") + "-" + fields.get("feedtype")).replaceAll("[^A-Za-z0-9_-]", "_");
                    File f = new File(folder, new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date())
                        + "-" + nextCount() + "-" + name + ".xml");
                    OutputStream out = new FileOutputStream(f);
                    try {
                        out.write(data.getBytes("UTF-8"));
                    } finally {
                        out.close();
                    }
                    System.out.println("Feed kept in " + f);
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            reply = e.toString();
        }
        byte[] body = reply.getBytes("UTF-8");
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private synchronized int nextCount() {
        return ++count;
    }

    private static Map parseForm(String body) throws IOException {
        Map fields = new HashMap();
        String[] pairs = body.split("&");
        for (int i = 0; i < pairs.length; i++) {
            int eq = pairs[i].indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pairs[i].substring(0, eq), "ISO-8859-1"),
                           URLDecoder.decode(pairs[i].substring(eq + 1), "ISO-8859-1"));
            }
        }
        return fields;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1;) out.write(buf, 0, n);
        return out.toString("ISO-8859-1");
    }
}
