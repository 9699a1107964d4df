/*
 * Turns tracking screen events and their metadata into plain string labels: a page type, a page
 * name and a page state per screen, plus smaller values taken from search, video progress, video
 * group and settings data. Each function is a stateless when-mapping, so they can be called in any
 * order and share nothing. Screens with no label get the empty string, while
 * VideoGroupInformationScreen makes pageType and pageName throw.
 */
package app.tracking

import fr.telrobex.kids.tracker.api.model.tracking.MediaTrackingMetadata
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent.Screen.AudioPlayerExpanded
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent.Screen.DashboardScreen
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent.Screen.DownloadsEditableScreen
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent.Screen.DownloadsScreen
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent.Screen.FloatingButtonScreen
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent.Screen.ProgramDownloadsEditableScreen
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent.Screen.ProgramDownloadsScreen
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent.Screen.SearchScreen
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent.Screen.SearchScreen.NoResultsSearchScreen
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent.Screen.SettingsScreen
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent.Screen.TimerSettingScreen
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent.Screen.VideoEvent
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent.Screen.VideoGroupMiveZoScreen
import fr.telrobex.kids.tracker.api.model.tracking.VideoProgressTrackingMetadata

object ScreenTrackingLabels {
	/**
	 * Groups screens into broad categories, so several screens share one label: SettingsScreen,
	 * TimerSettingScreen, DashboardScreen and both age screens all give "compte". Video groups,
	 * technical errors and TalleRexScreen instead read the label from their own metadata.
	 */
	fun pageType(screen: TrackingEvent.Screen): String = when (screen) {
		TrackingEvent.Screen.HomeScreen, TrackingEvent.Screen.HomeScreenPiano -> "accueil"
		is TrackingEvent.Screen.VideoGroupScreen -> screen.videoGroupTrackingMetadata.pageType
		is DownloadsScreen, is ProgramDownloadsScreen -> "telechargements"
		is SearchScreen -> "recherche"
		is VideoEvent.VideoStarted -> "video"
		is SettingsScreen, is TimerSettingScreen, is DashboardScreen,
		TrackingEvent.Screen.StartChangingAgeTv, TrackingEvent.Screen.StartSetAgeTv -> "compte"
		is TrackingEvent.Screen.TechnicalErrorScreen -> screen.pageType
		// These legal and consent screens all share "autre" here, though pageName gives each one
		// its own label.
		TrackingEvent.Screen.CguScreen,
		TrackingEvent.Screen.LegalNoticeScreen,
		TrackingEvent.Screen.LicensesScreen,
		TrackingEvent.Screen.PrivacyPolicyScreen,
		TrackingEvent.Screen.ConsentCallParent,
		TrackingEvent.Screen.ConsentParentalConfirmation,
		TrackingEvent.Screen.ConsentParentalGate -> "autre"
		is TrackingEvent.Screen.PodcastListScreen -> "liste"
		is TrackingEvent.Screen.TalleRexScreen -> screen.podcastTrackingMetaData.pageType
		is VideoGroupMiveZoScreen,
		is FloatingButtonScreen,
		is AudioPlayerExpanded,
		is ProgramDownloadsEditableScreen,
		is DownloadsEditableScreen,
		TrackingEvent.Screen.LegalInformationScreen -> ""
		// This screen has no label, so pageType throws NoWhenBranchMatchedException for it;
		// callers must keep it out.
		TrackingEvent.Screen.VideoGroupInformationScreen -> throw NoWhenBranchMatchedException()
	}

	/**
	 * Finer than pageType: DownloadsScreen gives "telechargements" but ProgramDownloadsScreen
	 * gives its program's page, and TimerSettingScreen gives "minuteur" where pageType gave
	 * "compte".
	 */
	fun pageName(screen: TrackingEvent.Screen): String = when (screen) {
		TrackingEvent.Screen.HomeScreen, TrackingEvent.Screen.HomeScreenPiano -> "accueil"
		is TrackingEvent.Screen.VideoGroupScreen -> screen.videoGroupTrackingMetadata.page
		is DownloadsScreen -> "telechargements"
		is TimerSettingScreen -> "minuteur"
		is ProgramDownloadsScreen -> screen.program.page
		is SettingsScreen -> "profil"
		is VideoEvent.VideoStarted -> screen.video.page
		is SearchScreen -> "recherche"
		is DashboardScreen -> "dashboard"
		TrackingEvent.Screen.CguScreen -> "cgu"
		TrackingEvent.Screen.LegalNoticeScreen -> "mentions_legales"
		TrackingEvent.Screen.PrivacyPolicyScreen -> "politiques_de_confidentialite"
		TrackingEvent.Screen.LicensesScreen -> "licences"
		is TrackingEvent.Screen.TechnicalErrorScreen -> screen.page
		TrackingEvent.Screen.ConsentCallParent -> "consent_appelle_un_adulte"
		TrackingEvent.Screen.ConsentParentalConfirmation -> "consent_parent_vraiment"
		TrackingEvent.Screen.ConsentParentalGate -> "consent_parental_gate"
		TrackingEvent.Screen.StartChangingAgeTv, TrackingEvent.Screen.StartSetAgeTv -> "choix_age"
		is TrackingEvent.Screen.PodcastListScreen -> "tous_les_podcasts"
		is TrackingEvent.Screen.TalleRexScreen -> screen.podcastTrackingMetaData.page
		is VideoGroupMiveZoScreen,
		is FloatingButtonScreen,
		is AudioPlayerExpanded,
		is ProgramDownloadsEditableScreen,
		is DownloadsEditableScreen,
		TrackingEvent.Screen.LegalInformationScreen -> ""
		// As in pageType, this screen throws rather than yielding a name.
		TrackingEvent.Screen.VideoGroupInformationScreen -> throw NoWhenBranchMatchedException()
	}

	/**
	 * Only the listed screen types carry a page state; home, video, settings, legal, consent and
	 * every other screen fall to else and give "".
	 */
	fun pageState(screen: TrackingEvent.Screen): String = when (screen) {
		is TrackingEvent.Screen.VideoGroupScreen -> screen.videoGroupTrackingMetadata.pageState
		is DownloadsScreen -> screen.pageState
		is TimerSettingScreen -> screen.pageState
		is ProgramDownloadsScreen -> screen.pageState
		is SearchScreen -> screen.pageState
		is DashboardScreen -> screen.pageState
		is TrackingEvent.Screen.PodcastListScreen -> screen.pageState
		is TrackingEvent.Screen.TalleRexScreen -> screen.pageState
		else -> ""
	}

	/**
	 * Only a NoResultsSearchScreen holds a keyword; any other search screen yields "".
	 */
	fun searchKeyword(screen: SearchScreen): String = when (screen) {
		is NoResultsSearchScreen -> screen.ise_keyword
		else -> ""
	}

	/**
	 * Flags only videos not yet viewed.
	 */
	fun progressFlag(metadata: VideoProgressTrackingMetadata): String = when (metadata) {
		// NotViewed is the only case that gives "true".
		VideoProgressTrackingMetadata.NotViewed -> "true"
		// Both remaining states give the empty string, so Complete and InProgress are not told
		// apart.
		VideoProgressTrackingMetadata.Complete,
		VideoProgressTrackingMetadata.InProgress -> ""
	}

	/**
	 * The title comes from the screen, not the metadata, and only when the metadata is
	 * ProgramTrackingMetadata; a null title becomes "". The two arguments are checked separately,
	 * so other metadata gives "" even when the screen has a season title.
	 */
	fun videoGroupSeasonTitle(
		metadata: MediaTrackingMetadata.VideoGroupTrackingMetadata,
		screen: TrackingEvent.Screen.VideoGroupScreen
	): String =
		when (metadata) {
			is MediaTrackingMetadata.VideoGroupTrackingMetadata.ProgramTrackingMetadata -> screen.selectedSeasonTitle.orEmpty()
			else -> ""
		}

	/**
	 * trimIndent drops the shared indent and the line breaks are removed, so the result is one line.
	 * With format = { if (it) "1" else "0" }, locked, downloads off and sound on, it gives
	 * "verrouiller_l_age_1_telechargement_en_3g_4g_0_effets_sonores_1".
	 */
	fun settingsFlags(
		screen: SettingsScreen,
		format: (Boolean) -> String,
	): String = """
        verrouiller_l_age_${format(screen.isAgeChangeLocked)}
        _telechargement_en_3g_4g_${format(screen.isDownloadEnabled)}
        _effets_sonores_${format(screen.isSoundEnabled)}
    """.trimIndent().replace("\n", "")

	/**
	 * Same sound segment as the last segment of settingsFlags, without the leading underscore.
	 */
	fun soundEffects(
		screen: SettingsScreen,
		format: (Boolean) -> String,
	): String = "effets_sonores_${format(screen.isSoundEnabled)}"
}
