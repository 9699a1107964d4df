/*
 * Captures the app's build information and the screen size in pixels once, at construction. It
 * renders them, with the device model and OS release, as a compact JSON object.
 */
package app.capture;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

/** The device and application the SDK runs on. */
public final class DeviceInfo {
    public final AppInfo buildInformation;
    public final int screenWidth;
    public final int screenHeight;

    public DeviceInfo(Context context) {
        buildInformation = new AppInfo(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Taken from the context's metrics when the object is built, so a later rotation or resize
        // is not reflected.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("mo", Build.MODEL)
                .put("os", Build.VERSION.RELEASE)
                .put("sw", screenWidth)
                .put("sh", screenHeight)
                .put("av", buildInformation.versionName);
    }
}
