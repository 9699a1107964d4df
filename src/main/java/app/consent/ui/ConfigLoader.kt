package app.consent.ui

import android.content.Context
import com.google.gson.Gson
import io.didomi.sdk.DidomiInitializeParameters
import io.didomi.sdk.Log
import io.didomi.sdk.Vendor
import io.didomi.sdk.models.DeviceStorageDisclosures

/**
 * Picks config sources, builds the cache file name and loads the app, master and IAB configs;
 * getters throw until load() has set each value.
 */
internal class ConfigLoader(
    private val remoteFilesHelper: RemoteFilesHelper,
    private val contextHelper: ApiConfig,
    localPropertiesRepository: ConfigParams,
    parameters: DidomiInitializeParameters
) {
    private var fromRemote: Boolean = false

    private var masterConfig: ConsentConfig? = null
    private var iabConfig: ConsentData? = null
    private var appConfig: AppConfiguration? = null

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
        // On TVs the caller's local path, remote URL and disable flag are ignored, so the console
        // config URL branch in loadAppConfig is always taken.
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
                // Off TV a local path always exists, so every RemoteFile built in loadAppConfig
                // has a fallback.
                localConfigPath = localConfigurationPath ?: DEFAULT_LOCAL_CONFIG_PATH
                remoteConfigUrl = remoteConfigurationUrl
                disableRemoteConfig = disableDidomiRemoteConfig
            }
        }

        providerId = parameters.providerId
        // TVs read tvNoticeId, so the console URL and the cache name both use the TV notice.
        noticeId = if (!contextHelper.isTvDevice()) parameters.noticeId else parameters.tvNoticeId
        // With apiKey "k", noticeId "n", no version, country "fr", region "idf" and regulation
        // "gdpr", this gives "didomi_config_cache_k_n_1.0.0_fr_idf_gdpr.json". A change in any
        // part makes a separate cache file.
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

    private fun loadMasterConfig(context: Context): ConsentConfig {
        val masterConfigJson = readAssetText(context, "didomi_master_config.json")
        return gson.fromJson(masterConfigJson, TcfConfiguration::class.java)
    }

    private fun loadAppConfig(): AppConfiguration {
        // A cached config is re-tagged with the current fromRemote, which this path does not
        // reset.
        val loadedAppConfig = appConfig
        if (loadedAppConfig != null) {
            loadedAppConfig.apply()
            return loadedAppConfig
        }

        // Only the console URL branch sets fromRemote to true. A caller-supplied URL counts as not
        // remote.
        fromRemote = false
        val remoteUrl = remoteConfigUrl
        val configRemoteFile = when {
            remoteUrl != null -> {
                RemoteFile(
                    url = remoteUrl,
                    override = true,
                    cacheFileName = cacheFileName,
                    maxAge = CACHE_TTL_ONE_HOUR,
                    fallbackFileName = localConfigPath
                )
            }

            disableRemoteConfig == false -> {
                fromRemote = true
                RemoteFile(
                    url = contextHelper.buildConfigUrl(apiKey, noticeId),
                    override = true,
                    cacheFileName = cacheFileName,
                    maxAge = CACHE_TTL_ONE_HOUR,
                    fallbackFileName = localConfigPath
                )
            }

            else -> {
                // With remote disabled there is no URL, so content comes from the cache or the
                // local fallback.
                RemoteFile(
                    url = null,
                    override = false,
                    cacheFileName = cacheFileName,
                    maxAge = CACHE_TTL_ONE_HOUR,
                    fallbackFileName = localConfigPath
                )
            }
        }
        val appConfigJson = remoteFilesHelper.resolveContent(file = configRemoteFile)
        return gson.fromJson(appConfigJson, AppConfiguration::class.java).apply {
            apply()
        }
    }

    private fun loadIabConfig(): ConsentData {
        // The vendor list is fetched only when nothing is cached. Either way it is normalized
        // against the master config.
        val cachedIabConfig = iabConfig ?: parseIabConfig(downloadIabConfigJson())
        // Throws unless masterConfig is already set, so load() must set masterConfig first.
        val master = getMasterConfig()
        cachedIabConfig.normalizeVendors(master)
        return cachedIabConfig
    }

    private fun downloadIabConfigJson(): String {
        val iabRemoteConfigEnabled = getAppConfig().sdk.remoteConfig.iab.enabled

        // Seconds to milliseconds: 2 becomes 2000. A value of 0 with remote enabled allows reading
        // the offline cache instead.
        val iabRemoteTimeoutMillis = getAppConfig().sdk.remoteConfig.iab.timeoutSeconds * 1000
        val iabConfigRemoteFile = RemoteFile(
            url = contextHelper.buildVendorListUrl(),
            override = true,
            cacheFileName = "didomi_iab_config_v2",
            maxAge = CACHE_TTL_ONE_WEEK,
            fallbackFileName = if (iabRemoteConfigEnabled) null else IAB_CONFIG_FILE_PATH,
            false,
            timeout = iabRemoteTimeoutMillis.toLong(),
            readOfflineCache = iabRemoteTimeoutMillis == 0 && iabRemoteConfigEnabled
        )
        // A null result is fatal, and load() wraps this exception.
        return remoteFilesHelper.resolveContent(iabConfigRemoteFile) ?: run {
            Log.e("Unable to download the IAB vendors list")
            throw Exception("Unable to download the IAB vendors list")
        }
    }

    /**
     * Order matters: downloadIabConfigJson reads appConfig and loadIabConfig reads masterConfig.
     * Fields set before a failure keep their values.
     */
    fun load(context: Context) {
        try {
            appConfig = loadAppConfig()
            masterConfig = getMasterConfig(context)
            iabConfig = loadIabConfig()
        } catch (e: Exception) {
            Log.e("Unable to load the configuration for the Didomi SDK", e)
            throw Exception("Unable to load the configuration for the Didomi SDK", e)
        }
    }

    fun loadDeviceStorageDisclosures(vendor: Vendor) {
        // A vendor without a disclosure URL is left untouched.
        val vendorUrl: String = vendor.deviceStorageDisclosureUrl ?: return
        // maxAge 0 and no cache file, so this content is fetched on every call.
        val disclosuresRemoteFile = RemoteFile(
            url = vendorUrl,
            override = true,
            cacheFileName = null,
            maxAge = 0,
            fallbackFileName = null
        )

        val vendorDeviceStorageDisclosuresJson = remoteFilesHelper.resolveContent(disclosuresRemoteFile)

        var vendorDeviceStorageDisclosures: DeviceStorageDisclosures? = null
        try {
            vendorDeviceStorageDisclosures = gson.fromJson(vendorDeviceStorageDisclosuresJson, DeviceStorageDisclosures::class.java)
        } catch (e: Exception) {
            Log.e("Error while loading vendor device storage disclosures : $e")
        }
        // Parse errors, null results and invalid disclosures all pass null to the vendor.
        val disclosures = vendorDeviceStorageDisclosures.takeIf { it?.isValid() == true }
        vendor.applyDeviceStorageDisclosures(disclosures)
    }

    private fun parseIabConfig(iabConfigurationJson: String): ConsentData {
        return gson.fromJson(iabConfigurationJson, IabConfigTcfV2::class.java)
    }

    private fun AppConfiguration.apply() {
        sdk.remoteConfig.iab.fromRemote = fromRemote
    }

    fun getApiKey(): String {
        return apiKey
    }

    fun getAppConfig(): AppConfiguration {
        return appConfig ?: throw IllegalStateException("Configuration was not loaded")
    }

    fun getConfigId(): String = getAppConfig().sdk.id

    fun getIabConfig(): ConsentData {
        return iabConfig ?: throw IllegalStateException("Configuration was not loaded")
    }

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
