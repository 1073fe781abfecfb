package com.network.http;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * One request for OkHttpUtil: its link, its parameters and its headers. Every parameter is kept
 * as a string (String.valueOf), in the order it was put; a null value stays null. Putting a key
 * again replaces its value, and so does adding a header again.
 */
public class RequestParam {
    private String link;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();

    public RequestParam() {
    }

    public RequestParam(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void put(String key, int value) {
        params.put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        params.put(key, String.valueOf(value));
    }

    public void put(String key, double value) {
        params.put(key, String.valueOf(value));
    }

    public void put(String key, boolean value) {
        params.put(key, String.valueOf(value));
    }

    public void put(String key, Object value) {
        params.put(key, value == null ? null : String.valueOf(value));
    }

    public Set<Map.Entry<String, String>> entrySet() {
        return params.entrySet();
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
