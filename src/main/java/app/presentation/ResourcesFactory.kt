/*
 * Declares the per-feature resource objects that ViewModelFactory reads each time it builds a
 * feature factory, so one implementation supplies every feature's resources. Some properties serve
 * more than one feature: parentalControl goes to both the editing and downloads factories,
 * profileStore to the videos and dashboard factories, and notificationBroker to the videos and
 * home factories.
 */
package app.presentation

import selreza.presentation.ActionResources
import app.consumption2.ConsumptionLabels
import app.content.VideoMetadata
import app.downloads.edition.EditionStrings
import app.formatting.StringFormatter
import app.home.HomeSliderResources
import app.menu.StartMenuResources
import app.navigation2.NavigationErrorFormatter
import app.playerscreen.NavBarResourcesProvider
import app.search3.SearchResources
import app.sport.SportResources
import app.timer.TimerResources
import app.utils.VideoDisplayContract
import videos.VideoGroupResources
import audio.interaction.AudioInteractionResources
import consent.gate.ConsentResourcesProvider
import player2.PlayerResources
import presentation.technicalerror.ErrorResources
import settings.SettingsResources
import parental.securitycode.SecurityCodeResourcesProvider

interface ResourcesFactory {

    val sessionStore: TimerResources
    val authRepository: SearchResources
    /**
     * Besides its VideoGroupResources uses, this is passed to createDateProvider, so its type must
     * also be usable as ExpirationResources.
     */
    val profileStore: VideoGroupResources
    val playbackCoordinator: ActionResources
    /**
     * ViewModelFactory passes this both as a formatter and to createDateProvider, so
     * StringFormatter must also be usable as ExpirationResources.
     */
    val searchIndex: StringFormatter
    val catalogStore: ErrorResources
    val contentDirectory: NavBarResourcesProvider
    val parentalControl: VideoMetadata
    val favoritesStore: AudioInteractionResources
    val recommendationEngine: PlayerResources
    val offlineStorage: SettingsResources
    val playerConfig: NavigationErrorFormatter
    val deviceIdentity: EditionStrings
    val subscriptionService: StartMenuResources
    val notificationBroker: HomeSliderResources
    val advertisingProvider: ConsentResourcesProvider
    val updateChecker: ConsumptionLabels
    val localizationProvider: SportResources
    val securityCodeResources: SecurityCodeResourcesProvider
    val analyticsBridge: VideoDisplayContract
}
