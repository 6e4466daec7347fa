/*
 * Stands in for the app's backend (the company server behind HttpUrlConfig.URL), which can't be had.
 * HTTP plumbing on the JDK's HttpServer, bound to 127.0.0.1: JSON or form bodies in, JSON out
 * (rules in Store), plus the agreement page, the app download and exported files.
 * Run alone: mvn -q compile exec:java -Dexec.args=PORT ; tests: StubServer.start(0) ... stop().
 */
package com.beltabex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each request is answered on a thread from the cached pool: the fixed page, download and
 * attachment paths are checked first, and any other path goes to Store.handle. Before that call,
 * query-string pairs and the body are merged into one JsonObject, where a JSON body field replaces
 * a query key of the same name and a repeated form key becomes an array. The store is locked for
 * Store.handle, lastCode and setAppVersion alike. Store.base is set only after start, so port 0
 * yields the bound port.
 */
public class StubServer {
    private final Store store;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final byte[] apk = "stub release.apk: not a real package\n".getBytes(StandardCharsets.UTF_8);

    private StubServer(int port) throws IOException {
        store = new Store();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
        store.base = "http://127.0.0.1:" + port();
    }

    /** Starts a fresh server (state from seed.json) on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        store.close();
    }

    /** The last SMS code sent to that phone, or null. */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.codes.get(phone);
        }
    }

    /** Sets the version getAppByAppCode answers; a url starting with "/" is on this server. */
    public void setAppVersion(String version, String url) {
        synchronized (store) {
            store.app.addProperty("appVersion", version);
            store.app.addProperty("appUrl", url);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server listening on http://127.0.0.1:" + s.port());
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.equals("/cwm/user_rule.html")) {
                try (InputStream in = StubServer.class.getResourceAsStream("/user_rule.html")) {
                    send(ex, 200, "text/html; charset=utf-8", readAll(in));
                }
                return;
            }
            if (path.startsWith("/app/")) {
                send(ex, 200, "application/vnd.android.package-archive", apk);
                return;
            }
            if (path.startsWith("/cwm/attachment/")) {
                Path f = store.file(path.substring("/cwm/attachment/".length()));
                if (f == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", Files.readAllBytes(f));
                return;
            }
            JsonObject q = params(ex.getRequestURI().getRawQuery(), new JsonObject());
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) JsonParser.parseString(text).getAsJsonObject().entrySet().forEach(e -> q.add(e.getKey(), e.getValue()));
            else params(text, q);
            String answer;
            synchronized (store) {
                JsonObject r = store.handle(path, q);
                answer = r == null ? null : r.toString();
            }
            if (answer == null) send(ex, 404, "application/json; charset=utf-8", Store.fail("接口不存在").toString().getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", Store.fail("服务器错误").toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Adds form-urlencoded pairs to q; a repeated key becomes an array. */
    private static JsonObject params(String form, JsonObject q) {
        if (form == null || form.isEmpty()) return q;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = decode(i < 0 ? pair : pair.substring(0, i));
            JsonPrimitive v = new JsonPrimitive(i < 0 ? "" : decode(pair.substring(i + 1)));
            if (!q.has(k)) q.add(k, v);
            else if (q.get(k).isJsonArray()) q.getAsJsonArray(k).add(v);
            else {
                JsonArray a = new JsonArray();
                a.add(q.get(k));
                a.add(v);
                q.add(k, a);
            }
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) {
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (IOException ignored) {
            // headers already sent or client gone
        }
    }
}
