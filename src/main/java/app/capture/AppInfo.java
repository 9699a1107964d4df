/*
 * Reads the package name, version name and version code of the running app from the package
 * manager.
 */
package app.capture;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** The host application's build information. */
public final class AppInfo {
    public final String packageName;
    public final String versionName;
    public final long versionCode;

    public AppInfo(Context context) {
        packageName = context.getPackageName();
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            new Logger("AppInfo").error(e, "No package info for %s", packageName);
        }
        // If the lookup failed or the name is null, the version name becomes an empty string and
        // the code 0, so these fields are never null.
        versionName = info != null && info.versionName != null ? info.versionName : "";
        versionCode = info != null ? info.getLongVersionCode() : 0L;
    }
}
