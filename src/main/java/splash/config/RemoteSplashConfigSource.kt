/*
 * Reads the splash screen configuration from Firebase Remote Config as a JSON string and decodes
 * it into SplashConfigResponse with the shared splash Json settings. fetchConfig() fetches and
 * activates remote values, and getCachedConfig() reads whichever values are currently active, so a
 * fetch has to finish before its values can be read.
 */
package splash.config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import fr.telrobex.kids.data.platform.internal.services.splash.SplashConfigResponse
import kotlinx.coroutines.tasks.await

class RemoteSplashConfigSource(
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
    isDevelopmentBuild: Boolean,
) : SplashConfigSource {
    private val json = splashJson()

    init {
        applyDevelopmentSettings(isDevelopmentBuild)
    }

    private fun applyDevelopmentSettings(isDevelopmentBuild: Boolean) {
        if (isDevelopmentBuild) {
            firebaseRemoteConfig.setConfigSettingsAsync(
                remoteConfigSettings {
                    // In development builds a zero minimum interval lets every fetch go to the
                    // server instead of reusing cached values.
                    setMinimumFetchIntervalInSeconds(0)
                },
            )
        }
    }

    override fun getCachedConfig(): SplashConfigResponse {
        val configJson = firebaseRemoteConfig.getString("okoo_splashscreen_config")
        return json.decodeFromString(SplashConfigResponse.serializer(), configJson)
    }

    override suspend fun fetchConfig() {
        firebaseRemoteConfig.fetchAndActivate().await()
    }
}
