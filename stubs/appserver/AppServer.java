package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the factory's app server and its SMS gateway, which can't be had here.
 * - POST PostUserImage, PostUserAudio: stores the multipart file part under its file name in
 *   &lt;dir&gt;/UserImage or &lt;dir&gt;/UserAudio and answers {"name": ..., "filesize": ...};
 * - POST CheckPRODUCTIONVersion: answers the version it is given;
 * - GET AndroidAPK/PRODUCTION.apk: serves the APK file it is given;
 * - GET UserAudio/&lt;name&gt;: serves a stored voice note;
 * - GET SendSms?mobile=..&amp;message=..: records the SMS as a line "mobile TAB message" in
 *   &lt;dir&gt;/sms.txt.
 * Start: java stubs/appserver/AppServer.java &lt;port&gt; &lt;dir&gt; &lt;version&gt; &lt;apk file&gt;
 */
public class AppServer {

    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]+)\"");

    public final Path dir;
    private final HttpServer server;
    private volatile String version;
    private final Path apk;

    public AppServer(int port, Path dir, String version, Path apk) throws IOException {
        this.dir = dir;
        this.version = version;
        this.apk = apk;
        Files.createDirectories(dir.resolve("UserImage"));
        Files.createDirectories(dir.resolve("UserAudio"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/PostUserImage", exchange -> upload(exchange, "UserImage"));
        server.createContext("/PostUserAudio", exchange -> upload(exchange, "UserAudio"));
        server.createContext("/CheckPRODUCTIONVersion", exchange -> reply(exchange, 200, this.version.getBytes(StandardCharsets.UTF_8)));
        server.createContext("/AndroidAPK/PRODUCTION.apk", exchange -> serve(exchange, this.apk));
        server.createContext("/UserAudio/", exchange -> serve(exchange,
                dir.resolve("UserAudio").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString())));
        server.createContext("/SendSms", this::sms);
    }

    public AppServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void setVersion(String version) {
        this.version = version;
    }

    private void upload(HttpExchange exchange, String folder) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] boundary = ("\r\n--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        Matcher name = FILE_NAME.matcher(new String(body, 0, headersEnd, StandardCharsets.ISO_8859_1));
        if (headersEnd < 0 || !name.find()) {
            reply(exchange, 400, "no file part".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int start = headersEnd + 4;
        int end = indexOf(body, boundary, start);
        if (end < 0) {
            end = body.length;
        }
        String fileName = Paths.get(name.group(1)).getFileName().toString();
        Files.write(dir.resolve(folder).resolve(fileName), Arrays.copyOfRange(body, start, end));
        String json = "{\"name\":\"" + fileName + "\",\"filesize\":" + (end - start) + "}";
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        reply(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
    }

    private void sms(HttpExchange exchange) throws IOException {
        String mobile = "";
        String message = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            String value = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
            if (kv[0].equals("mobile")) {
                mobile = value;
            } else if (kv[0].equals("message")) {
                message = value;
            }
        }
        Files.write(dir.resolve("sms.txt"), (mobile + "\t" + message.replace('\n', ' ') + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        reply(exchange, 200, "OK".getBytes(StandardCharsets.UTF_8));
    }

    private static void serve(HttpExchange exchange, Path file) throws IOException {
        if (file == null || !Files.isRegularFile(file)) {
            reply(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            reply(exchange, 200, Files.readAllBytes(file));
        }
    }

    private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    public static void main(String[] args) throws IOException {
        AppServer server = new AppServer(Integer.parseInt(args[0]), Paths.get(args[1]), args[2],
                args.length > 3 ? Paths.get(args[3]) : null).start();
        System.out.println("App server stand-in on http://127.0.0.1:" + server.port() + "/");
    }
}
