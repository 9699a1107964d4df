/*
 * Answers device questions for the SDK's metadata: kind, OS, model, brand, app version, origin and
 * resolution. The DisplayMetrics object passed in is overwritten with the application's metrics at
 * construction. Resolution is later read from that same object, so any other code that updates it
 * changes what is reported here. Errors while building JSON are rethrown as IllegalStateException.
 */
package app.capture;

import android.app.Application;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device details for the SDK's metadata payload. Device kind: 1 phone, 2 tablet (smallest width
 * from 600 dp), 3 TV.
 */
public final class DeviceInfoProvider {
    public final Application application;
    public final DisplayMetrics displayMetrics;

    public DeviceInfoProvider(Application application, DisplayMetrics displayMetrics) {
        this.application = application;
        this.displayMetrics = displayMetrics;
        displayMetrics.setTo(application.getResources().getDisplayMetrics());
    }

    public int getDeviceKind() {
        Configuration configuration = application.getResources().getConfiguration();
        // Television UI mode is checked first, so a TV reports 3 whatever its size.
        if ((configuration.uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION) {
            return 3;
        }
        // Otherwise the smallest width decides: 600 dp or more gives 2, so 800 dp gives 2 and 360
        // dp gives 1.
        return configuration.smallestScreenWidthDp >= 600 ? 2 : 1;
    }

    public String getOsName() {
        return "Android";
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getDeviceBrand() {
        return Build.BRAND;
    }

    public String getAppVersion() {
        // Builds a new AppInfo, and so queries the package manager, on each call.
        return new AppInfo(application).versionName;
    }

    /** The kind of client sending (a native app) and the application it comes from. */
    public JSONObject getTypeOrigin() {
        try {
            return new JSONObject().put("type", "app").put("origin", application.getPackageName());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public JSONObject getDeviceResolutionJson() {
        try {
            return new JSONObject().put("w", displayMetrics.widthPixels).put("h", displayMetrics.heightPixels).put("d", displayMetrics.density);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
