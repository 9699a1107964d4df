/*
 * Turns one form submission into a JSON string with five top-level keys: form_id, timestamp, data,
 * app and device. The caller supplies the answers and the time. The device fields are read from
 * the running platform on each call.
 */
package payload

import android.os.Build
import appinfo.AppInfo
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

/**
 * Builds the JSON body posted for one filled-in form: the answers by field name, the app that
 * sent them ([AppInfo]) and the device.
 */
class PayloadGenerator {
    fun generate(appInfo: AppInfo, formId: String, values: Map<String, List<String>>, timestamp: Long): String {
        val data = JSONObject()
        // A field with exactly one answer is stored as a plain string and any other count as an
        // array: ["a"] becomes "a", ["a","b"] stays an array, and an empty list becomes [].
        values.forEach { (field, answers) ->
            data.put(field, if (answers.size == 1) answers[0] else JSONArray(answers))
        }
        val app = JSONObject()
            .put("package", appInfo.packageName)
            .put("version", appInfo.hostName)
            .put("build", appInfo.buildNumber)
            .put("variant", appInfo.variant)
            .put("libraries", JSONArray(appInfo.libraries))
        val device = JSONObject()
            .put("os_version", Build.VERSION.RELEASE)
            .put("model", Build.MODEL)
            .put("locale", Locale.getDefault().toLanguageTag())
        return JSONObject()
            .put("form_id", formId)
            .put("timestamp", timestamp)
            .put("data", data)
            .put("app", app)
            .put("device", device)
            .toString()
    }
}
