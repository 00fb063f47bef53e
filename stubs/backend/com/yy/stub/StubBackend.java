/*
 * Stub backend: stands in for the app's servers (every host in stubs/hosts points here).
 * A small HTTP server on 127.0.0.1:80, and the same over HTTPS on 127.0.0.1:443 with the
 * self-signed certificate in stubs/tls.p12 (which the tests trust), that routes
 * "/Controller/action" to the endpoints that the *Api classes of this folder register, keeps
 * its state in memory (seeded from stubs/data)
 * and answers {"Code":1|0,"Msg":...,"Content":...}.
 */
package com.yy.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubBackend {

    /** One endpoint: takes the request's parameters, returns the Content or throws Fail. */
    public interface Endpoint {
        Object handle(Map<String, String> params) throws Exception;
    }

    /** Answers Code 0 with the message. */
    public static class Fail extends RuntimeException {
        public Fail(String msg) {
            super(msg);
        }
    }

    private static final Map<String, Endpoint> ROUTES = new HashMap<>();
    private static final Set<String> HTTPS_ONLY = new HashSet<>();
    private static final Map<String, String> PAGES = new HashMap<>();
    private static HttpServer server;

    static {
        AccountApi.register();
        FriendApi.register();
        NoticeApi.register();
        LessonApi.register();
        SchoolApi.register();
        HomeApi.register();
    }

    /** Registers the endpoint; returns the one it replaces. */
    public static Endpoint route(String path, Endpoint endpoint) {
        return ROUTES.put(path.toLowerCase(), endpoint);
    }

    /** An endpoint that takes a password or hands out a token: answered over HTTPS only. */
    public static void httpsRoute(String path, Endpoint endpoint) {
        route(path, endpoint);
        HTTPS_ONLY.add(path.toLowerCase());
    }

    /** A plain HTML page served under "/Controller/..." (any action). */
    public static void page(String controller, String title) {
        PAGES.put(controller.toLowerCase(), title);
    }

    /** Starts the server once per JVM; a server already listening on the port is used as it is. */
    public static synchronized void ensureStarted() {
        if (server != null) {
            return;
        }
        HttpsServer https;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream("stubs/tls.p12")) {
                keys.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, "changeit".toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
        } catch (BindException e) {
            return;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (HttpServer each : new HttpServer[] {server, https}) {
            each.setExecutor(Executors.newFixedThreadPool(4));
            each.createContext("/", StubBackend::serve);
            each.start();
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        byte[] body = ex.getRequestBody().readAllBytes();
        parse(new String(body, StandardCharsets.UTF_8), params);
        String[] parts = path.split("/");
        String controller = parts.length > 1 ? parts[1].toLowerCase() : "";
        Endpoint endpoint = ROUTES.get(path.toLowerCase());
        if (HTTPS_ONLY.contains(path.toLowerCase()) && !(ex instanceof HttpsExchange)) {
            send(ex, 403, "text/plain", "HTTPS only".getBytes(StandardCharsets.UTF_8));
        } else if (endpoint != null) {
            JSONObject answer = new JSONObject(true);
            try {
                Object content = endpoint.handle(params);
                answer.put("Code", 1);
                answer.put("Msg", "成功");
                answer.put("Content", content);
            } catch (Fail f) {
                answer.put("Code", 0);
                answer.put("Msg", f.getMessage());
                answer.put("Content", "");
            } catch (Exception e) {
                e.printStackTrace();
                answer.put("Code", 0);
                answer.put("Msg", String.valueOf(e));
                answer.put("Content", "");
            }
            send(ex, 200, "application/json; charset=utf-8",
                    JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
        } else if (PAGES.containsKey(controller)) {
            String html = "<html><head><title>" + PAGES.get(controller) + "</title></head><body><h1>"
                    + PAGES.get(controller) + "</h1><p>" + path + "</p></body></html>";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else if (path.matches("(?i).*\\.(png|jpe?g|gif|bmp)$")) {
            send(ex, 200, "image/png", Placeholder.PNG);
        } else if (path.matches("(?i).*\\.(mp3|mp4)$")) {
            send(ex, 200, "audio/wav", LessonApi.MEDIA);
        } else {
            send(ex, 404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
