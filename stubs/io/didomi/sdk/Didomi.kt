// Stand-in for the Didomi SDK's entry point io.didomi.sdk.Didomi: not served by the registry.
// It does no consent work of its own: it builds the project's own consent SDK internals
// (app.consent.ui: configuration from the app's asset didomi_config.json, vendor catalogue,
// translations, the consent store ConsentManager with its TCF v2 / US-privacy strings, the event
// dispatcher) and hands every call on to them. The notice and preferences screens are the
// project's UiProvider (set in [uiProvider]); no remote host of the SDK is called while the
// configuration disables remote loading.
package io.didomi.sdk

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import app.consent.ui.ApiConfig
import app.consent.ui.ApiEventFactory
import app.consent.ui.ApiEventsRepository
import app.consent.ui.ApiEventsRepositoryFactory2
import app.consent.ui.ComponentFactory
import app.consent.ui.AppModule
import app.consent.ui.ConfigLoader
import app.consent.ui.ConfigurationRepositoryFactory
import app.consent.ui.ServiceFactory
import app.consent.ui.SettingsFragment2
import app.consent.ui.ConfigParams
import app.consent.ui.ConsentBottomSheet
import app.consent.ui.ConsentCheckResult
import app.consent.ui.ConsentManager
import app.consent.ui.CountryCodeLoader
import app.consent.ui.DataProcessingDetailFragment
import app.consent.ui.DetailViewModel
import app.consent.ui.DidomiEventDispatcher
import app.consent.ui.ItemHolder
import app.consent.ui.LocalizedResources
import app.consent.ui.LogoProvider
import app.consent.ui.NoticeViewModel
import app.consent.ui.PurposeVendorCatalog
import app.consent.ui.RemoteFilesHelper
import app.consent.ui.ThemeProvider
import app.consent.ui.TranslationManager
import app.consent.ui.UiProvider
import app.consent.ui.UrlBitmapLoader
import app.consent.ui.UserAgent
import app.consent.ui.UserIdStore
import app.consent.ui.UserInfoViewModel
import app.consent.ui.UserStatusBuilder
import app.consent.ui.isConsentRequired
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.ErrorEvent
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.events.HideNoticeEvent
import io.didomi.sdk.events.HidePreferencesEvent
import io.didomi.sdk.events.LanguageUpdateFailedEvent
import io.didomi.sdk.events.LanguageUpdatedEvent
import io.didomi.sdk.events.ReadyEvent
import io.didomi.sdk.events.ShowNoticeEvent
import io.didomi.sdk.events.ShowPreferencesEvent
import io.didomi.sdk.exceptions.DidomiNotReadyException
import io.didomi.sdk.models.UserStatus
import kotlinx.coroutines.Dispatchers

class Didomi private constructor() {

    /** The project's consent internals, built by [initialize]. */
    internal class Components(
        val configuration: ConfigLoader,
        val translations: TranslationManager,
        val vendors: PurposeVendorCatalog,
        val consent: ConsentManager,
        val countryCodes: CountryCodeLoader,
        val apiEvents: ApiEventsRepository,
        val userStatus: UserStatusBuilder,
        val resources: LocalizedResources,
        val logoProvider: LogoProvider,
        val events: DidomiEventDispatcher,
        val apiConfig: ApiConfig,
        val userIds: UserIdStore,
    ) {
        /** The notice sheet, as the SDK's component fills it: the shared UiProvider, its own notice model and theme. */
        fun inject(sheet: ConsentBottomSheet) {
            getInstance().uiProvider?.let { sheet.uiProvider = it }
            sheet.model = NoticeViewModel(apiEvents, configuration, consent, events, resources, translations, logoProvider)
            sheet.themeProvider = ThemeProvider(configuration, resources)
        }

        /** The data-processing detail screen: its model, the theme and the shared UiProvider. */
        fun inject(screen: DataProcessingDetailFragment) {
            getInstance().uiProvider?.let { screen.uiProvider = it }
            screen.model = DetailViewModel(configuration, events, logoProvider, translations)
            screen.themeProvider = ThemeProvider(configuration, resources)
        }

        /** The user-info screen: its model over the stored token and user id, and the theme. */
        fun inject(screen: SettingsFragment2) {
            screen.model = UserInfoViewModel(configuration, consent, apiConfig, translations, userIds, logoProvider)
            screen.themeProvider = ThemeProvider(configuration, resources)
        }
    }

    private val eventsRepository = DidomiEventDispatcher()
    private val readyCallbacks = mutableListOf<() -> Unit>()
    private var components: Components? = null

    /** The project's notice / preferences screens (its UiProvider: phone bottom sheets or TV screens). */
    var uiProvider: UiProvider? = null

    val isReady: Boolean get() = components != null

    @Throws(Exception::class)
    fun initialize(application: Application, parameters: DidomiInitializeParameters) {
        if (components != null) return
        try {
            // The project's own modules build each piece, as its component would.
            val services = ServiceFactory()
            val modules = AppModule()
            val configParams = ConfigParams()
            val apiConfig = services.createConfigLoader(application, parameters, configParams)
            val network = services.createConnectivityHelper(application)
            val http = services.createHttpRequestHelper(UserAgent())
            val remoteFiles = RemoteFilesHelper(
                application, network, http, Dispatchers.IO,
                downloadsEnabled = !parameters.disableDidomiRemoteConfig,
            )
            val configuration = ConfigurationRepositoryFactory()
                .createConfigurationRepository(application, apiConfig, configParams, parameters, remoteFiles)
            val resources = services.createDeviceStorage(application)
            val translations = TranslationManager(configuration, resources, parameters)
            val purposes = modules.createPurposesTranslationsRepository(application, remoteFiles, apiConfig, translations, configuration)
            val vendors = modules.createPurposeListModel(configuration, translations, purposes)
            val storage = modules.createDisplayStrategy(configuration)
            val preferences = PreferenceManager.getDefaultSharedPreferences(application)
            val consent = ConsentManager(preferences, vendors, configuration, storage, translations)
            val userIds = UserIdStore(preferences)
            val countryCodes = CountryCodeLoader(configuration, network, http)
            val apiEvents = ApiEventsRepositoryFactory2().createApiEventsRepository(
                ApiEventFactory(configuration, consent, ItemHolder(), UserAgent(), userIds, apiConfig, countryCodes),
                network, apiConfig, http, Dispatchers.IO, vendors, configuration,
            )
            storage.clearPreferences(preferences)
            storage.setConsentFlag(preferences, configuration.isConsentRequired(countryCodes))
            components = Components(
                configuration, translations, vendors, consent, countryCodes, apiEvents,
                UserStatusBuilder(configuration, consent, userIds, vendors),
                resources,
                LogoProvider(configuration, apiConfig, UrlBitmapLoader(Dispatchers.IO), Dispatchers.IO),
                eventsRepository,
                apiConfig,
                userIds,
            )
            // The SDK's component hands the screens their provider: the project's own, chosen by
            // ComponentFactory (ConsentNoticeController on a phone: notice sheet or popup, preferences).
            if (uiProvider == null && !parameters.androidTvEnabled) {
                uiProvider = ComponentFactory().createConsentRetriever(apiConfig, configuration)
            }
        } catch (e: Exception) {
            Log.e("Unable to initialize the consent SDK", e)
            eventsRepository.triggerEvent(ErrorEvent(e.message))
            throw e
        }
        eventsRepository.triggerEvent(ReadyEvent())
        val callbacks = synchronized(readyCallbacks) { readyCallbacks.toList().also { readyCallbacks.clear() } }
        callbacks.forEach { it() }
    }

    /** Runs [callback] now when ready, else once [initialize] has finished. */
    fun onReady(callback: () -> Unit) {
        if (isReady) {
            callback()
        } else {
            synchronized(readyCallbacks) { readyCallbacks.add(callback) }
        }
    }

    private fun ready(): Components = components ?: throw DidomiNotReadyException()

    internal val component: Components get() = ready()

    /** True while consent is required and some purpose or vendor has no choice recorded yet. */
    val isUserConsentStatusPartial: Boolean
        @Throws(DidomiNotReadyException::class)
        get() = ready().run {
            configuration.isConsentRequired(countryCodes) && !(
                consent.isConsentUnset(vendors.getConsentNotEssentialPurposes(), vendors.getVendorsWithPurposes()) &&
                    consent.isConsentUnsetWithStatus(vendors.getLegIntNotEssentialPurposes(), vendors.getLegIntVendors())
                )
        }

    /** True when consent is required and the user has not given every choice yet. */
    @Throws(DidomiNotReadyException::class)
    fun shouldConsentBeCollected(): Boolean = isUserConsentStatusPartial

    val userStatus: UserStatus
        @Throws(DidomiNotReadyException::class)
        get() = ready().userStatus.buildUserStatus()

    @Throws(DidomiNotReadyException::class)
    fun forceShowNotice(activity: FragmentActivity) {
        ready()
        showUi { it.showPurposeDialog(activity) }
        eventsRepository.triggerEvent(ShowNoticeEvent())
    }

    @Throws(DidomiNotReadyException::class)
    fun showNotice(activity: FragmentActivity) {
        if (isUserConsentStatusPartial) forceShowNotice(activity)
    }

    @JvmOverloads
    @Throws(DidomiNotReadyException::class)
    fun showPreferences(activity: FragmentActivity?, view: String? = null) {
        ready()
        if (activity == null) return
        showUi { it.setPurposeEnabled(activity, view == VIEW_VENDORS) }
        eventsRepository.triggerEvent(ShowPreferencesEvent())
    }

    fun hideNotice() {
        uiProvider?.resetPurposeState()
        eventsRepository.triggerEvent(HideNoticeEvent())
    }

    fun hidePreferences() {
        uiProvider?.resetVendorState()
        eventsRepository.triggerEvent(HidePreferencesEvent())
    }

    fun addEventListener(listener: EventListener) {
        eventsRepository.addListener(listener)
    }

    fun removeEventListener(listener: EventListener) {
        eventsRepository.removeListener(listener)
    }

    /** Agrees to every purpose and vendor; true when the stored choices changed. */
    @Throws(DidomiNotReadyException::class)
    fun setUserAgreeToAll(): Boolean = setAll(true)

    /** Refuses every purpose and vendor; true when the stored choices changed. */
    @Throws(DidomiNotReadyException::class)
    fun setUserDisagreeToAll(): Boolean = setAll(false)

    private fun setAll(enabled: Boolean): Boolean = ready().run {
        consent.updateConsentStatuses(enabled, enabled, enabled, enabled, null, apiEvents, eventsRepository)
    }

    /** Switches the texts to [languageCode] through the project's translations. */
    @Throws(DidomiNotReadyException::class)
    fun updateSelectedLanguage(languageCode: String) {
        when (val result = ready().translations.setLanguageCode(languageCode)) {
            ConsentCheckResult.Success -> eventsRepository.triggerEvent(LanguageUpdatedEvent(languageCode))
            else -> eventsRepository.triggerEvent(LanguageUpdateFailedEvent("$languageCode: $result"))
        }
    }

    /** Forgets the stored choices, so the notice is asked again. */
    @Throws(DidomiNotReadyException::class)
    fun reset() {
        ready().consent.resetToken()
        eventsRepository.triggerEvent(ConsentChangedEvent())
    }

    /**
     * In this stub nothing is shown while uiProvider is null, as after initialize with
     * androidTvEnabled and no provider set, unlike the real SDK, which brings its own notice and
     * preferences screens.
     */
    private fun showUi(show: (UiProvider) -> Unit) {
        val ui = uiProvider
        if (ui == null) {
            Log.e("No consent screens are registered: the notice cannot be shown")
        } else {
            show(ui)
        }
    }

    companion object {
        const val VIEW_VENDORS = "vendors"
        private val shared by lazy { Didomi() }
        @JvmStatic fun getInstance(): Didomi = shared
    }
}
