/* Stand-in for the OkGo library: the request headers map. */
package com.lzy.okgo.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpHeaders {
    private final Map<String, String> headers = new LinkedHashMap<>();

    public synchronized void put(String key, String value) {
        headers.put(key, value);
    }

    public synchronized void putAll(HttpHeaders other) {
        if (other != null && other != this) headers.putAll(other.toMap());
    }

    /** A snapshot of the headers, in insertion order. */
    public synchronized Map<String, String> toMap() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(headers));
    }
}
