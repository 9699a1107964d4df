/*
 * Turns player tracking events into Piano Analytics hits. invoke routes each event by its subtype
 * to a track handler, which picks a feature name and passes sendEvent a lambda that builds the
 * feature-specific properties. sendEvent checks whether the video is tracked and whether the
 * feature is capped, merges in the general properties built by init, and sends through the
 * PianoAnalytics instance. init has to succeed before anything can be delivered; it runs on a
 * GATEWAY_END video-init event, and until then pianoAnalytics is null and sends do nothing. Every
 * hit that passes sendEvent's checks restarts a keep-alive timer, and one-shot flags plus a
 * per-video set of capped features limit how often some features are reported.
 */
package fr.telrobex.player.tracking.piano

import android.content.Context
import fr.telrobex.player.config.FtvPlayerConfiguration
import fr.telrobex.player.core.control.ActionOrigin
import fr.telrobex.player.core.init.FtvPianoTrackingData
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.core.pip.PiPStartOrigin
import fr.telrobex.player.core.state.TimeshiftState
import fr.telrobex.player.core.video.NoRecommendationCause
import fr.telrobex.player.tracking.consent.FtvConsent
import fr.telrobex.player.tracking.piano.PianoHelper.buildCategoriesProperties
import fr.telrobex.player.tracking.piano.PianoHelper.buildHighlightProperty
import fr.telrobex.player.tracking.piano.PianoHelper.buildMidrollAdsProperties
import fr.telrobex.player.tracking.piano.PianoHelper.buildTabProperty
import fr.telrobex.player.tracking.piano.PianoHelper.buildVideoAdditionalProperties
import fr.telrobex.player.tracking.piano.PianoHelper.formatCurrentSettingsSpeed
import fr.telrobex.player.tracking.piano.PianoHelper.formatForwardBackwardSeekStatus
import fr.telrobex.player.tracking.piano.PianoHelper.formatSeekPositionRange
import fr.telrobex.player.tracking.piano.PianoHelper.formatSettingsSpeedTransition
import fr.telrobex.player.tracking.piano.PianoHelper.getMidrollNoAdsCause
import fr.telrobex.player.tracking.piano.PianoHelper.getPositionRange
import fr.telrobex.player.tracking.piano.PianoHelper.removeEmptyItems
import fr.telrobex.player.tracking.tracker.AccessibilityAction
import fr.telrobex.player.tracking.tracker.ComingNextAction
import fr.telrobex.player.tracking.tracker.DaiAction
import fr.telrobex.player.tracking.tracker.EcoModeEventType
import fr.telrobex.player.tracking.tracker.ErrorAction
import fr.telrobex.player.tracking.tracker.FtvPlayerTrackEvent
import fr.telrobex.player.tracking.tracker.FtvPlayerTrackEventContext
import fr.telrobex.player.tracking.tracker.HighlightAction
import fr.telrobex.player.tracking.tracker.MediaEventType
import fr.telrobex.player.tracking.tracker.MidrollAction
import fr.telrobex.player.tracking.tracker.PiPAction
import fr.telrobex.player.tracking.tracker.RecommendationAction
import fr.telrobex.player.tracking.tracker.ReloadType
import fr.telrobex.player.tracking.tracker.SeekAction
import fr.telrobex.player.tracking.tracker.SettingsAction
import fr.telrobex.player.tracking.tracker.SkipIntroAction
import fr.telrobex.player.tracking.tracker.SkipRecapAction
import fr.telrobex.player.tracking.tracker.StartPlayerAction
import fr.telrobex.player.tracking.tracker.TimeshiftAction
import fr.telrobex.player.tracking.tracker.TunnelAction
import fr.telrobex.player.tracking.tracker.TvTunnelZappingAction
import fr.telrobex.player.tracking.tracker.VideoInitEventType
import fr.telrobex.player.tracking.tracker.ZappingAction
import fr.telrobex.player.tracking.tracker.ZoomAction
import fr.telrobex.player.ui.display.DisplayMode
import fr.telrobex.player.ui.display.FullScreenCauseBy
import fr.telrobex.player.util.AnalyticsUtil.slugify
import fr.telrobex.player.util.InternalApi
import fr.telrobex.player.util.UserPrefsUtils
import fr.telrobex.player.util.VersionUtil
import fr.telrobex.player.webservice.model.gateway.Piano
import io.piano.analytics.Configuration
import io.piano.analytics.Event
import io.piano.analytics.PianoAnalytics
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements (FtvPlayerTrackEvent) -> Unit, so the tracker itself can be handed over as an event
 * callback, and CoroutineScope over the given coroutineContext, where keep-alive jobs are
 * launched. ftvConsentState decides two things: whether init may set up Piano at all (DISABLED
 * blocks it), and whether a user_id goes into the general properties (only ENABLED adds it).
 */
@InternalApi
class PianoTracker(
    private val context: Context,
    private val ftvConsentState: FtvConsent.ConsentState,
    private val loginRequired: Boolean?,
    override val coroutineContext: CoroutineContext,
) : (FtvPlayerTrackEvent) -> Unit, CoroutineScope {

    /**
     * Features reported at most once per video. shouldSendEvent lets each of them through the
     * first time and blocks repeats until a VIDEO_SET init event clears sessionCappedEvents. The
     * list holds display and scroll interactions; the matching click features are left out, so
     * every click is reported.
     */
    private val cappedFeatures = listOf(
        FEATURE_SHOW_ZAPETTE,
        FEATURE_SHOW_ZAPETTE_METADATA,
        FEATURE_SCROLL_ZAPETTE,
        FEATURE_SCROLL_ZAPETTE_METADATA,
        FEATURE_SHOW_TUNNEL_AMORCE,
        FEATURE_SHOW_TUNNEL,
        FEATURE_SCROLL_TUNNEL,
        FEATURE_TV_SHOW_TUNNEL_ZAPPING,
        FEATURE_TV_SCROLL_TUNNEL_ZAPPING,
        FEATURE_HIGHLIGHT_DISPLAYED,
    )

    /**
     * Event names, property keys and property values sent to Piano. These strings are what
     * reporting receives, so renaming one changes the collected data, not just the code.
     */
    companion object {
        // base event names
        const val EVENT_NAME_DEFAULT = "player.interaction"
        // Player start, keep-alive, midroll and DAI hits go out under their own event names; every
        // other hit uses EVENT_NAME_DEFAULT, which is sendEvent's default.
        const val EVENT_NAME_START = "player.start"
        const val EVENT_NAME_KEEP_ALIVE = "player.keepalive"
        const val EVENT_NAME_MIDROLL = "player.midroll"
        const val EVENT_NAME_DAI = "player.dai"

        //features
        const val FEATURE_BACK_TO_LIVE_TIMESHIFTING = "timeshifting_retour_au_direct"
        const val FEATURE_BACK_TO_PROGRAM_START_TIMESHIFTING = "timeshifting_debut_du_programme"
        // FEATURE_SEEK is used for end-of-seek hits and for skips on non-timeshiftable videos;
        // timeshiftable skips switch to FEATURE_SEEK_TIMESHIFTING in trackSeekEvent.
        const val FEATURE_SEEK = "seek"
        const val FEATURE_PREV_NEXT = "next_previous_tunnel"
        const val FEATURE_BACK = "back"
        // The fullscreen, settings and zoom features are private; the rest stay public constants.
        private const val FEATURE_FULLSCREEN = "fullscreen"
        private const val FEATURE_SHOW_SETTINGS = "affichage_parametres"
        const val FEATURE_SHOW_SETTINGS_SPEED = "affichage_vitesse_de_lecture"
        const val FEATURE_CLICK_SETTINGS_SPEED = "choix_vitesse_de_lecture"
        const val FEATURE_SHOW_QUALITY = "affichage_qualite"
        const val FEATURE_CLICK_QUALITY = "choix_qualite"
        private const val FEATURE_ZOOM = "zoom"
        const val FEATURE_PIP = "pip"
        const val FEATURE_DEFERRED_TIMESHIFTING = "timeshifting_passage_differe"
        const val FEATURE_HIGHLIGHT_TILE_CLICK = "clic_tempsforts"
        // FEATURE_HIGHLIGHT_DISPLAYED is in cappedFeatures, unlike the two highlight click
        // features, so it is sent once per video.
        const val FEATURE_HIGHLIGHT_DISPLAYED = "affichage_tempsforts"
        const val FEATURE_HIGHLIGHT_PIN_CLICK = "clic_marqueur_tempsforts"
        const val FEATURE_SHOW_SKIP_RECAP = "affichage_skip_previously"
        const val FEATURE_CLICK_SKIP_RECAP = "clic_skip_previously"
        const val FEATURE_SHOW_SKIP_INTRO = "affichage_skip_intro"
        const val FEATURE_CLICK_SKIP_INTRO = "clic_skip_intro"
        const val FEATURE_ERROR_RETRY = "reessayer"
        const val FEATURE_DOWNLOAD_ERROR = "erreur_telechargement"
        const val FEATURE_SHOW_RELOAD = "affichage_interface_reload"
        const val FEATURE_KEEP_ALIVE = "keep_alive"
        const val FEATURE_SEEK_TIMESHIFTING = "timeshifting_seek"
        const val FEATURE_START_BEFORE_ADS = "lancement_avant_pub"
        const val FEATURE_START_AFTER_ADS = "lancement_apres_pub"
        const val FEATURE_START_WITHOUT_ADS = "lancement_sans_pub"
        const val FEATURE_MIDROLL_BEFORE_ADS = "midroll_avant_pub"
        const val FEATURE_MIDROLL_AFTER_ADS = "midroll_apres_pub"
        const val FEATURE_MIDROLL_WITHOUT_ADS = "midroll_sans_pub"
        const val FEATURE_DAI_BEFORE_ADS = "dai_avant_pub"
        const val FEATURE_DAI_AFTER_ADS = "dai_apres_pub"
        const val FEATURE_SHOW_COMING_NEXT = "affichage_coming_next"
        const val FEATURE_CLICK_COMING_NEXT = "clic_coming_next"
        const val FEATURE_TV_SHOW_TUNNEL_ZAPPING = "affichage_zapette_tunnel_tv"
        const val FEATURE_TV_SCROLL_TUNNEL_ZAPPING = "scroll_zapette_tunnel_tv"
        const val FEATURE_TV_CLICK_TUNNEL_ZAPPING = "clic_zapette_tunnel_tv"
        const val FEATURE_SHOW_ZAPETTE = "affichage_zapette"
        const val FEATURE_SHOW_ZAPETTE_METADATA = "affichage_metadonnees_zapette"
        const val FEATURE_SCROLL_ZAPETTE = "scroll_zapette"
        const val FEATURE_SCROLL_ZAPETTE_METADATA = "scroll_metadonnees_zapette"
        const val FEATURE_CLICK_ZAPETTE = "clic_zapette"
        const val FEATURE_CLICK_ZAPETTE_METADATA = "clic_metadonnees_zapette"
        const val FEATURE_SHOW_TUNNEL_AMORCE = "affichage_amorce_tunnel"
        const val FEATURE_SHOW_TUNNEL = "affichage_interface_tunnel"
        const val FEATURE_SCROLL_TUNNEL = "scroll_interface_tunnel"
        const val FEATURE_CLICK_TUNNEL = "choix_video_tunnel"
        const val FEATURE_AUTO_NEXT_TUNNEL = "enchainement_auto_tunnel"
        const val FEATURE_ACCESSIBILITY_SETTINGS = "affichage_sous_titres_audio"
        const val FEATURE_DEVICE_ACCESSIBILITY_SETTINGS = "parametres_accessibilite"
        const val FEATURE_ACCESSIBILITY_AUDIO = "choix_audio"
        const val FEATURE_ACCESSIBILITY_SUBTITLES = "choix_sous_titres"
        const val FEATURE_RECOMMENDATION_DISPLAY = "affichage_interface_reco"
        const val FEATURE_RECOMMENDATION_CLICK = "choix_interface_reco"

        // properties
        const val PROPERTY_FEATURE = "feature"
        // Property keys. Of these, feature, content_type, content_status, channel and program are
        // set on every non-keep-alive hit by buildSpecificProperties; site_id, page, page_type and
        // the version keys come from buildGeneralProperties.
        const val PROPERTY_ORIGIN_PAGE = "origin_page"
        const val PROPERTY_ORIGIN_PAGE_TYPE = "origin_page_type"
        const val PROPERTY_CATEGORY = "category"
        const val PROPERTY_SUB_CATEGORY = "sub_category"
        const val PROPERTY_SITE = "site_id"
        const val PROPERTY_PAGE = "page"
        const val PROPERTY_PAGE_TYPE = "page_type"
        const val PROPERTY_INTERACTION = "interaction"
        const val PROPERTY_FEATURE_STATUS = "feature_status"
        const val PROPERTY_CONTENT_TYPE = "content_type"
        const val PROPERTY_CONTENT_STATUS = "content_status"
        const val PROPERTY_CONTENT_ID = "content_id"
        const val PROPERTY_CHANNEL = "channel"
        const val PROPERTY_VIDEO_FACTORY_ID = "video_factory_id"
        const val PROPERTY_CONTENT_TITLE = "content_title"
        const val PROPERTY_PROGRAM = "program"
        const val PROPERTY_PROGRESSION = "progression"
        const val PROPERTY_SEASON = "season"
        const val PROPERTY_POSITION = "position"
        const val PROPERTY_ZONE = "zone"
        const val PROPERTY_TAB = "tab"
        const val PROPERTY_CAUSE = "cause"
        const val PROPERTY_START_ACCESSIBILITY = "accessibilite_demarrage"
        const val PROPERTY_START_SPEED = "vitesse_demarrage"
        const val PROPERTY_START_QUALITY = "qualite_demarrage"
        const val PROPERTY_START_SUBTITLES = "sous_titres_demarrage"
        const val PROPERTY_START_AUDIO = "langue_demarrage"
        const val KEY_START_PREF = "preference_"
        const val KEY_START_DEFAULT = "defaut_"
        const val KEY_START_LANG_DEFAULT = "fra"
        const val KEY_START_LANGUAGE_NAME_DEFAULT = "français"
        const val KEY_START_SUBTITLE_DEFAULT = "aucun"
        const val KEY_START_SUBTITLE_LANG_DEFAULT = "null"
        const val VALUE_BEFORE_LIVE_PROGRAM = "programme_passe"
        const val VALUE_LIVE_PROGRAM = "programme_antenne"
        // Built by concatenating KEY_START_DEFAULT with "1", giving "defaut_1"; changing the
        // prefix changes this value too.
        const val VALUE_LIVE_DEFAULT_SPEED = KEY_START_DEFAULT + "1"
        const val PROPERTY_CONTENT_DIFFUSION_DATE = "content_diffusion_date"
        const val PROPERTY_PLACE_TUNNEL = "place_tunnel"
        const val PROPERTY_BREAK_ADS_NUMBER = "break_ads_number"
        const val PROPERTY_BREAK_ADS_DURATION = "break_duration"
        const val PROPERTY_BREAK_ADS_NUMBER_EXPECTED = "break_ads_number_expected"
        const val PROPERTY_BREAK_ADS_DURATION_EXPECTED = "break_duration_expected"
        const val PROPERTY_CONTENT_LOGGED = "content_logged"
        const val PROPERTY_LOGIN_STATUS = "visitor_login_status"

        // Values of the cause key. CAUSE_INLINE and CAUSE_NO_RECOMMENDATION are chosen from
        // NoRecommendationCause in trackRecommendationEvent, and CAUSE_NO_OTHER_OPTION marks a
        // replay that did not come from the recommendation layout.
        const val CAUSE_CAPPING = "capping_client"
        const val CAUSE_ADS_BLOCKED = "publicite_bloquee"
        const val CAUSE_NO_ADS = "pas_de_publicite_renvoyee"
        const val CAUSE_ADS_DEACTIVATED = "publicite_desactivee"
        const val CAUSE_INLINE = "fullscreen_desactive"
        const val CAUSE_NO_RECOMMENDATION = "absence_recommandation"
        const val CAUSE_NO_OTHER_OPTION = "rejouer_only"

        // highlight
        const val PROPERTY_HIGHLIGHT = "highlight"
        // VALUE_HIGHLIGHT_FIRST is the status of this tracker's first timeshift seek to a
        // highlight; VALUE_HIGHLIGHT is the status of every later one.
        const val VALUE_HIGHLIGHT_FIRST = "tempsforts_premier"
        const val VALUE_HIGHLIGHT = "tempsforts"

        //interactions value
        const val VALUE_INTERACTION_CLICK = "clic"
        // Interaction values. getInteraction adds two more, "mediasession" and "cast", which have
        // no constants here.
        const val VALUE_INTERACTION_BACK = "back"
        const val VALUE_INTERACTION_SWIPE = "swipe"
        const val VALUE_INTERACTION_GESTURE = "gesture"
        const val VALUE_INTERACTION_HOME = "home"
        const val VALUE_INTERACTION_ORIENTATION = "changement_orientation"

        //features value
        const val VALUE_MULTI_LANG = "multi_langue"
        // Two pairs of on/off wording. VALUE_ENABLE and VALUE_DISABLE report a change (fullscreen,
        // PiP, auto-next, zoom-free toggles). VALUE_ENABLED and VALUE_DISABLED report the state
        // shown when the eco mode layout is displayed.
        const val VALUE_ENABLE = "activation"
        const val VALUE_DISABLE = "desactivation"
        const val VALUE_ENABLED = "active"
        const val VALUE_DISABLED = "desactive"
        const val VALUE_STATUS_FILL = "fill"
        const val VALUE_STATUS_FIT = "fit"
        const val VALUE_CLOSE = "fermeture"
        const val VALUE_PLAY_AGAIN = "rejouer"
        const val VALUE_FIRST = "premier"
        const val VALUE_RECOMMENDATION_WATCH = "regarder"

        //value next prev tunnel
        const val VALUE_NEXT = "next"
        const val VALUE_PREV = "previous"

        // value seek
        const val VALUE_FORWARD_PREFIX = "plus_10_x"
        const val VALUE_BACKWARD_PREFIX = "moins_10_x"
        // VALUE_SEEK_PREFIX is prepended to the getPositionRange result on an end-of-seek.
        // VALUE_SEEK_TO_LIVE is the status of a timeshift seek back to live.
        const val VALUE_SEEK_PREFIX = "seek_"
        const val VALUE_SEEK_TO_LIVE = "retour_au_direct"

        // coming next features
        const val VALUE_ORIGIN_COMING_NEXT = "tunnel_comingnext"

        // origin parameter value
        const val VALUE_ORIGIN_ZAPPING = "zapette"
        const val VALUE_ORIGIN_PREVIOUS_BUTTON = "tunnel_previous"
        const val VALUE_ORIGIN_NEXT_BUTTON = "tunnel_next"
        const val VALUE_ORIGIN_TUNNEL_AUTO_NEXT = "tunnel_auto"
        const val VALUE_ORIGIN_TUNNEL_UI = "tunnel"
        const val VALUE_ORIGIN_PLAY_AGAIN_BUTTON = "rejouer"
        const val VALUE_ORIGIN_RETRY_ERROR = "reessayer"
        const val VALUE_ORIGIN_RETRY_INACTIVITY = "relancer"
        const val VALUE_ORIGIN_TV_ZAPPING_TUNNEL = "zapette_tunnel_tv"
        // Origin values for the start of a new video; nothing in this class reads them.
        const val VALUE_ORIGIN_RECOMMENDATION = "recommandation"

        // recommendations
        const val VALUE_RECOMMENDATION_ORIGIN = "reco_origin"
        const val VALUE_RECOMMENDATION_NUMBER = "reco_available"
        const val VALUE_RECOMMENDATION_DISPLAYED = "reco_affichee"
        const val VALUE_RECOMMENDATION_NOT_DISPLAYED = "reco_non_affichee"
        // Same strings as VALUE_ENABLE and VALUE_DISABLE; the eco mode toggle uses this pair.
        const val VALUE_STATUS_ACTIVATION = "activation"
        const val VALUE_STATUS_DESACTIVATION = "desactivation"

        // eco mode
        const val ECO_MODE_ENABLED_DISABLED = "choix_player_green"
        const val ECO_MODE_MODAL_SHOW = "affichage_player_green"
        const val ECO_MODE_WIFI_SETTING = "parametres_wifi"

        // 1,500,000 ms is 25 minutes. It is the silence after the last sent hit before a
        // keep-alive goes out, and also the cut-off onPlayerResumed uses to decide whether to
        // restart the timer.
        private const val KEEP_ALIVE_TIMER_PERIOD = 1500000L // in milliseconds
        const val PROPERTY_PLAYER_VERSION = "player_version"
        const val PROPERTY_APP_VERSION = "app_version"
        const val PROPERTY_USER_ID = "user_id"
    }

    /**
     * Wall-clock time in ms of the last hit that passed sendEvent's checks. 0 means no hit since
     * creation or the last release, which makes onPlayerResumed skip rescheduling.
     */
    private var lastHitTimestamp = 0L
    /**
     * The single pending keep-alive job. rescheduleKeepAlive cancels it before launching a new
     * one, so at most one timer is pending.
     */
    internal var keepAliveJob: Job? = null
    /**
     * Built by init when tracking can start. A later init that fails its checks nulls
     * pianoAnalytics but leaves configuration as it was.
     */
    private var configuration: Configuration? = null
    /**
     * Null until a successful init and after a failed one. sendEvent calls it with ?., so while it
     * is null hits are dropped.
     */
    internal var pianoAnalytics: PianoAnalytics? = null
    /**
     * Properties shared by every non-keep-alive hit, built once per successful init. sendEvent
     * merges them after the specific ones, so on a shared key the general value wins.
     */
    private var generalProperties: Map<String, String> = emptyMap()
    /**
     * Names of capped features already sent for the current video. Cleared only on VIDEO_SET.
     */
    private val sessionCappedEvents = mutableSetOf<String>()
    /**
     * One-shot flags for the two reported timeshift states and the two recommendation outcomes.
     * Unlike sessionCappedEvents they are not cleared on VIDEO_SET, so each case is reported once
     * for the life of this tracker.
     */
    private var beforeLiveProgramDeferredCapped = false
    private var programLiveDeferredCapped = false
    private var recommendationDisplayedCapped = false
    private var recommendationNotDisplayedCapped = false
    /**
     * Each stays true until the first highlight-based timeshift seek, pin click or tile click
     * respectively, so only that first one is marked as first.
     */
    private var firstHighlightSeekOn = true
    private var firstHighlighPinClick = true
    private var firstHighlighTileClick = true

    //region build event
    internal fun buildGeneralProperties(
        idSite: String, integratorInfo: FtvPianoTrackingData,
    ): Map<String, String> {
        // Builds the site, page, login status, versions and content id shared by all hits.
        // Integrator values go through slugify. A null visitorLoginStatus becomes an empty string
        // before slugify. The app version and contentId are stored without slugify.
        return mutableMapOf(
            PROPERTY_SITE to slugify(idSite),
            PROPERTY_PAGE to slugify(integratorInfo.page),
            PROPERTY_PAGE_TYPE to slugify(integratorInfo.pageType),
            PROPERTY_LOGIN_STATUS to slugify(integratorInfo.visitorLoginStatus?.toString().orEmpty()),
            PROPERTY_APP_VERSION to VersionUtil.getApplicationVersionName(context),
            PROPERTY_PLAYER_VERSION to slugify("6.24.1"),
            PROPERTY_CONTENT_ID to integratorInfo.contentId
        ).apply {
            // user_id is added only when consent is ENABLED and a userId is configured. With any
            // other consent state, or no userId, the key is absent rather than empty.
            if (ftvConsentState == FtvConsent.ConsentState.ENABLED && FtvPlayerConfiguration.userId != null) {
                put(PROPERTY_USER_ID, FtvPlayerConfiguration.userId!!)
            }
        }
    }

    /**
     * Builds per-hit properties from the event context: the feature plus four Piano markers of the
     * current video (content type, status, channel, program), each slugified and empty when the
     * video or its markers are missing. Interaction, feature status and cause are added only when
     * non-null. slugifyFeatureStatus = false is for callers whose status is already formatted,
     * such as seek ranges, speed transitions or track names.
     */
    private fun buildSpecificProperties(
        feature: String,
        ftvPlayerTrackEventContext: FtvPlayerTrackEventContext,
        interaction: String? = null,
        featureStatus: String? = null,
        slugifyFeatureStatus: Boolean = true,
        cause: String? = null
    ): Map<String, String> {
        val properties = mutableMapOf(
            PROPERTY_FEATURE to slugify(feature),
            PROPERTY_CONTENT_TYPE to slugify(
                ftvPlayerTrackEventContext.video
                    ?.infoOeuvre?.markers?.piano?.contentType.orEmpty()
            ),
            PROPERTY_CONTENT_STATUS to slugify(
                ftvPlayerTrackEventContext.video
                    ?.infoOeuvre?.markers?.piano?.contentStatus.orEmpty()
            ),
            PROPERTY_CHANNEL to slugify(
                ftvPlayerTrackEventContext.video
                    ?.infoOeuvre?.markers?.piano?.channel.orEmpty()
            ),
            PROPERTY_PROGRAM to slugify(
                ftvPlayerTrackEventContext.video
                    ?.infoOeuvre?.markers?.piano?.programName.orEmpty()
            ),
        )
        // progression only makes sense for on-demand videos
        if (ftvPlayerTrackEventContext.video?.isLive == false && ftvPlayerTrackEventContext.video?.isTimeshiftable == false) {
            // Reached only for a video known to be neither live nor timeshiftable. A null video
            // fails both == false checks, so no progression key is added. The range comes from
            // getPositionRange with the context's position.
            properties[PROPERTY_PROGRESSION] = slugify(
                ftvPlayerTrackEventContext.video?.let {
                    getPositionRange(
                        it,
                        ftvPlayerTrackEventContext.position
                    )
                }.orEmpty()
            )
        }
        // An empty featureStatus is still stored. The highlight click handlers pass "" for
        // non-first clicks, and that value reaches removeEmptyItems in sendEvent.
        featureStatus?.let { properties[PROPERTY_FEATURE_STATUS] = if (slugifyFeatureStatus) slugify(featureStatus) else featureStatus }
        interaction?.let { properties[PROPERTY_INTERACTION] = slugify(interaction) }
        cause?.let { properties[PROPERTY_CAUSE] = slugify(cause) }
        return properties
    }

    /**
     * Maps where a user action came from to an interaction value. The when is exhaustive over
     * ActionOrigin, so adding an origin requires a branch here before the code compiles.
     */
    private fun getInteraction(actionOrigin: ActionOrigin) =
        when (actionOrigin) {
            ActionOrigin.MEDIA_SESSION -> "mediasession"
            ActionOrigin.UI -> VALUE_INTERACTION_CLICK
            ActionOrigin.CAST -> "cast"
        }
    //endregion build event

    // region utils
    private fun canInitTracker(pianoData: Piano?) =
        pianoData?.isTrackingEnabled == true
                && pianoData.idSite != null
                && pianoData.server != null
                && ftvConsentState != FtvConsent.ConsentState.DISABLED

    private fun shouldSendEvent(
        feature: String,
        ftvPlayerTrackEventContext: FtvPlayerTrackEventContext
    ): Boolean {
        // Hits go out only for videos whose Piano markers enable tracking. A null video or missing
        // markers count as untracked.
        val isTracked =
            ftvPlayerTrackEventContext.video?.infoOeuvre?.markers?.piano?.isTrackingEnabled == true
        // For capped features, Set.add returns true only the first time a name is added, so the
        // first call passes and later ones are blocked. The && short-circuit means an untracked
        // video never uses up a cap. Example: the first SHOW_AMORCE for a video sends
        // affichage_zapette; a second one returns false.
        return isTracked && (!cappedFeatures.contains(feature)
                || sessionCappedEvents.add(feature))
    }

    private fun rescheduleKeepAlive(
        ftvPlayerTrackEventContext: FtvPlayerTrackEventContext,
        delay: Long = KEEP_ALIVE_TIMER_PERIOD
    ) {
        // Cancelling first keeps one keep-alive pending. The new job waits delay ms and then sends
        // a keep-alive. That hit goes through sendEvent, which schedules the next one, so
        // keep-alives repeat every period while the captured video stays tracked.
        keepAliveJob?.cancel()
        keepAliveJob = launch(coroutineContext) {
            delay(delay)
            // The context is captured when scheduling, so the keep-alive is checked against the
            // video of the hit that scheduled it, not the one playing when the timer fires.
            trackKeepAliveEvent(ftvPlayerTrackEventContext)
        }
    }
    // endregion utils

    // region public function

    fun init(ftvVideo: FtvVideo) {
        // Sets up Piano for this video when its markers allow it. canInitTracker needs tracking
        // enabled, an idSite, a server, and consent other than DISABLED. Otherwise pianoAnalytics
        // becomes null and later sends do nothing. Each GATEWAY_END re-runs these checks, so one
        // untracked video silences the tracker until a tracked one initialises it again.
        with(ftvVideo.infoOeuvre?.markers?.piano) {
            if (canInitTracker(this)) {
                pianoAnalytics = PianoAnalytics.getInstance(context)
                // The !! assertions rely on canInitTracker having just checked idSite and server.
                // The visitor id comes from UserPrefsUtils.
                configuration = Configuration.Builder()
                    .withSite(this!!.idSite!!)
                    .withCollectDomain(this.server!!)
                    .withVisitorID(UserPrefsUtils.getSafePianoVisitorId(context))
                    .build()
                // General properties are rebuilt only here, so page, content id and user id always
                // reflect the video passed to the last successful init.
                generalProperties = buildGeneralProperties(
                    this.idSite!!.toString(),
                    ftvVideo.pianoTrackingData
                )
            } else {
                // The old configuration and generalProperties stay in place, but with
                // pianoAnalytics null no hit reaches Piano.
                pianoAnalytics = null
            }
        }
    }

    /**
     * Stops the pending keep-alive and resets the hit time to 0. A later onPlayerResumed then
     * starts no timer until a new hit is sent. pianoAnalytics and the caps are left as they are.
     */
    internal fun release() {
        keepAliveJob?.cancel()
        lastHitTimestamp = 0L
    }

    internal fun onPlayerResumed(
        currentVideo: FtvVideo?,
        currentPosition: Int?,
    ) {
        // If the last hit is still within the period, the keep-alive restarts for the time
        // remaining: a hit 600,000 ms ago gives a 900,000 ms delay. After release the timestamp is
        // 0, the difference is the whole epoch time, and no timer starts. A gap of a full period
        // or more also starts none.
        val timeSinceLastHit = System.currentTimeMillis() - lastHitTimestamp
        if (timeSinceLastHit < KEEP_ALIVE_TIMER_PERIOD) {
            // A throwaway context carrying the current video and position, since no event is at
            // hand when playback resumes.
            val keepAliveContext = object : FtvPlayerTrackEventContext {
                override val video: FtvVideo? = currentVideo
                override val position: Int? = currentPosition
            }
            rescheduleKeepAlive(
                keepAliveContext, delay = KEEP_ALIVE_TIMER_PERIOD - timeSinceLastHit
            )
        }
    }
    // endregion public function

    //region trackers
    private fun handleVideoInitEvent(event: FtvPlayerTrackEvent.VideoInitEvent) {
        // GATEWAY_END with a non-null video runs init. VIDEO_SET resets the per-video caps. Other
        // init types and a null type do nothing.
        when (event.eventType) {
            VideoInitEventType.GATEWAY_END -> event.video?.let { init(it) }
            VideoInitEventType.VIDEO_SET -> sessionCappedEvents.clear()
            null -> {}
            else -> {}
        }
    }

    private fun handleTimeshiftingStateChanged(event: FtvPlayerTrackEvent.TimeshiftEvent) {
        // Only STATE_CHANGE actions reach the send. Of its states, only current program and before
        // program are reported, and each is reported once per tracker through
        // shouldSendTimeshiftingStateChangedEvent.
        val stateChangeEvent = event.action as? TimeshiftAction.STATE_CHANGE ?: return
        if (stateChangeEvent.state != TimeshiftState.CURRENT_PROGRAM && stateChangeEvent.state != TimeshiftState.BEFORE_PROGRAM) {
            return
        }
        // The one-shot flag is set by this check, before sendEvent applies its own tracking check.
        if (shouldSendTimeshiftingStateChangedEvent(stateChangeEvent)) {
            sendEvent(FEATURE_DEFERRED_TIMESHIFTING, event) {
                buildSpecificProperties(
                    FEATURE_DEFERRED_TIMESHIFTING,
                    event,
                    featureStatus = if (stateChangeEvent.state == TimeshiftState.CURRENT_PROGRAM) VALUE_LIVE_PROGRAM else VALUE_BEFORE_LIVE_PROGRAM
                )
            }
        }
    }

    // region tracked events
    private fun trackAccessibilityEvent(event: FtvPlayerTrackEvent.AccessibilityEvent) {
        when (event.action) {
            is AccessibilityAction.SHOW -> {
                // Multi-language means more than one audio track or more than one subtitle track.
                // 2 audio and 0 subtitles gives multi_langue; 1 and 1 gives no feature status at
                // all.
                val isMultiLang =
                    (event.action as AccessibilityAction.SHOW).audioTrackNb > 1 || (event.action as AccessibilityAction.SHOW).subtitleTrackNb > 1
                sendEvent(FEATURE_ACCESSIBILITY_SETTINGS, event) {
                    buildSpecificProperties(
                        FEATURE_ACCESSIBILITY_SETTINGS,
                        event,
                        featureStatus = if (isMultiLang) VALUE_MULTI_LANG else null
                    )
                }
            }

            is AccessibilityAction.SETTINGS -> {
                // Opening the device accessibility settings carries only the common properties.
                sendEvent(FEATURE_DEVICE_ACCESSIBILITY_SETTINGS, event) {
                    buildSpecificProperties(
                        FEATURE_DEVICE_ACCESSIBILITY_SETTINGS,
                        event
                    )
                }
            }

            is AccessibilityAction.AUDIO -> {
                // The status is slugify applied to language and tracking name together, so it is
                // passed on unslugified. The interaction comes from the action's origin, such as
                // clic for UI or cast.
                val audioAction = (event.action as AccessibilityAction.AUDIO)
                val interaction = getInteraction(audioAction.actionOrigin)
                sendEvent(FEATURE_ACCESSIBILITY_AUDIO, event) {
                    buildSpecificProperties(
                        FEATURE_ACCESSIBILITY_AUDIO,
                        event,
                        interaction = interaction,
                        featureStatus = slugify(audioAction.track?.lang, audioAction.track?.trackingName),
                        slugifyFeatureStatus = false
                    )
                }
            }

            is AccessibilityAction.SUBTITLE -> {
                sendEvent(FEATURE_ACCESSIBILITY_SUBTITLES, event) {
                    // Here the cast and the interaction are computed inside the lambda, so they
                    // run only when the hit will actually be sent.
                    val subtitleAction = (event.action as AccessibilityAction.SUBTITLE)
                    val interaction = getInteraction(subtitleAction.actionOrigin)
                    buildSpecificProperties(
                        FEATURE_ACCESSIBILITY_SUBTITLES, event,
                        interaction = interaction,
                        featureStatus = slugify(subtitleAction.track?.lang, subtitleAction.track?.trackingName),
                        slugifyFeatureStatus = false
                    )
                }
            }
        }
    }

    private fun trackComingNextEvent(event: FtvPlayerTrackEvent.ComingNextEvent) {
        when (event.action) {
            // Coming-next show and click carry only the common properties; other actions are
            // ignored.
            ComingNextAction.SHOW -> sendEvent(FEATURE_SHOW_COMING_NEXT, event) {
                buildSpecificProperties(FEATURE_SHOW_COMING_NEXT, event)
            }

            ComingNextAction.CLIC -> sendEvent(FEATURE_CLICK_COMING_NEXT, event) {
                buildSpecificProperties(FEATURE_CLICK_COMING_NEXT, event)
            }
            else -> {}
        }
    }

    private fun trackDaiEvent(event: FtvPlayerTrackEvent.DaiEvent) {
        // DAI start and stop map to the before-ads and after-ads hits, both sent under
        // EVENT_NAME_DAI.
        when (event.action) {
            is DaiAction.DAI_START -> sendDaiBeforeAdsEvent(event)
            is DaiAction.DAI_STOP -> sendDaiAfterAdsEvent(event)
            else -> {}
        }
    }

    private fun trackDownloadErrorEvent(event: FtvPlayerTrackEvent.DownloadErrorEvent) {
        // The error code is sent in string form and slugified like any other status.
        sendEvent(FEATURE_DOWNLOAD_ERROR, event) {
            buildSpecificProperties(
                FEATURE_DOWNLOAD_ERROR,
                event,
                featureStatus = event.errorCode.toString()
            )
        }
    }

    private fun trackFullscreenEvent(event: FtvPlayerTrackEvent.FullScreenEvent) {
        // Entering fullscreen is reported for clicks and orientation changes only. Returning
        // inline is reported for orientation, click and back. Other causes, and other display
        // modes, send nothing.
        when (event.displayMode) {
            DisplayMode.Fullscreen -> {
                if (event.fullScreenCauseBy == FullScreenCauseBy.CLICK) {
                    sendEvent(FEATURE_FULLSCREEN, event) {
                        buildSpecificProperties(
                            FEATURE_FULLSCREEN,
                            event,
                            interaction = VALUE_INTERACTION_CLICK,
                            featureStatus = VALUE_ENABLE
                        )
                    }
                } else if (event.fullScreenCauseBy == FullScreenCauseBy.ORIENTATION) {
                    sendEvent(FEATURE_FULLSCREEN, event) {
                        buildSpecificProperties(
                            FEATURE_FULLSCREEN,
                            event,
                            interaction = VALUE_INTERACTION_ORIENTATION,
                            featureStatus = VALUE_ENABLE
                        )
                    }
                }
            }

            // Same feature with the desactivation status; the interaction records how the player
            // returned inline.
            DisplayMode.InLine -> {
                when (event.fullScreenCauseBy) {
                    FullScreenCauseBy.ORIENTATION -> {
                        sendEvent(FEATURE_FULLSCREEN, event) {
                            buildSpecificProperties(
                                FEATURE_FULLSCREEN,
                                event,
                                interaction = VALUE_INTERACTION_ORIENTATION,
                                featureStatus = VALUE_DISABLE
                            )
                        }
                    }

                    FullScreenCauseBy.CLICK -> {
                        sendEvent(FEATURE_FULLSCREEN, event) {
                            buildSpecificProperties(
                                FEATURE_FULLSCREEN,
                                event,
                                interaction = VALUE_INTERACTION_CLICK,
                                featureStatus = VALUE_DISABLE
                            )
                        }
                    }

                    FullScreenCauseBy.BACK -> {
                        sendEvent(FEATURE_FULLSCREEN, event) {
                            buildSpecificProperties(
                                FEATURE_FULLSCREEN,
                                event,
                                interaction = VALUE_INTERACTION_BACK,
                                featureStatus = VALUE_DISABLE
                            )
                        }
                    }

                    null -> {}
                    else -> {}
                }
            }

            else -> {}
        }
    }

    private fun trackHighlightEvent(event: FtvPlayerTrackEvent.HighlightEvent) {
        when (event.action) {
            is HighlightAction.DISPLAYED -> {
                // buildHighlightProperty adds one entry after the common properties.
                // affichage_tempsforts is capped, so it is sent once per video.
                val displayedAction = (event.action as HighlightAction.DISPLAYED)
                sendEvent(FEATURE_HIGHLIGHT_DISPLAYED, event) {
                    buildSpecificProperties(
                        FEATURE_HIGHLIGHT_DISPLAYED,
                        event
                    ) +
                            buildHighlightProperty(displayedAction.highlight)
                }
            }

            is HighlightAction.PIN_CLICK -> {
                // firstHighlighPinClick is read inside the lambda, which sendEvent runs before the
                // flag is cleared below. The first pin click therefore carries premier, and later
                // ones an empty status.
                val pinClickAction = (event.action as HighlightAction.PIN_CLICK)
                sendEvent(FEATURE_HIGHLIGHT_PIN_CLICK, event) {
                    buildSpecificProperties(
                        FEATURE_HIGHLIGHT_PIN_CLICK,
                        event,
                        featureStatus = if (firstHighlighPinClick) VALUE_FIRST else ""
                    ) +
                            buildHighlightProperty(pinClickAction.highlight)
                }
                // Cleared after every pin click, whether or not sendEvent let the hit through.
                firstHighlighPinClick = false
            }

            is HighlightAction.TILE_CLICK -> {
                val tileClickAction = (event.action as HighlightAction.TILE_CLICK)
                sendEvent(FEATURE_HIGHLIGHT_TILE_CLICK, event) {
                    buildSpecificProperties(
                        FEATURE_HIGHLIGHT_TILE_CLICK,
                        event,
                        featureStatus = if (firstHighlighTileClick) VALUE_FIRST else ""
                    ) +
                            buildHighlightProperty(tileClickAction.highlight)
                }
                // Cleared after every tile click, sent or not, exactly like the pin click flag.
                firstHighlighTileClick = false
            }

            null -> {}
        }
    }

    private fun trackKeepAliveEvent(ftvPlayerTrackEventContext: FtvPlayerTrackEventContext) {
        // Keep-alive hits go out under EVENT_NAME_KEEP_ALIVE with no properties. sendEvent also
        // skips the general properties for this feature, so this lambda is never used.
        sendEvent(FEATURE_KEEP_ALIVE, ftvPlayerTrackEventContext, EVENT_NAME_KEEP_ALIVE) { emptyMap() }
    }

    private fun trackMediaEvent(event: FtvPlayerTrackEvent.MediaEvent) {
        when (event.action) {
            // Only the back arrow is reported, as a click on back; other media events are ignored.
            MediaEventType.BACK_ARROW_PRESSED -> sendEvent(FEATURE_BACK, event) {
                buildSpecificProperties(
                    FEATURE_BACK,
                    event,
                    interaction = VALUE_INTERACTION_CLICK
                )
            }

            null -> {}
            else -> {}
        }
    }

    private fun trackMidrollEvent(event: FtvPlayerTrackEvent.MidrollEvent) {
        // ON_CAPPING is reported exactly like a midroll without ads; getMidrollNoAdsCause supplies
        // the cause that tells them apart.
        when (event.action) {
            is MidrollAction.START_BEFORE_ADS -> sendMidrollBeforeAds(event)
            is MidrollAction.START_AFTER_ADS -> sendMidrollAfterAds(event)
            is MidrollAction.START_WITHOUT_ADS, MidrollAction.ON_CAPPING -> sendMidrollWithoutAds(
                event
            )

            null -> {}
        }
    }

    private fun trackPiPEvent(event: FtvPlayerTrackEvent.PiPEvent) {
        // Exhaustive over PiPAction: start gives activation, stop gives desactivation, and closing
        // the app gives fermeture.
        val actionProperty = when (event.action) {
            is PiPAction.START -> VALUE_ENABLE
            is PiPAction.STOP -> VALUE_DISABLE
            is PiPAction.CLOSE_APP -> VALUE_CLOSE
        }
        // Only a start carries its origin (player button, home or back). Stop and close are always
        // reported as clicks.
        val interaction = if (event.action is PiPAction.START) {
            when ((event.action as PiPAction.START).origin) {
                PiPStartOrigin.PLAYER_BUTTON -> VALUE_INTERACTION_CLICK
                PiPStartOrigin.HOME -> VALUE_INTERACTION_HOME
                PiPStartOrigin.BACK -> VALUE_INTERACTION_BACK
            }
        } else {
            VALUE_INTERACTION_CLICK
        }
        sendEvent(FEATURE_PIP, event) {
            buildSpecificProperties(
                FEATURE_PIP,
                event,
                interaction = interaction,
                featureStatus = actionProperty
            )
        }
    }

    private fun trackPlayerStartEvent(event: FtvPlayerTrackEvent.PlayerStartEvent) {
        // Picks the player start hit by ad situation; all three are sent under EVENT_NAME_START.
        when (event.startPlayerAction) {
            is StartPlayerAction.WITHOUT_ADS -> sendStartPlayerWithoutAdsEvent(event)
            is StartPlayerAction.BEFORE_ADS -> sendStartPlayerBeforeAdsEvent(event)
            is StartPlayerAction.AFTER_ADS -> sendStartPlayerAfterAdsEvent(event)
            null -> {}
        }
    }

    private fun trackPrevNextEvent(
        ftvPlayerTrackEventContext: FtvPlayerTrackEventContext,
        featureStatus: String
    ) {
        // Shared by PreviousEvent and NextEvent, which differ only in the previous or next status
        // set by invoke.
        sendEvent(FEATURE_PREV_NEXT, ftvPlayerTrackEventContext) {
            buildSpecificProperties(
                FEATURE_PREV_NEXT,
                ftvPlayerTrackEventContext,
                featureStatus = featureStatus
            )
        }
    }

    private fun trackRecommendationEvent(event: FtvPlayerTrackEvent.RecommendationEvent) {
        when (event.action) {
            is RecommendationAction.DISPLAYED -> {
                // Each recommendation outcome is reported once per tracker. The flag is set after
                // the first DISPLAYED even if sendEvent dropped the hit.
                if (!recommendationDisplayedCapped) {
                    val reco = (event.action as RecommendationAction.DISPLAYED)
                    // Origins are slugified one by one and joined with underscores; the
                    // recommendation count is added as text. These keys come after the common
                    // ones, so they win on a clash.
                    val origin = reco.origin.joinToString("_") { slugify(it) }
                    val properties = mapOf(
                        VALUE_RECOMMENDATION_NUMBER to reco.number.toString(),
                        VALUE_RECOMMENDATION_ORIGIN to origin
                    )
                    sendEvent(
                        FEATURE_RECOMMENDATION_DISPLAY, event, buildSpecificProperties = {
                            buildSpecificProperties(
                                FEATURE_RECOMMENDATION_DISPLAY,
                                event
                            ).plus(properties)
                        })
                    recommendationDisplayedCapped = true
                }
            }

            is RecommendationAction.NOT_DISPLAYED -> {
                if (!recommendationNotDisplayedCapped) {
                    val reco = (event.action as RecommendationAction.NOT_DISPLAYED)
                    val origin = reco.origin.joinToString("_") { slugify(it) }
                    val properties = mapOf(
                        VALUE_RECOMMENDATION_NUMBER to reco.number.toString(),
                        VALUE_RECOMMENDATION_ORIGIN to origin
                    )
                    // Exhaustive over NoRecommendationCause: fullscreen disabled gives
                    // fullscreen_desactive, and no data received gives absence_recommandation.
                    val cause = when (reco.cause) {
                        NoRecommendationCause.FULLSCREEN_DISABLED -> CAUSE_INLINE
                        NoRecommendationCause.NO_DATA_RECEIVED -> CAUSE_NO_RECOMMENDATION
                    }
                    // NOT_DISPLAYED uses the same feature as DISPLAYED; only the cause key tells
                    // the two apart.
                    sendEvent(
                        FEATURE_RECOMMENDATION_DISPLAY, event, buildSpecificProperties = {
                            buildSpecificProperties(
                                FEATURE_RECOMMENDATION_DISPLAY,
                                event, cause = cause
                            ).plus(properties)
                        })
                    recommendationNotDisplayedCapped = true
                }
            }

            is RecommendationAction.CLICKED -> {
                // Clicks are not capped and carry a single slugified origin.
                val reco = (event.action as RecommendationAction.CLICKED)
                val properties = mapOf(
                    VALUE_RECOMMENDATION_ORIGIN to slugify(reco.origin),
                )
                sendEvent(
                    FEATURE_RECOMMENDATION_CLICK, event, buildSpecificProperties = {
                        buildSpecificProperties(
                            FEATURE_RECOMMENDATION_CLICK,
                            event
                        ).plus(properties)
                    })
            }

            is RecommendationAction.PLAY_AGAIN -> {
                val reco = (event.action as RecommendationAction.PLAY_AGAIN)
                // A replay uses the click feature with status rejouer. The cause is set only when
                // the replay did not come from the recommendation layout.
                sendEvent(FEATURE_RECOMMENDATION_CLICK, event) {
                    buildSpecificProperties(
                        FEATURE_RECOMMENDATION_CLICK,
                        event,
                        featureStatus = VALUE_PLAY_AGAIN,
                        cause = if (reco.fromRecommendationLayout) null else CAUSE_NO_OTHER_OPTION
                    )
                }
            }

            null -> {}
        }
    }

    private fun trackReloadEvent(event: FtvPlayerTrackEvent.ReloadEvent) {
        when (event.eventType) {
            // Only showing the reload interface is reported; other reload types are ignored.
            ReloadType.SHOW -> sendEvent(FEATURE_SHOW_RELOAD, event) {
                buildSpecificProperties(
                    FEATURE_SHOW_RELOAD,
                    event
                )
            }

            else -> {}
        }
    }

    private fun trackSeekEvent(event: FtvPlayerTrackEvent.SeekEvent) {
        // The start of a seek is never reported; completed seeks and button or gesture skips are.
        if (event.action == SeekAction.ON_START_SEEK) return
        // Button skips count as clicks and gesture skips as gestures. End-of-seek and other
        // actions get no interaction key.
        val interaction = when (event.action) {
            SeekAction.CLICK_FORWARD, SeekAction.CLICK_BACKWARD -> VALUE_INTERACTION_CLICK
            SeekAction.CLICK_FORWARD_FROM_GESTURE, SeekAction.CLICK_BACKWARD_FROM_GESTURE -> VALUE_INTERACTION_GESTURE
            else -> null
        }
        val statusFeature = if (event.action == SeekAction.ON_END_SEEK) {
            // The end-of-seek status is seek_ followed by the range for seekPosition, and
            // event.video must be non-null here. Every other action takes its status from
            // formatForwardBackwardSeekStatus.
            VALUE_SEEK_PREFIX + getPositionRange(event.video!!, event.seekPosition)
        } else {
            formatForwardBackwardSeekStatus(event)
        }
        // Any action other than end-of-seek on a timeshiftable video uses the timeshift seek
        // feature; an end-of-seek always uses seek. Example: a forward click on a timeshiftable
        // stream sends timeshifting_seek with interaction clic.
        val feature = if (event.action != SeekAction.ON_END_SEEK &&
            event.video?.isTimeshiftable == true
        ) {
            FEATURE_SEEK_TIMESHIFTING
        } else {
            FEATURE_SEEK
        }
        sendEvent(feature, event) {
            buildSpecificProperties(
                feature,
                event,
                interaction = interaction,
                featureStatus = statusFeature,
                slugifyFeatureStatus = false
            )
        }
    }

    private fun trackSettingsEvent(event: FtvPlayerTrackEvent.SettingsEvent) {
        // Settings statuses are sent unslugified. The speed statuses come from PianoHelper
        // formatters; the quality statuses are the raw currentValue.
        when (event.action) {
            SettingsAction.SHOW -> sendEvent(FEATURE_SHOW_SETTINGS, event) {
                buildSpecificProperties(
                    FEATURE_SHOW_SETTINGS,
                    event
                )
            }

            SettingsAction.SHOW_SPEED -> sendEvent(FEATURE_SHOW_SETTINGS_SPEED, event) {
                buildSpecificProperties(
                    FEATURE_SHOW_SETTINGS_SPEED,
                    event,
                    featureStatus = formatCurrentSettingsSpeed(event),
                    slugifyFeatureStatus = false
                )
            }

            SettingsAction.CLIC_SPEED -> sendEvent(FEATURE_CLICK_SETTINGS_SPEED, event) {
                buildSpecificProperties(
                    FEATURE_CLICK_SETTINGS_SPEED,
                    event,
                    featureStatus = formatSettingsSpeedTransition(event),
                    slugifyFeatureStatus = false
                )
            }

            SettingsAction.SHOW_QUALITY -> sendEvent(FEATURE_SHOW_QUALITY, event) {
                buildSpecificProperties(
                    FEATURE_SHOW_QUALITY,
                    event,
                    featureStatus = event.currentValue,
                    slugifyFeatureStatus = false
                )
            }

            SettingsAction.CLIC_QUALITY -> sendEvent(FEATURE_CLICK_QUALITY, event) {
                buildSpecificProperties(
                    FEATURE_CLICK_QUALITY,
                    event,
                    featureStatus = event.currentValue,
                    slugifyFeatureStatus = false
                )
            }

            else -> {}
        }
    }

    private fun trackSkipIntroEvent(event: FtvPlayerTrackEvent.SkipIntroEvent) {
        when (event.action) {
            // Skip intro show and click are separate features with only the common properties.
            SkipIntroAction.SHOW -> sendEvent(FEATURE_SHOW_SKIP_INTRO, event) {
                buildSpecificProperties(
                    FEATURE_SHOW_SKIP_INTRO,
                    event
                )
            }

            SkipIntroAction.CLICK -> sendEvent(FEATURE_CLICK_SKIP_INTRO, event) {
                buildSpecificProperties(
                    FEATURE_CLICK_SKIP_INTRO,
                    event
                )
            }

            null -> {}
        }
    }

    private fun trackSkipRecapEvent(event: FtvPlayerTrackEvent.SkipRecapEvent) {
        when (event.action) {
            // Skip recap mirrors skip intro: separate show and click features, common properties
            // only.
            SkipRecapAction.SHOW -> sendEvent(FEATURE_SHOW_SKIP_RECAP, event) {
                buildSpecificProperties(
                    FEATURE_SHOW_SKIP_RECAP,
                    event
                )
            }

            SkipRecapAction.CLICK -> sendEvent(FEATURE_CLICK_SKIP_RECAP, event) {
                buildSpecificProperties(
                    FEATURE_CLICK_SKIP_RECAP,
                    event
                )
            }

            null -> {}
        }
    }

    private fun trackTimeshiftEvent(event: FtvPlayerTrackEvent.TimeshiftEvent) {
        // Each timeshift button and seek has its own feature. STATE_CHANGE is passed to
        // handleTimeshiftingStateChanged for its one-shot reporting.
        when (event.action) {
            is TimeshiftAction.CLICK_LIVE -> sendEvent(
                FEATURE_BACK_TO_LIVE_TIMESHIFTING,
                event
            ) {
                buildSpecificProperties(FEATURE_BACK_TO_LIVE_TIMESHIFTING, event)
            }

            is TimeshiftAction.CLICK_BEGINNING -> sendEvent(
                FEATURE_BACK_TO_PROGRAM_START_TIMESHIFTING,
                event
            ) {
                buildSpecificProperties(FEATURE_BACK_TO_PROGRAM_START_TIMESHIFTING, event)
            }

            is TimeshiftAction.SEEK_LIVE -> {
                sendEvent(FEATURE_SEEK_TIMESHIFTING, event) {
                    buildSpecificProperties(
                        FEATURE_SEEK_TIMESHIFTING,
                        event,
                        interaction = VALUE_INTERACTION_CLICK,
                        featureStatus = VALUE_SEEK_TO_LIVE
                    )
                }
            }

            is TimeshiftAction.SEEK -> {
                val feature = FEATURE_SEEK_TIMESHIFTING
                val timeshiftAction = (event.action as TimeshiftAction.SEEK)
                // A seek to a highlight reports tempsforts_premier the first time for this tracker
                // and tempsforts afterwards. A plain seek reports the range
                // formatSeekPositionRange gives for seekPercent.
                val featureStatus = when {
                    timeshiftAction.highlight != null -> if (firstHighlightSeekOn) VALUE_HIGHLIGHT_FIRST else VALUE_HIGHLIGHT
                    else -> formatSeekPositionRange(timeshiftAction.seekPercent)
                }
                // Evaluating this clears firstHighlightSeekOn at once, before sendEvent, so the
                // first highlight seek is used up even if the hit is not sent. Without a
                // highlight, the pair "" to "" is added to the properties.
                val highlightProperty = when {
                    timeshiftAction.highlight != null -> {
                        firstHighlightSeekOn = false
                        buildHighlightProperty(timeshiftAction.highlight)
                    }

                    else -> "" to ""
                }
                sendEvent(feature, event) {
                    buildSpecificProperties(
                        feature,
                        event,
                        interaction = VALUE_INTERACTION_CLICK,
                        featureStatus = featureStatus
                    ) + highlightProperty
                }
            }

            is TimeshiftAction.STATE_CHANGE -> {
                handleTimeshiftingStateChanged(event)
            }

            null -> {}
            else -> {}
        }
    }

    private fun trackTunnelEvent(event: FtvPlayerTrackEvent.TunnelEvent) {
        when (event.action) {
            // The tunnel preview, scroll and expanded features are capped per video; the click and
            // auto-next features are not.
            TunnelAction.ENABLED -> {
                sendEvent(FEATURE_SHOW_TUNNEL_AMORCE, event) {
                    buildSpecificProperties(FEATURE_SHOW_TUNNEL_AMORCE, event)
                }
            }

            TunnelAction.SCROLL -> {
                sendEvent(FEATURE_SCROLL_TUNNEL, event) {
                    buildSpecificProperties(FEATURE_SCROLL_TUNNEL, event)
                }
            }

            is TunnelAction.EXPANDED -> {
                val tunnelAction = (event.action as TunnelAction.EXPANDED)
                // An expansion from a user click reports clic; any other expansion reports swipe.
                val interaction = if (tunnelAction.fromUserClick) VALUE_INTERACTION_CLICK
                else VALUE_INTERACTION_SWIPE
                sendEvent(FEATURE_SHOW_TUNNEL, event) {
                    buildSpecificProperties(
                        FEATURE_SHOW_TUNNEL,
                        event,
                        interaction = interaction
                    )
                }
            }

            TunnelAction.CLICK -> {
                sendEvent(FEATURE_CLICK_TUNNEL, event) {
                    buildSpecificProperties(FEATURE_CLICK_TUNNEL, event)
                }
            }

            is TunnelAction.AUTO_NEXT_CLICK -> {
                sendEvent(FEATURE_AUTO_NEXT_TUNNEL, event) {
                    // The auto-next toggle reports its new state as activation or desactivation.
                    buildSpecificProperties(
                        FEATURE_AUTO_NEXT_TUNNEL,
                        event,
                        featureStatus = if ((event.action as TunnelAction.AUTO_NEXT_CLICK).enabled) VALUE_ENABLE else VALUE_DISABLE
                    )
                }
            }

            null -> {}
        }
    }

    private fun trackTvTunnelZappingEvent(event: FtvPlayerTrackEvent.TvTunnelZappingEvent) {
        when (event.action) {
            // TV tunnel show and scroll are capped per video; the click is sent every time.
            TvTunnelZappingAction.SHOW -> {
                sendEvent(FEATURE_TV_SHOW_TUNNEL_ZAPPING, event) {
                    buildSpecificProperties(FEATURE_TV_SHOW_TUNNEL_ZAPPING, event)
                }
            }

            TvTunnelZappingAction.SCROLL -> {
                sendEvent(FEATURE_TV_SCROLL_TUNNEL_ZAPPING, event) {
                    buildSpecificProperties(FEATURE_TV_SCROLL_TUNNEL_ZAPPING, event)
                }
            }

            is TvTunnelZappingAction.CLICK -> {
                val clickAction = (event.action as TvTunnelZappingAction.CLICK)
                // The status is the program transition carried by the action, and buildTabProperty
                // adds the tab entry.
                sendEvent(FEATURE_TV_CLICK_TUNNEL_ZAPPING, event) {
                    buildSpecificProperties(
                        FEATURE_TV_CLICK_TUNNEL_ZAPPING, event,
                        featureStatus = clickAction.programTransition
                    ) + buildTabProperty(clickAction)
                }
            }

            null -> {}
        }
    }

    private fun trackZappingEvent(event: FtvPlayerTrackEvent.ZappingEvent) {
        when (event.action) {
            // Preview and metadata displays and scrolls are capped per video. Clicks are sent
            // every time, with the event's program transition as status.
            ZappingAction.SHOW_AMORCE -> {
                sendEvent(FEATURE_SHOW_ZAPETTE, event) {
                    buildSpecificProperties(FEATURE_SHOW_ZAPETTE, event)
                }
            }

            // Click and swipe openings share one capped feature, so only whichever comes first for
            // a video is sent.
            ZappingAction.CLIC_SHOW_METADATA -> {
                sendEvent(FEATURE_SHOW_ZAPETTE_METADATA, event) {
                    buildSpecificProperties(
                        FEATURE_SHOW_ZAPETTE_METADATA,
                        event,
                        interaction = VALUE_INTERACTION_CLICK
                    )
                }
            }

            ZappingAction.SWIPE_SHOW_METADATA -> {
                sendEvent(FEATURE_SHOW_ZAPETTE_METADATA, event) {
                    buildSpecificProperties(
                        FEATURE_SHOW_ZAPETTE_METADATA,
                        event,
                        interaction = VALUE_INTERACTION_SWIPE
                    )
                }
            }

            ZappingAction.SCROLL_AMORCE -> {
                sendEvent(FEATURE_SCROLL_ZAPETTE, event) {
                    buildSpecificProperties(FEATURE_SCROLL_ZAPETTE, event)
                }
            }

            ZappingAction.SCROLL_METADATA -> {
                sendEvent(FEATURE_SCROLL_ZAPETTE_METADATA, event) {
                    buildSpecificProperties(FEATURE_SCROLL_ZAPETTE_METADATA, event)
                }
            }

            ZappingAction.CLIC_AMORCE -> {
                sendEvent(FEATURE_CLICK_ZAPETTE, event) {
                    buildSpecificProperties(
                        FEATURE_CLICK_ZAPETTE,
                        event,
                        featureStatus = event.programTransition
                    )
                }
            }

            ZappingAction.CLIC_METADATA -> {
                sendEvent(FEATURE_CLICK_ZAPETTE_METADATA, event) {
                    buildSpecificProperties(
                        FEATURE_CLICK_ZAPETTE_METADATA,
                        event,
                        featureStatus = event.programTransition
                    )
                }
            }

            null -> {}
        }
    }

    private fun trackZoomEvent(event: FtvPlayerTrackEvent.ZoomEvent) {
        // Exhaustive over ZoomAction: zooming in reports fill and zooming out reports fit.
        val actionProperty = when (event.action) {
            ZoomAction.ZOOM_IN -> VALUE_STATUS_FILL
            ZoomAction.ZOOM_OUT -> VALUE_STATUS_FIT
        }
        sendEvent(FEATURE_ZOOM, event) {
            buildSpecificProperties(FEATURE_ZOOM, event, featureStatus = actionProperty)
        }
    }

    private fun trackErrorEvent(event: FtvPlayerTrackEvent.ErrorEvent) {
        when (event.action) {
            // The retry status is the exception's code as text when both the exception and its
            // error are non-null, and an empty string otherwise.
            ErrorAction.ON_SHOW_RETRY -> {
                sendEvent(FEATURE_ERROR_RETRY, event) {
                    buildSpecificProperties(
                        FEATURE_ERROR_RETRY,
                        event,
                        featureStatus = (event.exception?.takeIf { it.error != null }?.code ?: "").toString()
                    )
                }
            }

            else -> {}
        }
    }

    private fun trackEcoModeEvent(event: FtvPlayerTrackEvent.EcoModeEvent) {
        // Displaying the layout reports the current state as active or desactive, the toggle
        // reports the change as activation or desactivation, and the Wi-Fi settings entry has no
        // status.
        when (event.evenType) {
            is EcoModeEventType.LAYOUT_DISPLAYED -> {
                val type = event.evenType as EcoModeEventType.LAYOUT_DISPLAYED
                val activation = if (type.enable) VALUE_ENABLED else VALUE_DISABLED
                sendEvent(ECO_MODE_MODAL_SHOW, event) {
                    buildSpecificProperties(
                        ECO_MODE_MODAL_SHOW,
                        event,
                        featureStatus = activation
                    )
                }
            }

            is EcoModeEventType.ENABLE_DISABLE -> {
                val type = event.evenType as EcoModeEventType.ENABLE_DISABLE
                val activation =
                    if (type.enable) VALUE_STATUS_ACTIVATION else VALUE_STATUS_DESACTIVATION
                sendEvent(ECO_MODE_ENABLED_DISABLED, event) {
                    buildSpecificProperties(
                        ECO_MODE_ENABLED_DISABLED,
                        event,
                        featureStatus = activation
                    )
                }
            }

            is EcoModeEventType.WIFI_SETTING -> {
                sendEvent(ECO_MODE_WIFI_SETTING, event) {
                    buildSpecificProperties(
                        ECO_MODE_WIFI_SETTING,
                        event
                    )
                }
            }

            else -> {}
        }
    }

    // endregion tracked events

    override fun invoke(event: FtvPlayerTrackEvent) = when (event) {
        is FtvPlayerTrackEvent.VideoInitEvent -> handleVideoInitEvent(event)
        is FtvPlayerTrackEvent.ComingNextEvent -> trackComingNextEvent(event)
        is FtvPlayerTrackEvent.SkipRecapEvent -> trackSkipRecapEvent(event)
        is FtvPlayerTrackEvent.SkipIntroEvent -> trackSkipIntroEvent(event)
        is FtvPlayerTrackEvent.ErrorEvent -> trackErrorEvent(event)
        is FtvPlayerTrackEvent.DownloadErrorEvent -> trackDownloadErrorEvent(event)
        is FtvPlayerTrackEvent.ReloadEvent -> trackReloadEvent(event)
        is FtvPlayerTrackEvent.EcoModeEvent -> trackEcoModeEvent(event)
        is FtvPlayerTrackEvent.MediaEvent -> trackMediaEvent(event)
        is FtvPlayerTrackEvent.AccessibilityEvent -> trackAccessibilityEvent(event)
        is FtvPlayerTrackEvent.ZappingEvent -> trackZappingEvent(event)
        is FtvPlayerTrackEvent.TunnelEvent -> trackTunnelEvent(event)
        is FtvPlayerTrackEvent.TvTunnelZappingEvent -> trackTvTunnelZappingEvent(event)
        is FtvPlayerTrackEvent.PreviousEvent -> trackPrevNextEvent(event, VALUE_PREV)
        is FtvPlayerTrackEvent.NextEvent -> trackPrevNextEvent(event, VALUE_NEXT)
        is FtvPlayerTrackEvent.PiPEvent -> trackPiPEvent(event)
        is FtvPlayerTrackEvent.PlayerStartEvent -> trackPlayerStartEvent(event)
        is FtvPlayerTrackEvent.ZoomEvent -> trackZoomEvent(event)
        is FtvPlayerTrackEvent.SettingsEvent -> trackSettingsEvent(event)
        is FtvPlayerTrackEvent.FullScreenEvent -> trackFullscreenEvent(event)
        is FtvPlayerTrackEvent.MidrollEvent -> trackMidrollEvent(event)
        is FtvPlayerTrackEvent.DaiEvent -> trackDaiEvent(event)
        is FtvPlayerTrackEvent.SeekEvent -> trackSeekEvent(event)
        is FtvPlayerTrackEvent.TimeshiftEvent -> trackTimeshiftEvent(event)
        is FtvPlayerTrackEvent.HighlightEvent -> trackHighlightEvent(event)
        is FtvPlayerTrackEvent.RecommendationEvent -> trackRecommendationEvent(event)
        else -> {}
    }

    // endregion trackers

    //region send
    private fun sendEvent(
        feature: String,
        ftvPlayerTrackEventContext: FtvPlayerTrackEventContext,
        eventName: String = EVENT_NAME_DEFAULT,
        buildSpecificProperties: () -> Map<String, String>
    ) {
        // Every hit passes through here. The tracking and capping check comes first, so the
        // property lambda runs only for hits that will go out.
        if (!shouldSendEvent(feature, ftvPlayerTrackEventContext)) {
            return
        }
        // Keep-alive hits carry no properties at all. For others, the general properties are added
        // after the specific ones, so on a shared key such as content_id the general value
        // replaces the specific one; removeEmptyItems then runs on the merged map.
        val properties =
            if (feature == FEATURE_KEEP_ALIVE) emptyMap() else removeEmptyItems(buildSpecificProperties() + generalProperties)
        // With pianoAnalytics null nothing is sent, but the timestamp and keep-alive below are
        // still updated.
        pianoAnalytics?.sendEvent(Event(eventName, properties), configuration)
        // Recording the time lets onPlayerResumed work out the remaining delay. Each hit pushes
        // the next keep-alive a full period away.
        lastHitTimestamp = System.currentTimeMillis()
        rescheduleKeepAlive(ftvPlayerTrackEventContext)
    }

    // send dai event
    private fun sendDaiAfterAdsEvent(event: FtvPlayerTrackEvent.DaiEvent) {
        // DAI hits put the video's daiType in the status, unslugified only if null, and add the
        // extra video properties from buildVideoAdditionalProperties.
        sendEvent(FEATURE_DAI_AFTER_ADS, event, EVENT_NAME_DAI) {
            buildSpecificProperties(
                FEATURE_DAI_AFTER_ADS,
                event,
                featureStatus = event.video?.infoOeuvre?.video?.daiType
            ) + buildVideoAdditionalProperties(event)
        }
    }

    private fun sendDaiBeforeAdsEvent(event: FtvPlayerTrackEvent.DaiEvent) {
        sendEvent(FEATURE_DAI_BEFORE_ADS, event, EVENT_NAME_DAI) {
            buildSpecificProperties(
                FEATURE_DAI_BEFORE_ADS,
                event,
                featureStatus = event.video?.infoOeuvre?.video?.daiType
            ) + buildVideoAdditionalProperties(event)
        }
    }

    // send midroll event
    private fun sendMidrollAfterAds(event: FtvPlayerTrackEvent.MidrollEvent) {
        // Midroll hits with ads add category, extra video and ad break properties in that order;
        // on a shared key the later map wins.
        sendEvent(FEATURE_MIDROLL_AFTER_ADS, event, EVENT_NAME_MIDROLL) {
            buildSpecificProperties(FEATURE_MIDROLL_AFTER_ADS, event) +
                    buildCategoriesProperties(event) +
                    buildVideoAdditionalProperties(event) +
                    buildMidrollAdsProperties(event)
        }
    }

    private fun sendMidrollBeforeAds(event: FtvPlayerTrackEvent.MidrollEvent) {
        sendEvent(FEATURE_MIDROLL_BEFORE_ADS, event, EVENT_NAME_MIDROLL) {
            buildSpecificProperties(FEATURE_MIDROLL_BEFORE_ADS, event) +
                    buildCategoriesProperties(event) +
                    buildVideoAdditionalProperties(event) +
                    buildMidrollAdsProperties(event)
        }
    }

    private fun sendMidrollWithoutAds(event: FtvPlayerTrackEvent.MidrollEvent) {
        // Without ads, the ad break properties are left out and a cause from getMidrollNoAdsCause
        // is set instead.
        sendEvent(FEATURE_MIDROLL_WITHOUT_ADS, event, EVENT_NAME_MIDROLL) {
            buildSpecificProperties(
                FEATURE_MIDROLL_WITHOUT_ADS,
                event,
                cause = getMidrollNoAdsCause(event)
            ) +
                    buildCategoriesProperties(event) +
                    buildVideoAdditionalProperties(event)
        }
    }

    // send player start event
    private fun sendStartPlayerAfterAdsEvent(event: FtvPlayerTrackEvent.PlayerStartEvent) {
        // Player start hits carry only the common and general properties, under EVENT_NAME_START.
        sendEvent(FEATURE_START_AFTER_ADS, event, EVENT_NAME_START, buildSpecificProperties = {
            buildSpecificProperties(FEATURE_START_AFTER_ADS, event)
        })
    }

    private fun sendStartPlayerBeforeAdsEvent(event: FtvPlayerTrackEvent.PlayerStartEvent) {
        sendEvent(FEATURE_START_BEFORE_ADS, event, EVENT_NAME_START, buildSpecificProperties = {
            buildSpecificProperties(FEATURE_START_BEFORE_ADS, event)
        })
    }

    private fun sendStartPlayerWithoutAdsEvent(event: FtvPlayerTrackEvent.PlayerStartEvent) {
        sendEvent(FEATURE_START_WITHOUT_ADS, event, EVENT_NAME_START, buildSpecificProperties = {
            buildSpecificProperties(FEATURE_START_WITHOUT_ADS, event)
        })
    }

    //endregion send

    // region capped
    private fun shouldSendTimeshiftingStateChangedEvent(action: TimeshiftAction.STATE_CHANGE): Boolean {
        // Each of the two states is reported once per tracker. The matching flag is set on the
        // first check, after which that state always returns false; any other state returns false
        // immediately.
        return if (action.state == TimeshiftState.BEFORE_PROGRAM && !beforeLiveProgramDeferredCapped) {
            beforeLiveProgramDeferredCapped = true
            true
        } else if (action.state == TimeshiftState.CURRENT_PROGRAM && !programLiveDeferredCapped) {
            programLiveDeferredCapped = true
            true
        } else {
            false
        }
    }
    // endregion capped
}
