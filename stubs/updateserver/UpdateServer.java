// Stand-in for the game's update server (MyApplication.CheckUpdate): answers every GET, on any path and as an HTTP
// proxy too, with the version number it is given. Run: java stubs/updateserver/UpdateServer.java <port> <version|file>
// (port 0 picks a free one; a file is read again for each request). The app reaches it through the JVM's
// http.proxyHost=127.0.0.1 and http.proxyPort=<port>.
package updateserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class UpdateServer {
    public static void main(String[] args) throws Exception {
        final String given = args[1];
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            File file = new File(given);
            String version = file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim() : given;
            byte[] body = version.getBytes(StandardCharsets.US_ASCII);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Update server on port " + server.getAddress().getPort());
    }
}
