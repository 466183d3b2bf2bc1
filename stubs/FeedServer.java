/*
 * Stand-in for the club's feed and web servers, which can't be had here: serves the file
 * DIR/<host>/<path> for each request, so the app's plain addresses can be fetched for real.
 * Run: java stubs/FeedServer.java PORT DIR, then point the app at it with the JVM's proxy settings
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT); no address in the code changes.
 * A path that names a directory serves its file "index"; a missing file answers 404.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.nio.file.Files;

public class FeedServer {

    public static void main(String[] args) throws IOException {
        final File root = new File(args[1]).getCanonicalFile();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> serve(root, exchange));
        server.start();
        System.out.println("FeedServer on 127.0.0.1:" + args[0] + " serving " + root);
    }

    private static void serve(File root, HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        File file = new File(new File(root, host.replaceAll(":.*", "")), uri.getPath()).getCanonicalFile();
        if (file.isDirectory()) {
            file = new File(file, "index");
        }
        System.out.println(exchange.getRequestMethod() + " " + uri + " -> " + file);
        if (!file.getPath().startsWith(root.getPath()) || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        String type = URLConnection.guessContentTypeFromName(file.getName());
        exchange.getResponseHeaders().set("Content-Type", type != null ? type : "text/xml");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
