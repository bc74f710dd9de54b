/*
 * Stand-in for the movie search API that MyMovieActivity calls, which can't be had here: a small HTTP server on
 * 127.0.0.1:18080 (the address of the string api_url_movie).
 * - GET /v1/search/movie.xml?query=... answers the API's rss XML (a channel of items: title, link,
 *   image, subtitle, pubDate, director, actor, userRating) with the movies of the data file
 *   stubs/movieapi/movies.tsv (read from the working directory, one movie a line after the header)
 *   whose title contains the query. Without both headers X-Naver-Client-Id and
 *   X-Naver-Client-Secret it answers 401; with an empty query, 400, as the API does.
 * - GET /poster/<n>.png, the image of each item, serves a plain one-colour PNG.
 * Start it by hand from the project root, after a build: java -cp target/classes movieapi.MovieApiServer
 * Tests start it in-process with MovieApiServer.start().
 */
package movieapi;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import javax.imageio.ImageIO;

public class MovieApiServer {
    public static final int PORT = 18080;
    private static final String ITEM = "<item><title>%s</title><link>%s</link>"
            + "<image>http://127.0.0.1:" + PORT + "/poster/%d.png</image><subtitle>%s</subtitle>"
            + "<pubDate>%s</pubDate><director>%s</director><actor>%s</actor><userRating>%s</userRating></item>";
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("movie API stand-in: http://127.0.0.1:" + PORT + "/v1/search/movie.xml?query=");
    }

    /** Starts the server; does nothing when it already runs (started here, or its port taken by another run of it). */
    public static synchronized void start() throws IOException {
        if (server != null) return;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (BindException e) {
            return;
        }
        server.createContext("/v1/search/movie.xml", MovieApiServer::search);
        server.createContext("/poster/", MovieApiServer::poster);
        server.start();
    }

    private static void search(HttpExchange ex) throws IOException {
        Headers headers = ex.getRequestHeaders();
        if (headers.getFirst("X-Naver-Client-Id") == null || headers.getFirst("X-Naver-Client-Secret") == null) {
            send(ex, 401, "text/plain", "Authentication failed".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String query = "";
        for (String param : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
            if (param.startsWith("query=")) query = URLDecoder.decode(param.substring(6), StandardCharsets.UTF_8);
        }
        if (query.isEmpty()) {
            send(ex, 400, "text/plain", "Incorrect query request".getBytes(StandardCharsets.UTF_8));
            return;
        }
        List<String> lines = Files.readAllLines(Paths.get("stubs/movieapi/movies.tsv"), StandardCharsets.UTF_8);
        StringBuilder items = new StringBuilder();
        int count = 0;
        for (int i = 1; i < lines.size(); i++) {
            String[] f = lines.get(i).split("\t");
            if (!f[0].contains(query)) continue;
            items.append(String.format(ITEM, f[0], f[1], i, f[2], f[3], f[4], f[5], f[6]));
            count++;
        }
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel>"
                + "<title>movie search</title><link>http://127.0.0.1:" + PORT + "/</link>"
                + "<description>search result</description><total>" + count + "</total>"
                + "<start>1</start><display>" + count + "</display>" + items + "</channel></rss>";
        send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static void poster(HttpExchange ex) throws IOException {
        BufferedImage image = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 60; x++) {
            for (int y = 0; y < 80; y++) image.setRGB(x, y, 0x5577AA);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(ex, 200, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
