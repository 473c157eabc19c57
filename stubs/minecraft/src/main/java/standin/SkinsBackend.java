// Stand-in for the skins backend. GET /apis/skins?player=NAME answers the file NAME.json of its folder and
// GET /public/NAME.png the file NAME.png; anything missing is 404. Run: java SkinsBackend.java PORT FOLDER
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class SkinsBackend {
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("Skins backend on http://127.0.0.1:" + server.getAddress().getPort());
    }

    public static HttpServer start(int port, Path folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/apis/skins", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String player = query != null && query.startsWith("player=") ? query.substring("player=".length()) : "";
            send(exchange, folder.resolve(player + ".json"));
        });
        server.createContext("/public/", exchange ->
                send(exchange, folder.resolve(exchange.getRequestURI().getPath().substring("/public/".length()))));
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, Path file) throws IOException {
        byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }
}
