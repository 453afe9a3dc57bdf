// Stand-in for the app's two outside servers, the link server (links.example) and the registration
// backend (backend.example), both on one HTTP server of this machine. A hosts file given to the JVM
// (stubs/hosts, -Djdk.net.hosts.file) points both names at 127.0.0.1; the code's URLs carry no
// port, so it listens on port 80, at the address the hosts file gives links.example.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;

public class StandInServers {

    private static HttpServer server;
    public static final RegistrationBackend backend = new RegistrationBackend();

    /**
     * Starts both stand-ins once per JVM; later calls keep the running server.
     */
    public static synchronized void start(int port, File linksFile, File wwwDir) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("links.example"), port), 0);
        server.createContext("/service/app_link/", new LinkServer(linksFile));
        server.createContext("/service/www/", new FileHandler(wwwDir));
        server.createContext("/service/Gstore/app_studio", backend);
        server.start();
    }

    static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * Serves the promoted apps' icons and the privacy page from a folder, each with the type of its
     * extension.
     */
    static class FileHandler implements HttpHandler {
        private final File dir;

        FileHandler(File dir) {
            this.dir = dir;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            File file = new File(dir, new File(exchange.getRequestURI().getPath()).getName());
            if (file.isFile()) {
                answer(exchange, 200, URLConnection.guessContentTypeFromName(file.getName()), Files.readAllBytes(file.toPath()));
            } else {
                answer(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
            }
        }
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 80, new File("stubs/links.json"), new File("stubs/www"));
        System.out.println("Link server and registration backend stand-ins listening");
    }
}
