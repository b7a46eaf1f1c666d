/*
 * Posts key/value pairs as a URL-encoded form and reads the whole reply as UTF-8 text. request
 * calls post once per attempt and stops at the first reply. Each IOException is logged through
 * Logger and the next attempt starts. post owns its connection and disconnects it in finally,
 * whether the exchange succeeds or throws.
 */
package com.pelvodex.paymentcenter.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpHelper {
    private static final HttpHelper instance = new HttpHelper();

    public static HttpHelper getInstance() {
        return instance;
    }

    /**
     * 以UTF-8表单POST键值对，返回服务器的回复；连不上时返回null
     *
     * @param retries 失败后重试的次数
     */
    public String request(Context context, String url, String[] keys, String[] values, int retries) {
        // retries counts extra attempts: 0 makes one try and 2 makes three. A negative value makes
        // no attempt, so null is returned at once.
        for (int i = 0; i <= retries; i++) {
            try {
                return post(url, keys, values);
            } catch (IOException e) {
                Logger.getInstance().logException("HttpHelper", e);
            }
        }
        return null;
    }

    private String post(String url, String[] keys, String[] values) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keys.length; i++) {
            // Keys and values pair by index, and pairs are joined with &. For example, keys {a,
            // xuname} with values {login, p 1} give a=login&xuname=p+1, because URLEncoder turns a
            // space into +.
            form.append(i == 0 ? "" : "&").append(URLEncoder.encode(keys[i], "UTF-8"))
                    .append('=').append(URLEncoder.encode(values[i], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Both limits apply to each attempt, so with retries 2 a dead host can hold the caller
            // for about a minute.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // For error statuses such as 404 or 500, getInputStream throws IOException, so those
            // replies count as failures and are retried.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
