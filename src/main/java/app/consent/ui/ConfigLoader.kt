/*
 * Loads and caches the consent SDK's three configurations. The app configuration comes from a
 * remote URL, the console or a local asset. The master configuration comes from a bundled asset.
 * The IAB vendor list is normalised against the master configuration. The constructor decides
 * which sources are allowed and builds a cache file name. load must run first, and until it has,
 * the getters throw IllegalStateException.
 */
package app.consent.ui

import android.content.Context
import com.google.gson.Gson
import io.didomi.sdk.DidomiInitializeParameters
import io.didomi.sdk.Log
import io.didomi.sdk.Vendor
import io.didomi.sdk.models.DeviceStorageDisclosures

class ConfigLoader(
    private val remoteFilesHelper: RemoteFilesHelper,
    private val contextHelper: ApiConfig,
    localPropertiesRepository: ConfigParams,
    parameters: DidomiInitializeParameters
) {
    /**
     * Only the console branch of loadAppConfig sets this to true. applyRemoteFlag copies it into
     * the IAB remote config section.
     */
    private var fromRemote: Boolean = false

    private var masterConfig: ConsentConfig? = null
    private var loadedIabConfig: IabConfiguration? = null
    private var loadedAppConfig: AppConfiguration? = null

    private val apiKey = parameters.apiKey

    private val gson = Gson()

    // We allow local and remote files for every device except TVs where we only allow remote
    private var localConfigPath: String?
    private var remoteConfigUrl: String?
    private var disableRemoteConfig: Boolean?
    private val providerId: String
    private val noticeId: String
    private val cacheFileName: String

    init {
        // On TV, any caller-supplied path, URL or opt-out is dropped. loadAppConfig therefore
        // always takes the console branch there, with no asset fallback.
        if (contextHelper.isTvDevice()) {
            parameters.run {
                if (localConfigurationPath != null || remoteConfigurationUrl != null || disableDidomiRemoteConfig) {
                    // If TV, local and remote configs are not supported
                    // They will not be considered
                    Log.w("TV device detected: Only remote console configuration is allowed")
                }
            }
            localConfigPath = null
            remoteConfigUrl = null
            disableRemoteConfig = false
        } else {
            with(parameters) {
                // Off TV, a missing local path falls back to the bundled didomi_config.json asset.
                localConfigPath = localConfigurationPath ?: DEFAULT_LOCAL_CONFIG_PATH
                remoteConfigUrl = remoteConfigurationUrl
                disableRemoteConfig = disableDidomiRemoteConfig
            }
        }

        providerId = parameters.providerId
        noticeId = if (!contextHelper.isTvDevice()) parameters.noticeId else parameters.tvNoticeId
        // The name holds every input that can change the served config. For example, key "k",
        // notice "n", no version, "fr", "idf" and "gdpr" give
        // didomi_config_cache_k_n_1.0.0_fr_idf_gdpr.json. A change in any of these misses the old
        // cache.
        cacheFileName = String.format(
            "didomi_config_cache_%s.json", listOf(
                apiKey,
                noticeId,
                localPropertiesRepository.version() ?: "1.0.0",
                localPropertiesRepository.country(),
                localPropertiesRepository.region(),
                localPropertiesRepository.regulation()
            ).joinToString(
                separator = "_"
            )
        )
    }

    private fun getMasterConfig(context: Context): ConsentConfig {
        return masterConfig ?: loadMasterConfig(context)
    }

    /**
     * Parses the bundled master asset as TcfConfiguration and does no caching itself.
     * getMasterConfig(context) calls it only while masterConfig is null.
     */
    private fun loadMasterConfig(context: Context): ConsentConfig {
        val masterConfigJson = readAssetText(context, "didomi_master_config.json")
        return gson.fromJson(masterConfigJson, TcfConfiguration::class.java)
    }

    private fun loadAppConfig(): AppConfiguration {
        // A repeat call reuses the parsed object but rewrites its remote flag from the current
        // fromRemote.
        val cachedAppConfig = loadedAppConfig
        if (cachedAppConfig != null) {
            cachedAppConfig.applyRemoteFlag()
            return cachedAppConfig
        }

        // Reset before choosing a source, so only the console branch marks the result as remote.
        fromRemote = false
        val remoteUrl = remoteConfigUrl
        // An explicit remote URL wins over the console. When remote config is disabled, no URL is
        // passed and JSON validation is off. Every branch uses the one-hour expiry and the local
        // asset path.
        val configRemoteFile = when {
            remoteUrl != null -> {
                RemoteFile(
                    remoteFileURL = remoteUrl,
                    validateRemoteFileAsJSON = true,
                    cacheFileName = cacheFileName,
                    cacheFileExpirationInSeconds = CACHE_TTL_ONE_HOUR,
                    fallbackFilePathInAssets = localConfigPath
                )
            }

            disableRemoteConfig == false -> {
                fromRemote = true
                RemoteFile(
                    remoteFileURL = contextHelper.buildConfigUrl(apiKey, noticeId),
                    validateRemoteFileAsJSON = true,
                    cacheFileName = cacheFileName,
                    cacheFileExpirationInSeconds = CACHE_TTL_ONE_HOUR,
                    fallbackFilePathInAssets = localConfigPath
                )
            }

            else -> {
                RemoteFile(
                    remoteFileURL = null,
                    validateRemoteFileAsJSON = false,
                    cacheFileName = cacheFileName,
                    cacheFileExpirationInSeconds = CACHE_TTL_ONE_HOUR,
                    fallbackFilePathInAssets = localConfigPath
                )
            }
        }
        val appConfigJson = remoteFilesHelper.resolveContent(file = configRemoteFile)
        return gson.fromJson(appConfigJson, AppConfiguration::class.java).apply {
            applyRemoteFlag()
        }
    }

    /**
     * Normalisation runs on every call, even when the config is already loaded. masterConfig must
     * therefore be set first, or getMasterConfig throws.
     */
    private fun loadIabConfig(): IabConfiguration {
        val cachedIabConfig = loadedIabConfig ?: parseIabConfig(downloadIabConfigJson())
        val master = getMasterConfig()
        cachedIabConfig.normalizeVendors(master)
        return cachedIabConfig
    }

    private fun downloadIabConfigJson(): String {
        val iabRemoteConfigEnabled = getAppConfig().sdk.remoteConfig.iab.enabled

        // The app config gives seconds, so a value of 5 becomes 5000 milliseconds.
        val iabRemoteTimeoutMillis = getAppConfig().sdk.remoteConfig.iab.timeoutSeconds * 1000
        // With remote IAB enabled, there is no bundled fallback, and the call blocks until updated
        // only when the timeout is 0. With it disabled, didomi_iab_config_v2.json is the fallback.
        val iabConfigRemoteFile = RemoteFile(
            remoteFileURL = contextHelper.buildVendorListUrl(),
            validateRemoteFileAsJSON = true,
            cacheFileName = "didomi_iab_config_v2",
            cacheFileExpirationInSeconds = CACHE_TTL_ONE_WEEK,
            fallbackFilePathInAssets = if (iabRemoteConfigEnabled) null else IAB_CONFIG_FILE_PATH,
            false,
            updateTimeout = iabRemoteTimeoutMillis.toLong(),
            isBlockUntilUpdated = iabRemoteTimeoutMillis == 0 && iabRemoteConfigEnabled
        )
        // A null result is fatal, and load wraps the exception again.
        return remoteFilesHelper.resolveContent(iabConfigRemoteFile) ?: run {
            Log.e("Unable to download the IAB vendors list")
            throw Exception("Unable to download the IAB vendors list")
        }
    }

    /**
     * The order matters. The IAB download reads getAppConfig(), and normalisation reads
     * getMasterConfig(). Both throw unless the earlier fields are already assigned.
     */
    fun load(context: Context) {
        try {
            loadedAppConfig = loadAppConfig()
            masterConfig = getMasterConfig(context)
            loadedIabConfig = loadIabConfig()
        } catch (e: Exception) {
            // Any failure, including a parse error, is logged and rethrown as one generic
            // Exception that keeps the cause.
            Log.e("Unable to load the configuration for the Didomi SDK", e)
            throw Exception("Unable to load the configuration for the Didomi SDK", e)
        }
    }

    fun loadDeviceStorageDisclosures(vendor: Vendor) {
        // Vendors without a disclosure URL are left untouched.
        val vendorUrl: String = vendor.deviceStorageDisclosureUrl ?: return
        // Fetched fresh on each call, with no cache file, zero expiry and no asset fallback.
        val disclosuresRemoteFile = RemoteFile(
            remoteFileURL = vendorUrl,
            validateRemoteFileAsJSON = true,
            cacheFileName = null,
            cacheFileExpirationInSeconds = 0,
            fallbackFilePathInAssets = null
        )

        val vendorDeviceStorageDisclosuresJson = remoteFilesHelper.resolveContent(disclosuresRemoteFile)

        var vendorDeviceStorageDisclosures: DeviceStorageDisclosures? = null
        try {
            vendorDeviceStorageDisclosures = gson.fromJson(vendorDeviceStorageDisclosuresJson, DeviceStorageDisclosures::class.java)
        } catch (e: Exception) {
            Log.e("Error while loading vendor device storage disclosures : $e")
        }
        // A parse failure and a payload that fails isValid both end as null, and null is still
        // passed to the vendor.
        val disclosures = vendorDeviceStorageDisclosures.takeIf { it?.isValid() == true }
        vendor.applyDeviceStorageDisclosures(disclosures)
    }

    private fun parseIabConfig(iabConfigurationJson: String): IabConfiguration {
        return gson.fromJson(iabConfigurationJson, IABConfigurationTCFV2::class.java)
    }

    private fun AppConfiguration.applyRemoteFlag() {
        sdk.remoteConfig.iab.fromRemote = fromRemote
    }

    fun getApiKey(): String {
        return apiKey
    }

    fun getAppConfig(): AppConfiguration {
        return loadedAppConfig ?: throw IllegalStateException("Configuration was not loaded")
    }

    fun getConfigId(): String = getAppConfig().sdk.id

    fun getIabConfig(): IabConfiguration {
        return loadedIabConfig ?: throw IllegalStateException("Configuration was not loaded")
    }

    val appConfig: AppConfiguration
        @JvmName("appConfigValue") get() = getAppConfig()

    val iabConfig: IabConfiguration
        @JvmName("iabConfigValue") get() = getIabConfig()

    fun requireMasterConfig(): ConsentConfig = getMasterConfig()

    fun getMasterConfig(): ConsentConfig {
        return masterConfig ?: throw IllegalStateException("Configuration was not loaded")
    }

    companion object {
        private const val DEFAULT_LOCAL_CONFIG_PATH = "didomi_config.json"
        private const val IAB_CONFIG_FILE_PATH = "didomi_iab_config_v2.json"
        private const val CACHE_TTL_ONE_WEEK = 604800 // 7 days in seconds
        private const val CACHE_TTL_ONE_HOUR = 3600 // 1 hour in seconds
    }
}
