// Stand-in for the app's video server (the real one can't be had), on loopback only.
// A POST (form: category, limit) answers {"videoData":[{"videoTitle","thumbUrl","videoUrl"}]} from a data
// file of videos, one per line: title<TAB>thumbnail<TAB>video<TAB>category; only the posted category,
// at most the posted limit. Thumbnails and videos are files beside the data file, served by GET /<name>.
// By hand: java stubs/videoserver/VideoServer.java stubs/data/videos.tsv 8089
package videoserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * One handler serves every path on the server: a POST goes through list, which builds the JSON by
 * hand with quote, and any other method reads the named file. An exception becomes a 500 for a
 * POST, or a 404 otherwise, with the exception's text as the body. A form without limit gets 0, so
 * it returns an empty videoData list.
 */
public class VideoServer {

    public static void main(String[] args) throws IOException {
        start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8089);
    }

    public static HttpServer start(final File data, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                boolean post = "POST".equals(exchange.getRequestMethod());
                int code = 200;
                byte[] answer;
                try {
                    if (post) {
                        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
                        answer = list(data, form, base).getBytes(StandardCharsets.UTF_8);
                    } else {
                        String name = exchange.getRequestURI().getPath().substring(1);
                        answer = Files.readAllBytes(new File(data.getParentFile(), name).toPath());
                    }
                } catch (Exception e) {
                    code = post ? 500 : 404;
                    answer = e.toString().getBytes(StandardCharsets.UTF_8);
                }
                exchange.sendResponseHeaders(code, answer.length == 0 ? -1 : answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            }
        });
        server.start();
        return server;
    }

    static String list(File data, String form, String base) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        int limit = Integer.parseInt(params.getOrDefault("limit", "0"));
        StringBuilder json = new StringBuilder("{\"videoData\":[");
        int count = 0;
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            String[] video = line.split("\t");
            if (video.length < 4 || !video[3].equals(params.get("category")) || count == limit) {
                continue;
            }
            json.append(count++ == 0 ? "" : ",").append("{\"videoTitle\":").append(quote(video[0]))
                    .append(",\"thumbUrl\":").append(quote(base + video[1]))
                    .append(",\"videoUrl\":").append(quote(base + video[2])).append('}');
        }
        return json.append("]}").toString();
    }

    static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
