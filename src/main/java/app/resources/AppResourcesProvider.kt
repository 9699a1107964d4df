/*
 * Implements ResourcesFactory by mapping each requested resource interface to a provider. Most
 * properties return the shared mainResources object or another injected dependency. Several build
 * a fresh instance on every read, some from context, because they are getters with no backing
 * field. Three injected providers are nullable and are checked only when their property is read,
 * so construction succeeds with nulls and the failure surfaces later at the call site that reads
 * them.
 */
package app.resources

import android.content.Context
import app.playerscreen.NavBarResourcesProvider
import app.consumption2.ConsumptionLabels
import app.content.VideoMetadata
import app.formatting.StringFormatter
import app.home.HomeSliderResources
import app.menu.StartMenuResources
import app.navigation2.NavigationErrorFormatter
import app.presentation.ResourcesFactory
import app.search3.SearchResources
import app.timer.TimerResources
import app.utils.VideoDisplayContract
import app.downloads.edition.EditionStrings
import selreza.presentation.ActionResources
import audio.interaction.AudioInteractionResources
import consent.gate.ConsentResourcesProvider
import app.sport.SportResources as LocalizationProvider
import app.parental.AgeDialogConfig as ActionResourcesImpl
import app.parental.DefaultAgeAccent as ConsentResourcesProviderImpl
import app.parental.ErrorMessages as ErrorResourcesImpl
import app.parental.NavigationErrorMessages as NavigationErrorFormatterImpl
import app.parental.TimerSettingLabels as TimerResourcesImpl
import player2.PlayerResources
import presentation.technicalerror.ErrorResources
import settings.SettingsResources
import app.parental.SecurityCodeTexts
import parental.securitycode.SecurityCodeResourcesProvider
import videos.VideoGroupResources

class AppResourcesProvider(
    private val context: Context,
    private val mainResources: VideoDisplayContract,
    private val menuResources: StartMenuResources,
    private val settingsResources: SettingsResources,
    private val audioInteractionResources: AudioInteractionResources,
    private val navBarResourcesProvider: NavBarResourcesProvider?,
    private val dashboardResourcesProvider: ConsumptionLabels?,
    private val downloadEditionResourcesProvider: EditionStrings?
) : ResourcesFactory {
    /**
     * mainResources also serves notificationBroker, searchIndex, authRepository, profileStore,
     * parentalControl and recommendationEngine. VideoDisplayContract must therefore be a subtype
     * of each of those interfaces for this class to compile.
     */
    override val analyticsBridge: VideoDisplayContract
        get() = mainResources

    override val notificationBroker: HomeSliderResources
        get() = mainResources

    override val searchIndex: StringFormatter
        get() = mainResources

    /**
     * Creates a new ErrorResourcesImpl on each access, so two reads return distinct objects.
     */
    override val catalogStore: ErrorResources
        get() = ErrorResourcesImpl(context)

    /**
     * requireNotNull throws IllegalArgumentException if the constructor received null, and
     * contentDirectory and updateChecker follow the same rule.
     */
    override val deviceIdentity: EditionStrings
        get() = requireNotNull(downloadEditionResourcesProvider)

    override val authRepository: SearchResources
        get() = mainResources

    override val profileStore: VideoGroupResources
        get() = mainResources

    override val offlineStorage: SettingsResources
        get() = settingsResources

    override val subscriptionService: StartMenuResources
        get() = menuResources

    /**
     * Built without context, like advertisingProvider, and recreated on every read.
     */
    override val sessionStore: TimerResources
        get() = TimerResourcesImpl()

    override val favoritesStore: AudioInteractionResources
        get() = audioInteractionResources

    override val contentDirectory: NavBarResourcesProvider
        get() = requireNotNull(navBarResourcesProvider)

    override val playbackCoordinator: ActionResources
        get() = ActionResourcesImpl(context)

    override val parentalControl: VideoMetadata
        get() = mainResources

    override val playerConfig: NavigationErrorFormatter
        get() = NavigationErrorFormatterImpl(context)

    override val recommendationEngine: PlayerResources
        get() = mainResources

    override val advertisingProvider: ConsentResourcesProvider
        get() = ConsentResourcesProviderImpl()

    override val updateChecker: ConsumptionLabels
        get() = requireNotNull(dashboardResourcesProvider)

    /**
     * An anonymous object with an empty body compiles only because LocalizationProvider is an
     * interface with no abstract members, so every member falls back to its default.
     */
    override val localizationProvider: LocalizationProvider
        get() = object : LocalizationProvider {}

    override val securityCodeResources: SecurityCodeResourcesProvider
        get() = SecurityCodeTexts(context)
}
