// Stand-in for Crashlytics' crash-report keys (the SDK is not served): setString keeps each key's
// latest value in memory, where nothing is reported.
package com.crashlytics.android;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Crashlytics {

    private static final Map<String, String> KEYS = new ConcurrentHashMap<>();

    public static void setString(String key, String value) {
        KEYS.put(key, value == null ? "" : value);
    }
}
