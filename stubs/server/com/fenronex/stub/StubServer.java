/*
 * Stand-in for the app's backend (http://api.vendor.example:8090/buskmi), which
 * can't be had here. A small working server on plain JDK
 * com.sun.net.httpserver: in-memory tables seeded from stubs/data/*.json, each path
 * the app calls answered with JSON computed from those tables (see the Api* classes).
 * Start it with StubServer.start(); run it alone with `main`.
 */
package com.fenronex.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {
    public static final int PORT = 8090;
    public static final String BASEDIR = "/buskmi";
    public static final String BASE_URL = "http://api.vendor.example:8090" + BASEDIR;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public interface Route { Object handle(Req req) throws Exception; }

    /** Thrown by a route to answer {"code":code,"msg":msg}. */
    public static class Fail extends RuntimeException {
        final String code;
        public Fail(String code, String msg) { super(msg); this.code = code; }
    }

    private static final Map<String, Route> routes = new HashMap<>();
    private static HttpServer server;
    /** Requests being answered now, and answered so far. */
    public static final AtomicInteger busy = new AtomicInteger(), served = new AtomicInteger();
    public static final Db db = new Db();

    /** Every area of the stand-in; each registers the paths it answers. */
    static void registerAll() {
        ApiInfra.register();
        ApiOrders.register();
        ApiCommodity.register();
        ApiSnapup.register();
        ApiMarket.register();
        ApiWallet.register();
    }

    public static void route(String path, Route r) { routes.put(path, r); }

    public static synchronized void start() throws IOException {
        if (server != null) { reset(); return; }
        registerAll();
        reset();
        server = HttpServer.create(new InetSocketAddress(System.getProperty("stub.ip", "127.0.0.1"), PORT), 0);
        server.createContext("/", StubServer::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    /** Back to the seeded state. */
    public static synchronized void reset() { db.load(); }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stand-in server on 127.0.0.1:" + PORT);
    }

    private static void serve(HttpExchange ex) throws IOException {
        busy.incrementAndGet();
        try {
            answer(ex);
        } finally {
            served.incrementAndGet();
            busy.decrementAndGet();
        }
    }

    private static void answer(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            Req req = new Req(ex);
            String path = ex.getRequestURI().getPath();
            Route r = routes.get(path);
            if (r == null && path.startsWith(BASEDIR)) r = routes.get(path.substring(BASEDIR.length()));
            if (r == null && path.startsWith(BASEDIR + "/files/")) r = routes.get("/files");
            if (r == null) {
                status = 404;
                out = ("no route " + path).getBytes(StandardCharsets.UTF_8);
            } else {
                Object res;
                synchronized (db) {
                    try {
                        res = r.handle(req);
                    } catch (Fail f) {
                        JsonObject o = new JsonObject();
                        o.addProperty("code", f.code);
                        o.addProperty("msg", f.getMessage());
                        res = o;
                    }
                }
                if (res instanceof byte[]) {
                    out = (byte[]) res;
                    type = "image/jpeg";
                } else {
                    out = (res instanceof JsonElement ? GSON.toJson((JsonElement) res) : GSON.toJson(res))
                            .getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    /** {"code":"100","msg":"成功"}, the answer the app takes as success. */
    public static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", "100");
        o.addProperty("msg", "成功");
        return o;
    }

    /** A request: query and form parameters by name, the raw body. */
    public static class Req {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final byte[] body;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            parseQuery(ex.getRequestURI().getRawQuery());
            body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8));
            }
        }

        public String bodyText() { return new String(body, StandardCharsets.UTF_8); }

        /** The parameter, or null. */
        public String p(String name) { return params.get(name); }

        /** The parameter as an int; 0 when absent or not a number. */
        public int i(String name) {
            try { return Integer.parseInt(params.get(name).trim()); } catch (Exception e) { return 0; }
        }

        public double d(String name) {
            try { return Double.parseDouble(params.get(name).trim()); } catch (Exception e) { return 0; }
        }

        /** The parameter, failing with code 101 when it is absent or empty. */
        public String need(String name) {
            String v = params.get(name);
            if (v == null || v.trim().isEmpty()) throw new Fail("101", "缺少参数" + name);
            return v;
        }

        private void parseQuery(String q) {
            if (q == null || q.isEmpty()) return;
            for (String kv : q.split("&")) {
                int eq = kv.indexOf('=');
                String k = eq < 0 ? kv : kv.substring(0, eq);
                String v = eq < 0 ? "" : kv.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }
}
