/*
 * Writes each SDK crash report to its own file and, when a collect address is known, posts the
 * same bytes to the reports route. initialize must run first so the report folder exists before
 * report writes into it.
 */
package app.capture;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;

/**
 * Keeps the SDK's own crash reports as JSON files under files/cs/telemetry/report (one file per
 * report, named by time), posted to the collect route's "reports" when one is set.
 */
public final class CrashReporter {
    public final JsonSerializer serializer;
    public final TelemetryStorage storage;
    public final HttpClient httpClient;
    public final StorageUtil files = new StorageUtil();

    public CrashReporter(JsonSerializer serializer, Context context, HttpClient httpClient) {
        this.serializer = serializer;
        this.storage = new TelemetryStorage(context.getApplicationContext(), files);
        this.httpClient = httpClient;
    }

    public void initialize() {
        files.prepareDirectory(storage.reportDir);
    }

    public void report(JSONObject report) {
        byte[] body = serializer.serialize(report);
        files.writeBytes(storage.reportDir + File.separator + System.currentTimeMillis(), body, true);
        String url = new NetworkModule().collectUrl();
        if (url != null) {
            // The reports address is derived from the batch address, so ".../capture/batches"
            // becomes ".../capture/reports".
            httpClient.post(url.replace("capture/batches", "capture/reports"), body);
        }
    }
}
