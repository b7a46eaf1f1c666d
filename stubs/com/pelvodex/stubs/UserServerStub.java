/*
 * Stand-in for the payment center's user server (a sign-in service, not rebuilt): answers
 * POST /user/index.php from an in-memory account table. Start by itself with
 * `java ... com.pelvodex.stubs.UserServerStub <port>`; port 0 takes a free one.
 */
package com.pelvodex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class UserServerStub {
    private static class Account {
        String uid;
        String name;
        String password;
        String phone;
        String token;
        String session;
    }

    private final HttpServer server;
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private int nextUid = 10001;

    public UserServerStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/user/index.php", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        UserServerStub stub = new UserServerStub(Integer.parseInt(args[0]));
        System.out.println("listening at " + stub.url());
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/user/index.php";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String phone(String name) {
        return accounts.get(name).phone;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        byte[] reply;
        try {
            reply = answer(form).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private synchronized JSONObject answer(Map<String, String> form) throws JSONException {
        String action = String.valueOf(form.get("a"));
        Account account = accounts.get(form.get("xuname"));
        switch (action) {
            case "login":
                if (account == null || !account.password.equals(form.get("xpwd"))) {
                    return failed("loginCode", "用户名或密码错误");
                }
                return signIn(account, "loginCode");
            case "regist":
                if (account != null) {
                    return failed("registCode", "用户名已存在");
                }
                return signIn(create(form.get("xuname"), form.get("xpwd")), "registCode");
            case "autoregist":
                Account made = create("u" + nextUid, "a" + UUID.randomUUID().toString().substring(0, 7) + "1");
                return signIn(made, "autoRegistCode").put("pwd", made.password);
            case "loginout":
                return account == null ? failed("loginOutCode", "用户不存在")
                        : new JSONObject().put("loginOutCode", "success");
            case "bindphone":
                Account byUid = null;
                for (Account a : accounts.values()) {
                    if (a.uid.equals(form.get("xuid"))) {
                        byUid = a;
                    }
                }
                String phone = String.valueOf(form.get("xphone"));
                if (byUid == null) {
                    return failed("bindCode", "用户不存在");
                }
                if (!phone.matches("\\d{11}")) {
                    return failed("bindCode", "手机号应为11位数字");
                }
                byUid.phone = phone;
                return new JSONObject().put("bindCode", "success");
            case "gettoken":
                if (account == null || !account.session.equals(form.get("xsession"))) {
                    return new JSONObject().put("xsta", "0");
                }
                return new JSONObject().put("xsta", "1")
                        .put("xinfo", new JSONObject().put("xtoken", account.token));
            default:
                return new JSONObject().put("message", "unknown action " + action);
        }
    }

    private Account create(String name, String password) {
        Account account = new Account();
        account.uid = String.valueOf(nextUid++);
        account.name = name;
        account.password = password;
        accounts.put(name, account);
        return account;
    }

    private static JSONObject signIn(Account account, String codeKey) throws JSONException {
        account.token = UUID.randomUUID().toString();
        account.session = UUID.randomUUID().toString();
        return new JSONObject().put(codeKey, "success").put("uname", account.name).put("uid", account.uid)
                .put("token", account.token).put("session", account.session);
    }

    private static JSONObject failed(String codeKey, String message) throws JSONException {
        return new JSONObject().put(codeKey, "failed").put("message", message);
    }
}
