/*
 * Stand-in server, not part of the app: a small local HTTP server in place of the outside web
 * services the app calls, which can't be reached here. Each service is a set of routes (path
 * prefixes) added in the constructor: the weather service (WeatherRoutes) and the image and
 * download hosts of the personalization screens (PersonalizationRoutes).
 * Start: java -cp target/classes standin.StandInServer [port]   (after mvn compile; from the
 * project folder, for its data files). The app finds it through the "weather_base_url" and
 * "theme_base_url" settings.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class StandInServer {

    private final HttpServer server;

    /**
     * Listens on the loopback address; port 0 takes a free one.
     */
    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        WeatherRoutes weather = new WeatherRoutes(new File("stubs/standin/cities.tsv"));
        server.createContext("/api/", weather::api);
        server.createContext("/aq", weather::autocomplete);
        server.createContext("/desktop/", new PersonalizationRoutes(new File("stubs/standin/personalization"))::desktop);
        server.start();
    }

    /**
     * The base address to give the app, e.g. http://127.0.0.1:8765.
     */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Stand-in server at " + server.url());
    }
}
