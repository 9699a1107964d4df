/*
 * Looks up the device's country code when the loader is built, unless the app config skips the
 * lookup. The GET request goes through the JSON client only when the network monitor reports
 * connectivity. The response listener then sets or clears countryCode, so the value stays null
 * until a reply arrives and after any failure. isCountryCodeAllowed checks the current value
 * against the master config's supportedLanguages list.
 */
package app.consent.ui

import io.didomi.sdk.Log
import org.json.JSONException
import org.json.JSONObject

class CountryCodeLoader(
    private val configurationRepository: ConfigLoader,
    private val connectivityHelper: NetworkMonitor,
    private val httpRequestHelper: JsonHttpClient
) {

    companion object {
        private const val GEOLOCATION_API_ENDPOINT = "https://mobile.consent-api.example/locations/current"
    }

    var countryCode: String? = null
        private set

    private val responseCallback = object : JsonListener {
        override fun onPayloadUpdated(jsonObject: JSONObject) {
            // A missing or null field leaves countryCode unchanged. A value that is not exactly
            // two characters, for example "FRA", becomes null.
            if (jsonObject.has("country_code") && !jsonObject.isNull("country_code")) {
                try {
                    val shortCode = jsonObject.getString("country_code")
                    countryCode = if (shortCode.length == 2) shortCode else null
                } catch (e: JSONException) {
                    Log.e("Unable to get the country code from API response", e)
                    countryCode = null
                }
            }
        }

        override fun onPayloadReceived(response: JSONObject?) {
            Log.e("Unable to get the country code from API response: $response")
            countryCode = null
        }
    }

    init {
        // Only fetch the country code if necessary
        if (configurationRepository.appConfig.app.skipCountryLookup) {
            countryCode = null
        } else {
            fetchCountryCode()
        }
    }

    private fun fetchCountryCode() {
        // Get the country code from the API
        if (connectivityHelper.hasConnectivity()) {
            httpRequestHelper.doGetCall(GEOLOCATION_API_ENDPOINT, responseCallback)
        } else {
            Log.i("No connection to API server.")
        }
    }

    /**
     * Returns `true` if the [countryCode] is in the configured country codes, `false`
     * otherwise.
     */
    val isCountryCodeAllowed: Boolean
        get() {
            val remoteConfiguration = configurationRepository.requireMasterConfig()
            // The master config is read on every access, so the result follows the latest
            // countryCode.
            return remoteConfiguration.supportedLanguages.contains(countryCode)
        }
}
