/*
 * Drives the settings list as a flow. start emits one loaded state at once and another each time a
 * reload is signalled. The settings screen is tracked only when the app is not in the legal
 * information state. Row actions arrive through ActionExecutor. Each toggle reads its current
 * stored value, negates it, tracks the new value and stores it in the dispatcher scope, and only
 * then signals a reload. The other actions delegate to PlayerCommands.
 */
package settings

import app.catalog.SettingId
import app.settings.ActionExecutor
import app.settings.ScreenTracker
import app.settings.SettingsMapper
import app.settings.SettingsMapperFactory
import app.state.AppState
import app.state.PlayerCommands
import domain.usecases.EnableDownloadOnMobileDataUseCase
import domain.usecases.FetchPushServiceIdUseCase
import domain.usecases.FetchSettingsUseCase
import domain.usecases.InstallationCheckUseCase
import domain.usecases.IsInstallationCompleteUseCase
import domain.usecases.StoreCanPlaySoundUseCase
import domain.usecases.StoreUserCanChangeAgeUseCase
import domain.usecases.download.CanDownloadOnMobileDataUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * The settings and legal-information screens: loads the settings sections, maps them to rows and
 * runs each row's action. A toggle stores its new value and reloads the list; the long press on
 * the version row sends the push id through [title].
 */
internal class SettingsViewModelImpl(
    private val analyticsTracker: ScreenTracker,
    private val device: PlayerCommands,
    private val settingsMapperFactory: SettingsMapperFactory,
    private val fetchSettingsUseCase: FetchSettingsUseCase,
    private val fetchPushServiceIdUseCase: FetchPushServiceIdUseCase,
    private val isInstallationCompleteUseCase: IsInstallationCompleteUseCase,
    private val storeUserCanChangeAgeUseCase: StoreUserCanChangeAgeUseCase,
    private val canDownloadOnMobileDataUseCase: CanDownloadOnMobileDataUseCase,
    private val enableDownloadOnMobileDataUseCase: EnableDownloadOnMobileDataUseCase,
    private val fetchCanPlaySoundUseCase: InstallationCheckUseCase,
    private val storeCanPlaySoundUseCase: StoreCanPlaySoundUseCase,
    private val dispatcher: CoroutineScope,
) : SettingsPresenter, ActionExecutor {

    /**
     * Both shared flows keep no replay and have one extra buffer slot. A tryEmit while the
     * collector is busy therefore succeeds once, and a second one before the first is taken is
     * refused. With no collector at all, the value is dropped.
     */
    private val pushIds = MutableSharedFlow<String>(extraBufferCapacity = 1)
    private val reloads = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /**
     * Created on first use, passing this object as the executor that the mapped rows call back
     * into.
     */
    private val mapper: SettingsMapper by lazy { settingsMapperFactory.createSettingsMapper(this) }

    /**
     * title emits only push ids and replays nothing, so a collector that subscribes late misses
     * earlier ids.
     */
    override val title: Flow<String> = pushIds

    /**
     * The outer onStart runs before anything else, so the screen is tracked once per collection.
     * The inner onStart then supplies the first load without waiting for a reload.
     */
    override fun start(): Flow<SettingsState> =
        reloads.onStart { emit(Unit) }.map { loadState() }
            .onStart { if (device.state !is AppState.LegalInformation) trackSettingsScreen() }

    /** The settings page's screen event (not the legal information's), with its three toggles. */
    private suspend fun trackSettingsScreen() = analyticsTracker.trackSettings(
        !isInstallationCompleteUseCase.isInstallationComplete(),
        canDownloadOnMobileDataUseCase.run(),
        fetchCanPlaySoundUseCase.isInstalled(),
    )

    /**
     * A successful fetch with null or no sections gives EmptyState, and any failure gives
     * ErrorState whatever its cause.
     */
    private suspend fun loadState(): SettingsState =
        fetchSettingsUseCase.fetchSettings().fold(
            onSuccess = { sections ->
                if (sections.isNullOrEmpty()) SettingsState.EmptyState else mapper.map(sections)
            },
            onFailure = { SettingsState.ErrorState },
        )

    /**
     * tryEmit does not suspend. If a reload is already buffered and not yet taken, this one is
     * dropped.
     */
    private fun reload() {
        reloads.tryEmit(Unit)
    }

    override fun openLegalInformation() {
        analyticsTracker.trackLegalInformation()
        device.completeTransition()
    }

    override fun openDashboard() = device.pause()

    override fun openChangeAge() = device.startChangingAge()

    override fun openLicense() {
        analyticsTracker.trackLicenses()
        device.showPlaylist()
    }

    override fun openConsentManagement() = device.openSearch(null)

    override fun openTimer() = device.fastForward()

    override fun openAgeSecurity() {
        // The row shows "locked" while the user can't change the age.
        val locked = !isInstallationCompleteUseCase.isInstallationComplete()
        // locked is computed before the launch, so the stored value reflects the state at the
        // moment the row was tapped. The tracked value is its negation.
        analyticsTracker.trackLockedAgeSecurity(!locked)
        dispatcher.launch {
            storeUserCanChangeAgeUseCase.run(locked)
            reload()
        }
    }

    /**
     * Only CGU, Privacy and LegalNotice are tracked; every id, tracked or not, is still passed to
     * logEvent with its url and title.
     */
    override fun openLegalDocument(id: SettingId, title: String, url: String) {
        when (id) {
            SettingId.CGU -> analyticsTracker.trackCgu()
            SettingId.Privacy -> analyticsTracker.trackPrivacyPolicy()
            SettingId.LegalNotice -> analyticsTracker.trackLegalNotice()
            else -> Unit
        }
        device.logEvent(url, title)
    }

    override fun openCanPlaySound() {
        // The new value is the negation of the current one: if isInstalled returns true, false is
        // tracked and stored.
        val canPlaySound = !fetchCanPlaySoundUseCase.isInstalled()
        analyticsTracker.trackCanPlaySound(canPlaySound)
        dispatcher.launch {
            storeCanPlaySoundUseCase.run(canPlaySound)
            reload()
        }
    }

    override fun openDownloadMode() {
        // Here the current value is read inside the coroutine, so tracking and storing happen only
        // after that read completes.
        dispatcher.launch {
            val enabled = !canDownloadOnMobileDataUseCase.run()
            analyticsTracker.trackDownloadOnMobileData(enabled)
            enableDownloadOnMobileDataUseCase.run(enabled)
            reload()
        }
    }

    override fun showAppVersion() = device.openDevelopmentFeatures()

    /**
     * Only a successful fetch emits. A failure is ignored, and title emits nothing.
     */
    override fun postPushId() {
        fetchPushServiceIdUseCase.fetch().onSuccess { pushIds.tryEmit(it) }
    }
}
