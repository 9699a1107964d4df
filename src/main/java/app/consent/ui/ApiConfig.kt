/*
 * Holds the SDK's endpoints and device-dependent settings: a UI model chosen from the device's UI
 * mode, a per-install fallback id kept in default shared preferences, and builders for the
 * purposes, vendor list and config URLs based on sdkUrl. Construction fails for a TV-type model
 * unless the init parameters enable Android TV.
 */
package app.consent.ui

import android.app.UiModeManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import io.didomi.sdk.DidomiInitializeParameters
import java.util.UUID
import androidx.preference.PreferenceManager

open class ApiConfig(
    private val context: Context, parameters: DidomiInitializeParameters, private val localPropertiesRepository: ConfigParams
) {

    private val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    private val fallbackId = getOrCreateFallbackId(sharedPreferences)

    /**
     * Built on first access and cached; the UI mode is read only once per instance.
     */
    protected open val model: SdkInfo by lazy {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?
        val isTvDevice =
            uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
        ConsentUiFactory(isTvDevice).createUi()
    }

    open val packageName: String = context.packageName
    open val apiUrl = "https://api.sdk-host.example/"
    open val sdkUrl = "https://cdn.sdk-host.example/"
    open val sdkVersion = "1.72.1"
    open val sdkType: String
        get() = model.sdkType

    fun isTvDevice(): Boolean {
        return model.sdkType == "sdk-ctv"
    }

    /**
     * Calling isTvDevice here forces the lazy model, so the UI mode check runs while the
     * constructor runs and the exception escapes from it.
     */
    init {
        if (isTvDevice() && !parameters.androidTvEnabled) {
            throw Exception("TV device detected, but androidTvEnabled parameter is false")
        }
    }

    /**
     * Returns the stored id, or creates a random UUID and saves it with apply, which writes
     * asynchronously, so later calls reuse the same value.
     */
    private fun getOrCreateFallbackId(preferences: SharedPreferences): String {
        var id = preferences.getString("Didomi_Fallback_Id", null)
        if (id == null) {
            id = UUID.randomUUID().toString()
            preferences
                .edit()
                .putString("Didomi_Fallback_Id", id)
                .apply()
        }
        return id
    }

    open fun buildPurposesUrl(languageCode: String): String {
        return "${sdkUrl}tcf/v2/purposes-${languageCode}.json"
    }

    open fun buildVendorListUrl(): String {
        return "${sdkUrl}tcf/v2/vendor-list.json"
    }

    open fun buildConfigUrl(apiKey: String, noticeId: String?): String {
        // With noticeId null and no local version, the URL ends in
        // "&target=<packageName>&config_version=1.0.0"; a blank noticeId counts as absent.
        val urlBuilder = StringBuilder("${sdkUrl}${apiKey}/sdk_config.json?platform=${model.name}&os=android&version=${sdkVersion}&")
        if (noticeId != null && noticeId.isNotBlank()) {
            urlBuilder.append("target_type=notice&target=${noticeId}")
        } else {
            urlBuilder.append("target=${packageName}")
        }
        urlBuilder.append("&config_version=${localPropertiesRepository.version() ?: "1.0.0"}")
        // Country, region and regulation are each appended only when non-null.
        localPropertiesRepository.country()?.let { urlBuilder.append("&country=${it}") }
        localPropertiesRepository.region()?.let { urlBuilder.append("&region=${it}") }
        localPropertiesRepository.regulation()?.let { urlBuilder.append("&regulation=${it}") }

        return urlBuilder.toString()
    }

    /**
     * Returns 0 when no drawable of that name exists, as getIdentifier does.
     */
    open fun getDrawableResId(name: String?): Int {
        return context.resources.getIdentifier(name ?: "", "drawable", context.packageName)
    }
}
