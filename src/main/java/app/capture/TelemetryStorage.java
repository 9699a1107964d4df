/*
 * Holds the storage helper and two directory paths under the app's internal files directory.
 * telemetryDir is filesDir/cs/telemetry and reportDir is its "report" subdirectory, both joined
 * with the platform separator. Only the path strings are built here; no directories are created.
 */
package app.capture;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;


import java.io.File;

public final class TelemetryStorage {
    public final StorageUtil fileStorageUtil;
    public final String reportDir;
    public final String telemetryDir;

    public TelemetryStorage(Context context, StorageUtil fileStorageUtil) {
        Intrinsics.checkNotNullParameter(context, "applicationContext");
        Intrinsics.checkNotNullParameter(fileStorageUtil, "fileStorageUtil");
        this.fileStorageUtil = fileStorageUtil;
        this.telemetryDir = context.getFilesDir().getAbsolutePath() + File.separator + "cs" + File.separator + "telemetry";
        this.reportDir = this.telemetryDir + File.separator + "report";
    }
}
