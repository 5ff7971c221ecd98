/*
 * Stand-in for the game's server: answers ApiService's five requests (hit points query/get/use,
 * owned pets, pet unlock) per _token, with in-memory state. Start: IdiomServer [port] (default 8080).
 */
package com.daltedex.idiomserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

public class IdiomServer {
    private static final String BASE = "/yellowpage_v3/matrix_general/idiom_master/";
    static final int DEFAULT_HP = 10;
    /** Hit points earned by videos stop here; the clients read a refusal at 98 or more as the cap. */
    static final int MAX_HP = 98;
    /** Seconds per recovered point, as IdiomConstants.DEFAULT_TICKET_COUNTTIME_MIN. */
    static final long RECOVER_SECONDS = 300;

    private static class User {
        int hp = DEFAULT_HP;
        long anchor;
        TreeSet<Integer> pets = new TreeSet<>();
    }

    private final HttpServer server;
    private final Map<String, User> users = new HashMap<>();

    private IdiomServer(HttpServer server) {
        this.server = server;
    }

    public static IdiomServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final IdiomServer s = new IdiomServer(http);
        http.createContext(BASE, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                s.handle(exchange);
            }
        });
        http.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void setHp(String token, int hp) {
        User u = user(token, now());
        u.hp = hp;
        u.anchor = now();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private User user(String token, long now) {
        User u = users.get(token);
        if (u == null) {
            u = new User();
            u.anchor = now;
            users.put(token, u);
        }
        // Below default_hp one point comes back every RECOVER_SECONDS, counted from anchor.
        if (u.hp >= DEFAULT_HP) {
            u.anchor = now;
        } else {
            long points = (now - u.anchor) / RECOVER_SECONDS;
            u.hp = (int) Math.min(DEFAULT_HP, u.hp + points);
            u.anchor = u.hp >= DEFAULT_HP ? now : u.anchor + points * RECOVER_SECONDS;
        }
        return u;
    }

    private synchronized Map<String, Object> answer(String path, String method, String token, JsonObject body) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("is_ok", false);
        if (token == null || token.isEmpty()) {
            return reply;
        }
        long now = now();
        User u = user(token, now);
        boolean ok = false;
        if (path.equals("pet")) {
            if ("POST".equals(method)) {
                String pId = body.get("p_id").getAsString();
                ok = md5("idiom_master_" + pId).substring(0, 10).equals(body.get("s_p_id").getAsString());
                if (ok) {
                    u.pets.add(Integer.parseInt(pId));
                }
            } else {
                ok = true;
            }
            reply.put("p_id_list", u.pets);
        } else if (path.startsWith("hp/")) {
            if (path.equals("hp/query")) {
                ok = true;
            } else if (path.equals("hp/use") && u.hp > 0) {
                ok = true;
                u.hp--;
            } else if (path.equals("hp/get") && u.hp < MAX_HP) {
                ok = true;
                u.hp++;
            }
            reply.put("cur_hp", u.hp);
            reply.put("default_hp", DEFAULT_HP);
            reply.put("cur_ts", now);
            reply.put("recover_ts", u.hp >= DEFAULT_HP ? now : u.anchor + (DEFAULT_HP - u.hp) * RECOVER_SECONDS);
            reply.put("hp_recover_time", RECOVER_SECONDS);
        }
        reply.put("is_ok", ok);
        return reply;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(BASE.length());
        String token = null;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("_token=")) {
                    token = URLDecoder.decode(pair.substring(7), "UTF-8");
                }
            }
        }
        Map<String, Object> reply;
        try {
            JsonObject body = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            reply = answer(path, exchange.getRequestMethod(), token, body);
        } catch (RuntimeException e) {
            reply = new LinkedHashMap<>();
            reply.put("is_ok", false);
        }
        byte[] bytes = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        IdiomServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.url());
    }
}
