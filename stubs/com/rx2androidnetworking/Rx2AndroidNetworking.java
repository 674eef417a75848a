// Stand-in for Fast Android Networking's Rx2 module (not served here): only the members the app calls.
// It does the real form POST and parses the JSON answer into the given class with Gson.
package com.rx2androidnetworking;

import com.google.gson.Gson;

import io.reactivex.Observable;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * Each subscription to the observable from getObjectObservable opens its own connection and posts
 * the body gathered so far; any status other than 200 ends the stream with an IOException, and
 * otherwise Gson maps the JSON to the given class.
 */
public class Rx2AndroidNetworking {
    private final String url;
    private final StringBuilder body = new StringBuilder();

    private Rx2AndroidNetworking(String url) {
        this.url = url;
    }

    public static Rx2AndroidNetworking post(String url) {
        return new Rx2AndroidNetworking(url);
    }

    public Rx2AndroidNetworking addBodyParameter(String key, String value) {
        body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(key, StandardCharsets.UTF_8))
                .append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
        return this;
    }

    public Rx2AndroidNetworking build() {
        return this;
    }

    public <T> Observable<T> getObjectObservable(final Class<T> type) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
                    }
                    try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                        return new Gson().fromJson(in, type);
                    }
                } finally {
                    connection.disconnect();
                }
            }
        });
    }
}
