// Stand-in for the maker's report server: prints each request it gets (path and decoded query) on a
// line and answers 200, until stopped. Run: java stubs/ReportServer.java [port] (8080 by default).
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class ReportServer {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            System.out.println(exchange.getRequestURI().getPath() + " "
                    + (query == null ? "" : URLDecoder.decode(query, StandardCharsets.UTF_8)));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.out.println("report server on port " + port);
    }
}
