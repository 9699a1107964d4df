// Stand-in for Firebase Performance (com.google.firebase:firebase-perf): not served by the
// registry. Instrumenting only records the URL; the connection is returned as it is.
package com.google.firebase.perf.network;

import android.util.Log;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebasePerfUrlConnection {
    public static final List<String> INSTRUMENTED = Collections.synchronizedList(new ArrayList<>());

    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        if (connection instanceof URLConnection) {
            String url = String.valueOf(((URLConnection) connection).getURL());
            INSTRUMENTED.add(url);
            Log.i("FirebasePerfStandIn", url);
        }
        // The same connection comes back unwrapped, unlike the library, which returns an
        // instrumented wrapper for HTTP and HTTPS connections.
        return connection;
    }
}
