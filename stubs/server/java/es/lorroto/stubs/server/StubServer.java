/*
 * Stand-in for the app's web service and its feeds, written for tests and runs here (not the real
 * service): an HTTP server on 127.0.0.1 that keeps real state and computes each reply from the
 * request, that state and the files of its data folder. Besides the app's paths it has tester
 * calls under /stub/ for the server's other side (mails, confirmation links, a doctor's answer,
 * expired tokens). Point the app at it with -Dallergiepass.server=<getBaseUrl()>.
 */
package es.lorroto.stubs.server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    private final HttpServer http;
    private final ExecutorService executor;
    final Feeds feeds;
    final Mailbox mailbox;
    final WebService service;

    private StubServer(HttpServer http, ExecutorService executor, File dataDir, File mailDir) {
        this.http = http;
        this.executor = executor;
        this.feeds = new Feeds(dataDir);
        this.mailbox = new Mailbox(mailDir);
        this.service = new WebService(this);
    }

    /**
     * Starts a server on that port of 127.0.0.1 (0: any free port). The data folder is the system
     * property stubserver.data, else stubs/server/data under the working folder or one above it;
     * mails go to stubserver.mail, else target/stub-mail.
     */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        StubServer server = new StubServer(http, executor, dataDir(),
                new File(System.getProperty("stubserver.mail", "target/stub-mail")));
        http.createContext("/", server::handle);
        http.setExecutor(executor);
        http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(server.getBaseUrl());
        System.out.println("data: " + server.feeds.file("").getAbsolutePath() + ", mails: " + server.mailbox.getDir().getAbsolutePath());
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ---- tester calls as Java methods ----

    /** The mails sent to that address, oldest first (all mails for null). */
    public List<Mailbox.Mail> getMails(String to) {
        return mailbox.to(to);
    }

    public void setMailDir(File dir) {
        mailbox.setDir(dir);
    }

    /** Follows a confirmation link's token; the account's user id, or null for an unknown token. */
    public String confirm(String token) {
        return service.confirm(token);
    }

    /** The doctor answers a pending validation (OK or REVOKED); false if there is none to answer. */
    public boolean answerValidation(String validationId, String status) {
        return service.answer(validationId, status) != null;
    }

    /** The validations of that user (all for null) as JSON, with userid, revocation and summary. */
    public String getValidations(String userId) {
        return service.validations(userId).toString();
    }

    /** Ages that user's secure-action tokens past their lifetime; how many there were. */
    public int expireTokens(String userId) {
        return service.expireTokens(userId);
    }

    /** How long a secure-action token stays valid (default 24 h). */
    public void setTokenLifetimeMillis(long millis) {
        service.tokenLifetimeMillis = millis;
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        String body;
        byte[] bytes = null;
        try {
            Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                params.putAll(form(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            }
            String path = exchange.getRequestURI().getPath();
            String found;
            if (path.equals("/actionRequest.php") && exchange.getRequestMethod().equals("POST")) {
                body = action(params.get("action"), params.get("request"));
                code = body == null ? 400 : 200;
            } else if (path.equals("/getpollen.php") && has(params, "secureid")) {
                body = feeds.pollenXml();
                type = "text/xml; charset=utf-8";
            } else if (path.equals("/aha/getpollendatarange.php") && has(params, "secureid")) {
                body = feeds.stationDates().toString();
            } else if (path.equals("/data/pollentable.php") && (found = feeds.pollenTable(params.get("station"), params.get("lang"))) != null) {
                body = found;
                type = "text/html; charset=utf-8";
            } else if (path.matches("/data/pollenforecast_\\w+\\.json") && (found = feeds.forecast(path.substring(21, path.length() - 5))) != null) {
                body = found;
            } else if (path.matches("/data/[\\w-]+\\.png") && feeds.file(path.substring(6)).isFile()) {
                body = null;
                bytes = Files.readAllBytes(feeds.file(path.substring(6)).toPath());
                type = "image/png";
            } else if (path.equals("/stub/mail")) {
                body = new GsonBuilder().disableHtmlEscaping().create().toJson(mailbox.to(params.get("to")));
            } else if (path.equals("/stub/confirm") && (found = service.confirm(params.get("token"))) != null) {
                body = "Account confirmed, user id " + found + "\n";
                type = "text/plain; charset=utf-8";
            } else if (path.equals("/stub/validation/answer") && has(params, "validationid")) {
                JsonObject answered = service.answer(params.get("validationid"), params.containsKey("status") ? params.get("status") : "OK");
                code = answered == null ? 409 : 200;
                body = answered == null ? "{\"error\":\"no pending validation with that id, or status not OK/REVOKED\"}" : answered.toString();
            } else if (path.equals("/stub/validations")) {
                body = service.validations(params.get("userid")).toString();
            } else if (path.equals("/stub/token/expire") && has(params, "userid")) {
                body = "{\"expired\":" + service.expireTokens(params.get("userid")) + "}";
            } else {
                code = 404;
                body = "Not found\n";
                type = "text/plain; charset=utf-8";
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = "{\"status\":\"1\",\"error\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        if (bytes == null) {
            bytes = (body == null ? "{\"status\":\"1\",\"error\":\"unknown action or bad request\"}" : body).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** One web service action: the reply's JSON, or null for an unknown action or a request that is no JSON object. */
    private String action(String action, String request) throws IOException {
        JsonElement json;
        try {
            json = new JsonParser().parse(request == null ? "{}" : request);
        } catch (RuntimeException e) {
            return null;
        }
        if (!json.isJsonObject()) {
            return null;
        }
        JsonObject req = json.getAsJsonObject();
        switch (action == null ? "" : action) {
            case "14": return feeds.weather(Feeds.str(req, "filename")).toString();
            case "17": return feeds.doctors(Feeds.str(req, "search")).toString();
            case "25": return feeds.banners(getBaseUrl()).toString();
            default:
                JsonObject reply = service.action(action, req);
                return reply == null ? null : reply.toString();
        }
    }

    private static boolean has(Map<String, String> params, String key) {
        return params.get(key) != null && !params.get(key).isEmpty();
    }

    private static Map<String, String> form(String text) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static File dataDir() {
        String set = System.getProperty("stubserver.data");
        if (set != null) {
            return new File(set);
        }
        File dir = new File("").getAbsoluteFile();
        for (int up = 0; dir != null && up < 3; up++, dir = dir.getParentFile()) {
            if (new File(dir, "stubs/server/data").isDirectory()) {
                return new File(dir, "stubs/server/data");
            }
        }
        return new File("stubs/server/data");
    }
}
