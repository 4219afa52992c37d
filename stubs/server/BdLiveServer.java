/*
 * Stand-in for the BD-Live server, not part of the xlet's jar. The run reaches it through the
 * JVM's http proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=<port>), so the host names of
 * the permission request file arrive here.
 *
 * java -cp target/classes server.BdLiveServer <port> <package folder> [queryDelayMs [packageDelayMs]]
 *
 * The package folder holds a "version" file and the update content. The server answers:
 *   GET  /u/CheckConnection/ccp1.txt              200
 *   POST /BDLiveServices/service.asmx/BootLoader  status 100 with the package when its version is
 *                                                 newer than the request's, else status 101
 *   GET  /u/Package/<version>.zip                 the folder's content zipped, without "version"
 *   POST /BDLiveServices/service.asmx/<other>     prints the stats post
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BdLiveServer implements HttpHandler {
    private static final String SERVICE = "/BDLiveServices/service.asmx/";
    /**
     * Captures the first version attribute of an update element in a query body, so a body
     * containing <update version="3" gives "3".
     */
    private static final Pattern VERSION = Pattern.compile("<update version=\"([^\"]*)\"");

    private final File folder;
    private final HttpServer http;
    /**
     * A cached pool runs each exchange on its own thread, so a request sleeping through queryDelay
     * or packageDelay does not hold up other requests such as the connection check.
     */
    private final ExecutorService threads = Executors.newCachedThreadPool();
    /** Time the server takes before answering an update query, and before sending the package. */
    public volatile long queryDelay, packageDelay;

    public BdLiveServer(int port, File folder) throws IOException {
        this.folder = folder;
        // Listens on loopback only; port 0 lets the system pick a free port, which is why the line
        // below reads the port back from the server.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        http.setExecutor(threads);
        http.start();
        System.out.println("server: BD-Live server on 127.0.0.1:" + http.getAddress().getPort() + " serving " + folder);
    }

    public void stop() {
        http.stop(0);
        // shutdownNow interrupts handlers still sleeping in a delay, and those then leave through
        // the catch in handle.
        threads.shutdownNow();
    }

    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            // Every body is read, GETs included (giving an empty string), so query and stats posts
            // have their text.
            String body = new String(readAll(ex.getRequestBody()), "UTF-8");
            if (path.equals("/u/CheckConnection/ccp1.txt")) {
                reply(ex, 200, "OK".getBytes("UTF-8"));
            } else if (path.equals(SERVICE + "BootLoader")) {
                Thread.sleep(queryDelay);
                reply(ex, 200, query(ex, body).getBytes("UTF-8"));
            } else if (path.startsWith(SERVICE)) {
                System.out.println("server: stats " + path.substring(SERVICE.length()) + ": " + body);
                reply(ex, 200, "<status code=\"100\" message=\"OK\"/>".getBytes("UTF-8"));
            } else if (path.equals("/u/Package/" + packageVersion() + ".zip")) {
                byte[] zip = zip();
                // The zip is built first, so the delay falls between building and sending.
                Thread.sleep(packageDelay);
                reply(ex, 200, zip);
            } else {
                reply(ex, 404, ("not found: " + path).getBytes("UTF-8"));
            }
        } catch (Exception e) {
            System.out.println("server: " + path + " failed: " + e);
            reply(ex, 500, String.valueOf(e).getBytes("UTF-8"));
        }
    }

    private String query(HttpExchange ex, String body) throws IOException {
        Matcher m = VERSION.matcher(body);
        // A body without the attribute, or with a non-numeric value, counts as version 0, so any
        // package above 0 is offered.
        int asked = m.find() ? toInt(m.group(1)) : 0;
        int offered = packageVersion();
        StringBuffer answer = new StringBuffer("<?xml version=\"1.0\" encoding=\"utf-8\"?><BootLoader>");
        // Strictly newer only: request 3 with folder version 3 gives status 101, with folder
        // version 4 gives status 100 and path /u/Package/4.zip.
        if (offered > asked) {
            answer.append("<status code=\"100\" message=\"Update available\"/>");
            answer.append("<package version=\"" + offered + "\" size=\"" + size(folder) + "\" path=\"/u/Package/" + offered + ".zip\"/>");
        } else {
            answer.append("<status code=\"101\" message=\"No update available\"/>");
        }
        answer.append("</BootLoader>");
        // getFirst gives null when the player sent no such header, and that prints as "null".
        System.out.println("server: BootLoader query version " + asked + ", package " + offered
                + ", Disc-Id " + ex.getRequestHeaders().getFirst("Disc-Id")
                + ", Organization-Id " + ex.getRequestHeaders().getFirst("Organization-Id") + ": " + body);
        return answer.toString();
    }

    private int packageVersion() throws IOException {
        // The whole file is read and trimmed by toInt; a non-numeric file counts as 0, which then
        // offers nothing to requests at version 0 or above.
        return toInt(new String(readAll(new FileInputStream(new File(folder, "version"))), "UTF-8"));
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Unzipped size of the package: the content files, without the top "version" file. */
    private long size(File dir) {
        long total = 0;
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                total += size(files[i]);
            } else if (!files[i].equals(new File(folder, "version"))) {
                total += files[i].length();
            }
        }
        return total;
    }

    private byte[] zip() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        add(zip, folder, "");
        zip.close();
        return bytes.toByteArray();
    }

    private void add(ZipOutputStream zip, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            // Entry names are relative to the package folder with '/' separators, e.g.
            // BDMV/index.bdmv; directories get no entries of their own, so empty ones are absent
            // from the zip.
            String name = prefix + files[i].getName();
            if (files[i].isDirectory()) {
                add(zip, files[i], name + "/");
            } else if (!name.equals("version")) {
                zip.putNextEntry(new ZipEntry(name));
                // Each file is read fully into memory and the whole zip is kept as one byte array.
                zip.write(readAll(new FileInputStream(files[i])));
                zip.closeEntry();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            out.write(chunk, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int status, byte[] body) throws IOException {
        // The exact length is sent up front; HttpServer would treat a length of 0 as chunked, but
        // every body built here has at least a few bytes.
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws Exception {
        BdLiveServer server = new BdLiveServer(Integer.parseInt(args[0]), new File(args[1]));
        // The delays are volatile so values set after the server has started are seen by the
        // handler threads.
        if (args.length > 2) {
            server.queryDelay = Long.parseLong(args[2]);
        }
        if (args.length > 3) {
            server.packageDelay = Long.parseLong(args[3]);
        }
    }
}
