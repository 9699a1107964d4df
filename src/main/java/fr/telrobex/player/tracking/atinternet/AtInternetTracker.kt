/*
 * Turns player tracking events into analytics hits and sends them through
 * AnalyticsWebService.tagEvent on the IO dispatcher. invoke picks a track method per event type,
 * and that method builds campaign, creation and format labels. User-interface hits then go through
 * sendClick or sendImpression to sendEvent, which reads the server and site from the video's
 * analytics. Player start, midroll and DAI hits go through sendPlayerStartTracking with a chapter
 * and stc data instead. Per-video capping state in sessionCappedEvents is cleared on VIDEO_SET,
 * and the keep-alive timer only runs after a START, which CANCEL and RESUME need.
 */
package fr.telrobex.player.tracking.atinternet

import android.content.Context
import android.os.Handler
import fr.telrobex.player.config.FtvDiffusionMode
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.core.init.FtvVideoTrackingData
import fr.telrobex.player.tracking.consent.FtvConsent
import fr.telrobex.player.tracking.tracker.AccessibilityAction
import fr.telrobex.player.tracking.tracker.ComingNextAction
import fr.telrobex.player.tracking.tracker.DaiAction
import fr.telrobex.player.tracking.tracker.ErrorAction
import fr.telrobex.player.tracking.tracker.FtvPlayerTrackEvent
import fr.telrobex.player.tracking.tracker.KeepAliveAction
import fr.telrobex.player.tracking.tracker.MediaEventType
import fr.telrobex.player.tracking.tracker.MidrollAction
import fr.telrobex.player.tracking.tracker.PiPAction
import fr.telrobex.player.tracking.tracker.ReloadType
import fr.telrobex.player.tracking.tracker.SeekAction
import fr.telrobex.player.tracking.tracker.SettingsAction
import fr.telrobex.player.tracking.tracker.SkipIntroAction
import fr.telrobex.player.tracking.tracker.SkipRecapAction
import fr.telrobex.player.tracking.tracker.StartPlayerAction
import fr.telrobex.player.tracking.tracker.TimeshiftAction
import fr.telrobex.player.tracking.tracker.TunnelAction
import fr.telrobex.player.tracking.tracker.VideoInitEventType
import fr.telrobex.player.tracking.tracker.ZappingAction
import fr.telrobex.player.tracking.tracker.ZoomAction
import fr.telrobex.player.ui.display.DisplayMode
import fr.telrobex.player.ui.display.FullScreenCauseBy
import fr.telrobex.player.util.AnalyticsUtil
import fr.telrobex.player.util.UserPrefsUtils
import fr.telrobex.player.webservice.model.gateway.Analytics
import fr.telrobex.player.webservice.service.analytics.AnalyticsWebService
import kotlin.coroutines.CoroutineContext
import kotlin.math.max
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Implements the function type (FtvPlayerTrackEvent, FtvVideo?) -> Unit, so the class can be
 * passed wherever a plain event callback is expected. As a CoroutineScope built on the given
 * coroutineContext, every launch here inherits that context's job, so cancelling it stops pending
 * hits. The consent state and loginRequired are fixed when the tracker is built and apply to every
 * hit it sends.
 */
internal class AtInternetTracker(
    private val context: Context,
    override val coroutineContext: CoroutineContext,
    private val ioDispatcher: CoroutineDispatcher,
    private val service: AnalyticsWebService,
    private val ftvConsentState: FtvConsent.ConsentState,
    private val loginRequired: Boolean
) : CoroutineScope, (FtvPlayerTrackEvent, FtvVideo?) -> Unit {

    /**
     * Label strings for hits: campaign ids, creations and formats, most of them wrapped in square
     * brackets. The public keys and values sit next to the private hit labels used only inside
     * this class.
     */
    companion object {
        // Keys
        const val KEY_ADS_DISABLED = "publicite_desactivee"
        const val KEY_ADS_SLOT_EMPTY = "pas_de_publicite_renvoyee"
        const val KEY_ADS_STATUS = "statut_publicite"
        const val KEY_ADS_DURATION = "break_duration"
        const val KEY_ADS_DURATION_EXPECTED = "break_duration_expected"
        const val KEY_AD_NUMBER_EXPECTED = "break_ads_number_expected"
        const val KEY_AD_NUMBER = "break_ads_number"
        const val KEY_DIFFUSION_DATE = "date_diffusion"
        const val KEY_PREROLL_CAPPING = "capping_client"
        const val KEY_AUTHENTICATION = "authentification"
        const val KEY_EVENT_CHAPITRE_1 = "video"
        const val KEY_PROGRAM_NAME = "nom_programme"
        const val KEY_ID_VIDEO_OFFRE = "id_video_offre"
        const val KEY_TITLE_VIDEO = "titre_video"
        const val KEY_TYPE_VIDEO = "type_video"
        const val KEY_SEASON = "saison"
        const val KEY_VIDEO_CATEGORY = "video_category"
        const val KEY_VIDEO_SUB_CATEGORY = "video_sub_category"
        const val KEY_VIDEO_LOGIN_STATUS = "statut_login_video"
        const val KEY_START_DEFAULT = "defaut_"
        const val KEY_START_PREF = "preference_"
        const val KEY_START_SPEED = "vitesse_demarrage"
        const val KEY_START_QUALITY = "qualite_demarrage"
        const val KEY_START_SUBTITLE = "sous_titres_demarrage"
        const val KEY_START_SUBTITLE_DEFAULT = "désactivé"
        const val KEY_START_LANG = "langue_demarrage"
        const val KEY_START_LANG_DEFAULT = "français"
        const val KEY_TUNNEL_PLACE = "place_tunnel"
        const val KEY_POSITION_VIGNETTE = "position_vignette"
        const val KEY_ZONE_PROVENANCE = "zone_provenance"
        const val KEY_PAGE_PROVENANCE = "page_provenance"

        //Values
        const val PUB = "PUB"
        const val RANGE_0_5 = "[0-5]"
        const val RANGE_5_10 = "[5-10]"
        const val RANGE_10_20 = "[10-20]"
        const val RANGE_20_30 = "[20-30]"
        const val RANGE_30_40 = "[30-40]"
        const val RANGE_40_50 = "[40-50]"
        const val RANGE_50_60 = "[50-60]"
        const val RANGE_60_70 = "[60-70]"
        const val RANGE_70_80 = "[70-80]"
        const val RANGE_80_90 = "[80-90]"
        const val RANGE_90_100 = "[90-100]"
        const val SEPARATOR = "::"
        const val VIDEO_LOGIN_REQUIRED = "login_obligatoire"
        const val VIDEO_LOGIN_NOT_REQUIRED = "login_facultatif"
        const val USER_LOGGED_IN = "logge"
        const val USER_NOT_LOGGED_IN = "non_logge"

        // Chapters
        const val CHAPTER2_LIVE = "direct"
        const val CHAPTER3_TIMESHIFT ="timeshiftable"

        //Hits - Impression
        private const val CAMPAIGN_RELOAD = "[interface_reload_6hr]"
        private const val KEEP_ALIVE = "[keepalive]"
        private const val CLOSE = "[fermeture]"
        private const val COMING_NEXT = "[coming_next]"
        private const val QUALITE = "[qualite]"
        private const val PARAMETRES = "[parametres]"
        private const val PARAMETRES_ACCESSIBILITE = "[parametres_accessibilite]"
        private const val SOUSTITRE_AUDIO = "[sous-titres_et_audio]"
        private const val SOUS_TITRE = "sous-titres"
        private const val AUDIO = "audio"
        private const val REESSAYER = "[reessayer]"
        private const val PLAYER_ZOOM = "[videogravity]"
        private const val ENTRE = "[entre]"
        private const val SORTIE = "[sortie]"
        private const val TIMESHIFTING = "[timeshifting]"
        private const val METADATA_ANTENNE = "[meta_antenne]"
        private const val AMORCE_ANTENNE = "[amorce_antenne]"
        private const val SCROLL_AMORCE_ANTENNE = "scroll_amorce_antenne"
        private const val SCROLL_METADATA_ANTENNE = "scroll_meta_antenne"

        // Valeur
        private const val QUALITE_DEPART = "valeur_depart"
        private const val QUALITE_CLIQUEE = "valeur_cliquee"

        //Hits - Clic
        private const val PASSAGE_FULLSCREEN = "[passage-fullscreen]"
        private const val CREATION_FIRST_TIMESHIFTING = "[premier_differe]"
        private const val CREATION_FIRST_TIMESHIFTING_BEFORE_PROGRAM = "[premier_differe_passe]"
        private const val RETOUR_AU_DIRECT = "[retour_au_direct]"
        private const val DEBUT_DU_DIRECT = "[debut_du_direct]"
        private const val RETOUR_AU_DIRECT_SEEK = "[retour_au_direct_seek]"
        private const val RETOUR_AU_DEBUT_SEEK = "[retour_au_debut_seek]"
        private const val ZAPETTE = "[zapette]"
        private const val ZAPETTE_V3 = "[zapette_v3]"

        //target for tracking format
        private const val MOINS_10 = "[moins_10]"
        private const val PLUS_10 = "[plus_10]"
        private const val DESACTIVE = "Désactivé"
        private const val TUNNEL_FIRST = "[tunnel_first]"
        private const val TUNNEL_OPTION = "[option_tunnel_video]"
        private const val TUNNEL_VIEW = "[interface_tunnel]"
        private const val TUNNEL_VIEW_ENABLED = "[amorce]"
        private const val TUNNEL_VIEW_EXPANDED = "[interface]"
        private const val TUNNEL_VIEW_CLICK = "[clic]"
        private const val TUNNEL_VIEW_SCROLL = "[scroll]"
        private const val NEXT = "[next]"
        private const val PREVIOUS = "[previous]"
        private const val PIP = "[pip]"
        private const val SKIP_INTRO = "[skip_intro]"
        private const val SKIP_RECAP = "[skip_previously]"
        private const val BACK = "[back]"

        //target for click features
        private const val TUNNEL = "[tunnel]"
        private const val SPEED = "[vitesse_de_lecture]"
        /**
         * The keep-alive delay in milliseconds: 20 × 60 × 1000 = 1200000. It is the default for
         * sendKeepAliveEvent and can be overridden per call.
         */
        private const val KEEP_ALIVE_TIMER_PERIOD = 1200000L // 20min
        private const val SWIPE = "[swipe]"
        private const val SEEK = "[seek]"
        private const val PINCH = "[pinch]"
        private const val GESTURE = "[gesture]"
        private const val PLAYER_ZOOM_IN = "[fill]"
        private const val PLAYER_ZOOM_OUT = "[fit]"
        private const val AUTOMATIQUE = "[automatique]"
        private const val CHANGEMENT_ORIENTATION = "[changement_orientation]"
        private const val CLIC = "[clic]"
        private const val ENABLE = "[activation]"
        private const val DISABLE = "[desactivation]"

        // Download error
        private const val DOWNLOAD_ERROR = "[erreur_download_2_go]"
    }

    /**
     * Time the next keep-alive hit is due. RESUME subtracts System.currentTimeMillis() from it, so
     * it is read as a wall-clock millisecond timestamp. It is refreshed on START and after each
     * keep-alive run.
     */
    private var nextHitTime = 0L

    /**
     * Only assigned by a keep-alive START. CANCEL and RESUME check isInitialized, so they do
     * nothing until a START has happened.
     */
    private lateinit var keepAliveRunnable: Runnable
    /**
     * The no-argument Handler binds to the Looper of the thread that first reads this property.
     * Keep-alive runnables therefore run on that thread, and that thread must have a Looper.
     */
    private val keepAliveHandler: Handler by lazy { Handler() }

    /**
     * Keys of events that may be sent only once per video. Tunnel and timeshift hits are checked
     * against this set, and invoke clears it when a VIDEO_SET init event arrives.
     */
    private val sessionCappedEvents = mutableSetOf<String>()

    internal fun getPlayerStartOptionalParams(p: String,
                                              analytics: Analytics,
                                              trackingData: FtvVideoTrackingData?,
                                              optionalStcData:List<String> = emptyList()): Map<String, String> {
        // With consent DISABLED the player-start hit carries no optional parameters at all. Any
        // other consent state gets the full map, with the chapter as "p" and the stc data built
        // from the analytics, the tracking data and any extra stc entries.
        return when (ftvConsentState) {
            FtvConsent.ConsentState.DISABLED -> emptyMap()
            else -> {
                mapOf(
                        "p" to p,
                        "stc" to AtInternetHelper.stcData(analytics, trackingData,optionalStcData),
                        "click" to "A",
                        "s2" to "27",
                        "s2click" to "",
                        "pclick" to ""
                )
            }
        }
    }

    /**
     * Common sink for every click and impression hit; clickEvent separates the two. The actual
     * parameters are built by AtInternetHelper.getOptionalParameters from the consent state, the
     * labels, the position and the analytics.
     */
    private fun sendEvent(clickEvent: Boolean,
                          video: FtvVideo?,
                          campaignId: String,
                          creation: String? = null,
                          videoPosition: Int? = null,
                          format: String? = null) {
        // No hit is sent if the video, its infoOeuvre or its analytics are null, if tracking is
        // disabled or if no server is set. Callers may therefore pass a null video freely.
        video?.infoOeuvre?.analytics?.takeIf { it.isTrackingEnabled && it.server != null }?.let {

            // The web call runs fire-and-forget on ioDispatcher inside this scope. Its result and
            // any failure are not seen by the caller.
            launch(ioDispatcher) {
                // The !! on server holds because takeIf above already required a non-null server.
                service.tagEvent(
                        it.server!!,
                        AtInternetHelper.getIdSite(it.idSite),
                        UserPrefsUtils.getAndroidId(context, ftvConsentState),
                        AtInternetHelper.getVisitorMode(ftvConsentState),
                        AtInternetHelper.getVisitorConsent(ftvConsentState),
                        AtInternetHelper.getOptionalParameters(ftvConsentState, clickEvent, campaignId, creation, video, videoPosition, format, it)
                )
            }
        }
    }

    /**
     * Unlike sendEvent, this takes the Analytics object directly, because player start, midroll
     * and DAI events pass video?.infoOeuvre?.analytics. The page label is turned into a chapter
     * with the analytics variant before the parameters are built.
     */
    private fun sendPlayerStartTracking(
        page: String,
        analytics: Analytics?,
        videoTrackingData: FtvVideoTrackingData?,
        optionalStcData:List<String> = emptyList()
    ) {
        if (analytics != null && analytics.isTrackingEnabled && analytics.server != null) {

            val chapter = AtInternetHelper.buildChapter(analytics.variant, page)

            launch(ioDispatcher) {
                service.tagEvent(
                        analytics.server,
                        AtInternetHelper.getIdSite(analytics.idSite),
                        UserPrefsUtils.getAndroidId(context, ftvConsentState),
                        AtInternetHelper.getVisitorMode(ftvConsentState),
                        AtInternetHelper.getVisitorConsent(ftvConsentState),
                        getPlayerStartOptionalParams(chapter, analytics, videoTrackingData, optionalStcData)
                )
            }
        }
    }

    /**
     * TunnelAction.ENABLED and SCROLL are capped to one hit per video. EXPANDED, CLICK and
     * AUTO_NEXT_CLICK are sent on every occurrence. Every hit uses the event's position as the
     * video position.
     */
    private fun sendTunnelEvent(currentEvent: FtvPlayerTrackEvent.TunnelEvent, video: FtvVideo?) {
        when (val action = currentEvent.action) {
            TunnelAction.ENABLED -> {
                if (shouldSendCapped("TUNNEL_VIEW_ENABLED")) {
                    sendImpression(video, TUNNEL_VIEW, TUNNEL_VIEW_ENABLED, currentEvent.position)
                }
            }
            TunnelAction.SCROLL -> {
                if (shouldSendCapped("TUNNEL_VIEW_SCROLL")) {
                    sendClick(video, TUNNEL_VIEW, TUNNEL_VIEW_SCROLL, currentEvent.position, CLIC)
                }
            }

            is TunnelAction.EXPANDED -> {
                // Tells an expansion from a tap (CLIC) apart from one by gesture (SWIPE).
                val format = if (action.fromUserClick) CLIC else SWIPE
                sendImpression(video, TUNNEL_VIEW, TUNNEL_VIEW_EXPANDED, currentEvent.position, format)
            }
            TunnelAction.CLICK ->  {
                sendClick(video, TUNNEL_VIEW, TUNNEL_VIEW_CLICK, currentEvent.position, CLIC)
            }

            is TunnelAction.AUTO_NEXT_CLICK -> {
                // The auto-next toggle reports its new state as the creation: ENABLE when turned
                // on, DISABLE when turned off.
                val creation = if (action.enabled) ENABLE else DISABLE
                sendClick(video, TUNNEL_OPTION, creation, currentEvent.position, CLIC)
            }
        }
    }

    /**
     * Pinch-zoom clicks: the zoom direction becomes the creation, fill for ZOOM_IN and fit for
     * ZOOM_OUT, and the format is always PINCH.
     */
    private fun sendZoomEvent(action: ZoomAction, video: FtvVideo?) {
        val origin = when (action) {
            ZoomAction.ZOOM_IN -> PLAYER_ZOOM_IN
            ZoomAction.ZOOM_OUT -> PLAYER_ZOOM_OUT
        }
        sendClick(video, PLAYER_ZOOM, origin, format = PINCH)
    }

    /** Return true if the event isn't in session capped set, and returns false otherwise */
    private fun shouldSendCapped(event: String): Boolean {
        // This is a test-and-set: the first call for a key records it and allows the hit. Later
        // calls for the same key refuse until sessionCappedEvents is cleared.
        if (!sessionCappedEvents.contains(event)) {
            sessionCappedEvents.add(event)
            return true
        } else {
            return false
        }
    }

    private fun trackNextPreviousEvent(video: FtvVideo?, position: Int, next: Boolean) {
        // Videos in TUNNEL_FIRST diffusion mode report TUNNEL_FIRST. Any other mode, or a null
        // video, reports TUNNEL.
        val tunnelLabel = when (video?.diffusionMode) {
            FtvDiffusionMode.TUNNEL_FIRST -> TUNNEL_FIRST
            else -> TUNNEL
        }

        // The direction is the campaign (NEXT or PREVIOUS), and the tunnel label is the creation.
        sendClick(video, if (next) NEXT else PREVIOUS, tunnelLabel, position, CLIC)
    }

    private fun trackPiPEvent(video: FtvVideo?, currentEvent: FtvPlayerTrackEvent.PiPEvent) {
        // Every PiP hit is a click on the PIP campaign. Only START carries a format, the tracking
        // text of the origin that opened PiP.
        when (val action = currentEvent.action) {
            is PiPAction.START -> {
                sendClick(video = video, campaignId = PIP, creation = ENABLE, format = action.origin.trackingText)
            }
            is PiPAction.CLOSE_APP -> sendClick(video = video, campaignId = PIP, creation = CLOSE)
            is PiPAction.STOP -> sendClick(video = video, campaignId = PIP, creation = DISABLE)
        }
    }

    private fun trackSkipIntroEvent(video: FtvVideo?, currentEvent: FtvPlayerTrackEvent.SkipIntroEvent) {
        // SHOW is an impression and CLICK a click, both at the current playback position. Any
        // other action sends nothing.
        when (currentEvent.action) {
            SkipIntroAction.CLICK -> sendClick(video = video, campaignId = SKIP_INTRO, creation = CLIC, videoPosition = currentEvent.currentPosition, format = CLIC)
            SkipIntroAction.SHOW -> sendImpression(video = video, campaignId = SKIP_INTRO, videoPosition = currentEvent.currentPosition)
            else -> {}
        }
    }

    private fun trackSkipRecapEvent(video: FtvVideo?, currentEvent: FtvPlayerTrackEvent.SkipRecapEvent) {
        // Same shape as the skip-intro handling, under the SKIP_RECAP campaign.
        when (currentEvent.action) {
            SkipRecapAction.CLICK -> sendClick(video = video, campaignId = SKIP_RECAP, creation = CLIC, videoPosition = currentEvent.currentPosition, format = CLIC)
            SkipRecapAction.SHOW -> sendImpression(video = video, campaignId = SKIP_RECAP, videoPosition = currentEvent.currentPosition)
            else -> {}
        }
    }

    /**
     * Routes each event type to its handler. An error event without a position is reported at -1,
     * and one without an exception code reports code 0.
     */
    override fun invoke(currentEvent: FtvPlayerTrackEvent, video: FtvVideo?) {
        when (currentEvent) {
            is FtvPlayerTrackEvent.PlayerStartEvent -> this.trackStartPlayer(video?.infoOeuvre?.analytics, video?.trackingData, currentEvent.startPlayerAction)
            is FtvPlayerTrackEvent.SeekEvent -> this.trackSeekEvent(video, currentEvent.seekPosition, currentEvent.action)
            is FtvPlayerTrackEvent.AccessibilityEvent -> this.trackAccessibilityEvent(video, currentEvent.currentPositionSec, currentEvent.action, currentEvent.value)
            is FtvPlayerTrackEvent.ZappingEvent -> this.trackZappingEvent(video, currentEvent)
            is FtvPlayerTrackEvent.FullScreenEvent -> this.trackFullScreenEvent(video, currentEvent)
            is FtvPlayerTrackEvent.ErrorEvent -> this.trackRetryEvent(video, currentEvent.currentPosition ?: -1, currentEvent.action, currentEvent.exception?.code ?: 0)
            is FtvPlayerTrackEvent.ReloadEvent -> this.trackReloadEvent(video, currentEvent.eventType)
            is FtvPlayerTrackEvent.ComingNextEvent -> this.trackComingNextEvent(video, currentEvent.currentPosition, currentEvent.action)
            is FtvPlayerTrackEvent.KeepAliveEvent -> this.sendKeepAliveEvent(video, currentEvent.action)
            is FtvPlayerTrackEvent.MidrollEvent -> this.trackMidrollStarted(video?.infoOeuvre?.analytics, video?.trackingData, currentEvent.action)
            is FtvPlayerTrackEvent.DaiEvent -> this.trackDai(video?.infoOeuvre?.analytics, video?.trackingData, currentEvent.action)
            is FtvPlayerTrackEvent.SettingsEvent -> this.trackSettings(video, currentEvent)
            is FtvPlayerTrackEvent.TimeshiftEvent -> this.trackTimeshift(video, currentEvent)
            is FtvPlayerTrackEvent.NextEvent -> this.trackNextEvent(video, currentEvent.currentPositionSec)
            is FtvPlayerTrackEvent.PreviousEvent -> this.trackPreviousEvent(video, currentEvent.currentPositionSec)
            is FtvPlayerTrackEvent.PiPEvent -> this.trackPiPEvent(video, currentEvent)
            is FtvPlayerTrackEvent.SkipIntroEvent -> this.trackSkipIntroEvent(video, currentEvent)
            is FtvPlayerTrackEvent.SkipRecapEvent -> this.trackSkipRecapEvent(video, currentEvent)
            is FtvPlayerTrackEvent.VideoInitEvent -> {
                // A new video being set resets all once-per-video capping, so capped tunnel and
                // timeshift hits can fire again.
                if (currentEvent.eventType == VideoInitEventType.VIDEO_SET) sessionCappedEvents.clear()
            }
            is FtvPlayerTrackEvent.TunnelEvent -> this.sendTunnelEvent(currentEvent, video)
            is FtvPlayerTrackEvent.ZoomEvent -> this.sendZoomEvent(currentEvent.action, video)
            is FtvPlayerTrackEvent.MediaEvent -> if (currentEvent.action == MediaEventType.BACK_ARROW_PRESSED) {
                trackBackArrowPressedEvent(video)
            }
        }
    }

    /**
     * START schedules a runnable that sends a keep-alive hit, stores the next due time and
     * re-posts itself every keepAliveTimerPeriod. The runnable keeps the video passed with START.
     * CANCEL removes every callback and message from the handler. RESUME re-posts the existing
     * runnable for the time left until nextHitTime.
     */
    fun sendKeepAliveEvent(
        video: FtvVideo?,
        action: KeepAliveAction,
        keepAliveTimerPeriod: Long = KEEP_ALIVE_TIMER_PERIOD) {

        when (action) {
            KeepAliveAction.START -> {
                keepAliveRunnable = object : Runnable {
                    override fun run() {
                        sendHitKeepAlive(video)
                        nextHitTime = AtInternetHelper.nextHitTime(keepAliveTimerPeriod)
                        // Re-posting from inside run() is what makes the hit repeat; without it
                        // only one keep-alive would be sent.
                        keepAliveHandler.postDelayed(this, keepAliveTimerPeriod)
                    }
                }
                nextHitTime = AtInternetHelper.nextHitTime(keepAliveTimerPeriod)
                keepAliveHandler.postDelayed(keepAliveRunnable, keepAliveTimerPeriod)
            }

            KeepAliveAction.CANCEL -> if (::keepAliveRunnable.isInitialized) {
                // A null token makes removeCallbacksAndMessages drop every pending callback and
                // message on this handler, not just keepAliveRunnable.
                keepAliveHandler.removeCallbacksAndMessages(null)
            }


            KeepAliveAction.RESUME -> if (::keepAliveRunnable.isInitialized) {
                // The delay is what is left of the current period, floored at zero. With
                // nextHitTime 300000 ms ahead, the hit fires in 300000 ms. If nextHitTime has
                // already passed, max gives 0 and the hit runs at once.
                keepAliveHandler.postDelayed(keepAliveRunnable, max(nextHitTime - System.currentTimeMillis(), 0L))
            }
            else -> { /* Not handled */}
        }
    }

    /**
     * Always sent as a click. Subtitle and audio choices put the slugified language into the
     * creation, or DESACTIVE when the language is null, for example "[sous-titres_Désactivé]" or
     * "[audio_Désactivé]". SETTINGS and SHOW send no creation. SETTINGS uses the accessibility
     * settings page with a CLIC format, and every other action uses the subtitles-and-audio page.
     */
    fun trackAccessibilityEvent(video: FtvVideo?, position: Int, action: AccessibilityAction, language: String? = null) {

        val creation = when (action) {
            AccessibilityAction.SUBTITLE -> {
                val slugifiedLang = language?.let { AnalyticsUtil.slugify(it) } ?: DESACTIVE
                "[$SOUS_TITRE" + "_$slugifiedLang" + "]"
            }
            AccessibilityAction.AUDIO -> {
                val slugifiedLang = language?.let { AnalyticsUtil.slugify(it) } ?: DESACTIVE
                "[${AUDIO}_$slugifiedLang" + "]"
            }
            AccessibilityAction.SETTINGS,
            AccessibilityAction.SHOW -> null
        }

        val page = when (action) {
            AccessibilityAction.SETTINGS -> PARAMETRES_ACCESSIBILITE
            else -> SOUSTITRE_AUDIO
        }

        val format = when (action) {
            AccessibilityAction.SETTINGS -> CLIC
            else -> null
        }

        sendClick(video, page, creation, position, format)
    }

    fun trackComingNextEvent(video:FtvVideo?, position:Int, comingNextAction: ComingNextAction) {
        when (comingNextAction) {
            // SHOW counts the coming-next panel as an impression at the current position, and CLIC
            // records a click on it.
            ComingNextAction.SHOW -> {
                sendImpression(video, COMING_NEXT, videoPosition = position)
            }
            ComingNextAction.CLIC -> {
                sendClick(video, COMING_NEXT, CLIC, position)
            }
        }
    }

    fun trackFullScreenEvent(video: FtvVideo?, currentEvent: FtvPlayerTrackEvent.FullScreenEvent) {

        // Events flagged as the first impression are only reported when they enter fullscreen. A
        // first impression in any other display mode is dropped.
        if (currentEvent.onFirstImpression && currentEvent.displayMode != DisplayMode.Fullscreen) {
            return
        }

        // Entering fullscreen reports ENTRE, and any other display mode reports SORTIE. The cause
        // of the change becomes the format.
        val creation = if (currentEvent.displayMode == DisplayMode.Fullscreen) ENTRE else SORTIE

        val format = when (currentEvent.fullScreenCauseBy) {
            FullScreenCauseBy.FULLSCREEN_ONLY -> AUTOMATIQUE
            FullScreenCauseBy.CLICK -> CLIC
            FullScreenCauseBy.ORIENTATION -> CHANGEMENT_ORIENTATION
            FullScreenCauseBy.BACK -> BACK
        }

        sendClick(video, PASSAGE_FULLSCREEN, creation, currentEvent.currentPosition, format)
    }

    fun trackMidrollStarted(analytics: Analytics?, videoTrackingData: FtvVideoTrackingData?, midrollAction: MidrollAction) {
        // Capping notifications produce no hit. Every other midroll action goes out as a
        // player-start style hit, with midroll stc data and a page taken from the action.
        if (midrollAction == MidrollAction.ON_CAPPING) return
        val optionsParameters = AtInternetHelper.buildMidrollStcData(midrollAction)
        sendPlayerStartTracking(AtInternetHelper.getEventPage(midrollAction), analytics, videoTrackingData, optionsParameters)
    }

    fun trackReloadEvent(video: FtvVideo?, eventType: ReloadType) {
        when (eventType) {
            // A reload click passes no position; the reload prompt being shown is sent as a plain
            // impression.
            ReloadType.CLIC -> sendClick(video, CAMPAIGN_RELOAD, CLIC, null, CLIC)
            ReloadType.SHOW -> sendImpression(video, CAMPAIGN_RELOAD)
        }
    }

    fun trackRetryEvent(video: FtvVideo?, position: Int, action: ErrorAction, errorCode: Int) {
        // Only a retry click is tracked. The creation is the error code in brackets, for example
        // code 404 gives "[404]", and an error with no exception gives "[0]".
        if (action == ErrorAction.CLIC) {
            sendClick(video, REESSAYER, "[$errorCode]", position)
        }
    }

    fun trackSeekEvent(video: FtvVideo?, position: Int, action: SeekAction) {
        // Ten-second jumps report MOINS_10 or PLUS_10, and a finished seek reports SEEK.
        // ON_START_SEEK returns here, so the start of a seek sends nothing.
        val creation = when (action) {
            SeekAction.CLICK_BACKWARD,
            SeekAction.CLICK_BACKWARD_FROM_GESTURE -> MOINS_10
            SeekAction.CLICK_FORWARD,
            SeekAction.CLICK_FORWARD_FROM_GESTURE -> PLUS_10
            SeekAction.ON_END_SEEK -> SEEK
            SeekAction.ON_START_SEEK -> return
        }
        // The gesture-triggered variants add the GESTURE format, while plain button presses send
        // no format.
        val format = when (action) {
            SeekAction.CLICK_BACKWARD_FROM_GESTURE,
            SeekAction.CLICK_FORWARD_FROM_GESTURE -> GESTURE
            else -> null
        }
        sendClick(video, SEEK, creation, position, format)
    }

    fun trackSettings(video: FtvVideo?, currentEvent: FtvPlayerTrackEvent.SettingsEvent) {

        // Builds the creation from the setting values. For example, CLIC_QUALITY with a current
        // value of 720 and a selected value of 1080 gives
        // "[valeur_depart-720|valeur_cliquee-1080]". Other actions with no listed case send no
        // creation.
        val creation = when (currentEvent.action) {
            SettingsAction.SHOW_QUALITY -> "[" + currentEvent.currentValue + "]"
            SettingsAction.CLIC_QUALITY -> "[" + QUALITE_DEPART + "-" + currentEvent.currentValue + "|" + QUALITE_CLIQUEE + "-" + currentEvent.selectedValue + "]"
            SettingsAction.CLIC_SPEED -> "[" + currentEvent.selectedValue + "]"
            else -> null
        }

        // Both speed actions use the speed campaign and SHOW uses the settings campaign. Every
        // other action falls back to the quality campaign.
        val campaignId = when (currentEvent.action) {
            SettingsAction.CLIC_SPEED,
            SettingsAction.SHOW_SPEED -> SPEED
            SettingsAction.SHOW -> PARAMETRES
            else -> QUALITE
        }

        // Only the two CLIC_ actions are sent as clicks; everything else, including the SHOW_
        // actions, counts as an impression.
        val shouldSendImpression = currentEvent.action !in listOf(SettingsAction.CLIC_QUALITY, SettingsAction.CLIC_SPEED)

        if (shouldSendImpression) {
            sendImpression(video, campaignId, creation, currentEvent.currentPosition)
        } else {
            sendClick(video, campaignId, creation, currentEvent.currentPosition)
        }

    }

    fun trackStartPlayer(analytics: Analytics?,
                         videoTrackingData: FtvVideoTrackingData?,
                         startPlayerAction: StartPlayerAction) {
        // The stc data is the concatenation of the preroll, settings and login lists, in that
        // order, and is appended to the base stc data for the player-start hit.
        val optionsParameters = AtInternetHelper.buildPrerollStcData(startPlayerAction) +
                AtInternetHelper.buildSettingsStcData(context, startPlayerAction, loginRequired) +
                AtInternetHelper.buildLoginStcData(loginRequired)

        val page = AtInternetHelper.getEventPage(startPlayerAction)
        sendPlayerStartTracking(page, analytics, videoTrackingData, optionsParameters)
    }

    fun trackTimeshift(video: FtvVideo?, timeshiftEvent: FtvPlayerTrackEvent.TimeshiftEvent) {

        // The two first-timeshift actions and SEEK_PROGRAM_START are capped once per video. The
        // cap key is the action's class simple name.
        if (timeshiftEvent.action in listOf(TimeshiftAction.SEEK_PROGRAM_START, TimeshiftAction.TIMESHIFT_BEFORE_PROGRAM, TimeshiftAction.CURRENT_PROGRAM)) {
            if (!shouldSendCapped(timeshiftEvent.action.javaClass.simpleName)) return
        }

        // Each listed action maps to a fixed creation. SEEK instead reports the percentage bracket
        // computed by AtInternetHelper.getPercentBracket. Any other action returns, so nothing is
        // sent.
        val creation = when (timeshiftEvent.action){
            is TimeshiftAction.CLICK_BEGINNING -> DEBUT_DU_DIRECT
            is TimeshiftAction.CLICK_LIVE -> RETOUR_AU_DIRECT
            is TimeshiftAction.SEEK_LIVE -> RETOUR_AU_DIRECT_SEEK
            is TimeshiftAction.SEEK_PROGRAM_START -> RETOUR_AU_DEBUT_SEEK
            is TimeshiftAction.CURRENT_PROGRAM -> CREATION_FIRST_TIMESHIFTING
            is TimeshiftAction.TIMESHIFT_BEFORE_PROGRAM -> CREATION_FIRST_TIMESHIFTING_BEFORE_PROGRAM
            is TimeshiftAction.SEEK -> "[" + AtInternetHelper.getPercentBracket(timeshiftEvent.action.seekPercent) + "]"
            else -> return
        }

        // The flag name is inverted from its effect: when it is true a click is sent. The two
        // first-timeshift actions, CURRENT_PROGRAM and TIMESHIFT_BEFORE_PROGRAM, go out as
        // impressions. Every timeshift hit carries the CLIC format.
        val shouldSendImpression = timeshiftEvent.action !in listOf(TimeshiftAction.CURRENT_PROGRAM, TimeshiftAction.TIMESHIFT_BEFORE_PROGRAM)

        if (shouldSendImpression) {
            sendClick(video, TIMESHIFTING, creation, format = CLIC)
        } else {
            sendImpression(video, TIMESHIFTING, creation, format = CLIC)
        }
    }

    fun trackZappingEvent(video: FtvVideo?, currentEvent: FtvPlayerTrackEvent.ZappingEvent){
        // Scroll actions report the scroll percentage range in the creation, for example
        // "[scroll_amorce_antenne|<range>]". SET_FOR_TV without a row title falls back to CLIC as
        // its creation.
        val creation = when (currentEvent.action) {
            ZappingAction.SHOW_FOR_TV -> "["+ AnalyticsUtil.slugify(currentEvent.tvRowTitle) + "]"
            ZappingAction.SET_FOR_TV -> currentEvent.tvRowTitle?.let { "["+ AnalyticsUtil.slugify(it) + "]" } ?: CLIC
            ZappingAction.SHOW_AMORCE,
            ZappingAction.CLIC_AMORCE -> AMORCE_ANTENNE
            ZappingAction.CLIC_SHOW_METADATA,
            ZappingAction.SWIPE_SHOW_METADATA,
            ZappingAction.CLIC_METADATA -> METADATA_ANTENNE
            ZappingAction.SCROLL_AMORCE -> "[$SCROLL_AMORCE_ANTENNE|" + AtInternetHelper.getScrollPercentRange(currentEvent.scrollPercentage) + "]"
            ZappingAction.SCROLL_METADATA -> "[$SCROLL_METADATA_ANTENNE|" + AtInternetHelper.getScrollPercentRange(currentEvent.scrollPercentage) + "]"
        }

        val format = when (currentEvent.action) {
            ZappingAction.CLIC_AMORCE,
            ZappingAction.CLIC_SHOW_METADATA,
            ZappingAction.CLIC_METADATA -> CLIC
            ZappingAction.SWIPE_SHOW_METADATA -> SWIPE
            // When SET_FOR_TV has no row title, CLIC is already the creation, so no format is
            // sent. With a title, the format is CLIC.
            ZappingAction.SET_FOR_TV -> if (currentEvent.tvRowTitle == null) null else CLIC
            else -> null
        }

        // The live/replay choice only matters for SHOW_FOR_TV and SET_FOR_TV. Every other zapping
        // action is sent under ZAPETTE_V3.
        val campaignId = if (video?.isLive == true) ZAPETTE else TUNNEL_VIEW

        when (currentEvent.action) {
            ZappingAction.SHOW_FOR_TV -> sendImpression(video, campaignId, creation)
            ZappingAction.SET_FOR_TV -> sendClick(video, campaignId, creation, format = format)
            ZappingAction.SHOW_AMORCE,
            ZappingAction.CLIC_SHOW_METADATA,
            ZappingAction.SWIPE_SHOW_METADATA -> sendImpression(video, ZAPETTE_V3, creation, format = format)
            ZappingAction.CLIC_AMORCE,
            ZappingAction.CLIC_METADATA,
            ZappingAction.SCROLL_AMORCE,
            ZappingAction.SCROLL_METADATA -> sendClick(video, ZAPETTE_V3, creation, format = format)
        }
    }

    private fun trackBackArrowPressedEvent(video: FtvVideo?) {
        // The back-arrow press is a click under the BACK campaign, with CLIC as both creation and
        // format.
        sendClick(video = video, campaignId = BACK, creation = CLIC, format = CLIC)
    }

    // Basic
    internal fun sendImpression(video: FtvVideo?,
                                campaignId:String,
                                creation:String? = null,
                                videoPosition:Int? = null,
                                format:String? = null) {
        // An impression is sendEvent with clickEvent false; it has the same null and consent
        // handling as a click.
        sendEvent(false, video, campaignId, creation, videoPosition, format)
    }

    internal fun sendClick(video: FtvVideo?,
                           campaignId:String,
                           creation:String? = null,
                           videoPosition:Int? = null,
                           format:String? = null) {
        // A click is sendEvent with clickEvent true; the labels are passed on unchanged.
        sendEvent(true, video, campaignId, creation, videoPosition, format)
    }

    private fun sendHitKeepAlive(video: FtvVideo?){
        // The recurring hit sent by the keep-alive runnable, as an impression under the KEEP_ALIVE
        // campaign.
        sendImpression(video, KEEP_ALIVE, "")
    }

    // Download errors
    fun sendDownloadErrorsHit(video: FtvVideo?, errorCode: Int?, errorMessage: String?) {
        // The error code goes into the creation and the message into the format. Kotlin templates
        // render a null code or message as "null", for example "[null]".
        sendImpression(video, DOWNLOAD_ERROR, "[$errorCode]", format = "[$errorMessage]")
    }

    fun trackDai(analytics: Analytics?, videoTrackingData: FtvVideoTrackingData?, action: DaiAction) {
        // DAI hits use the player-start path with a page derived from the action and no extra stc
        // data.
        sendPlayerStartTracking(AtInternetHelper.getEventPage(action), analytics, videoTrackingData)
    }

    fun trackNextEvent(video: FtvVideo?, position: Int) {
        // Thin wrappers that fix the direction flag for trackNextPreviousEvent.
        trackNextPreviousEvent(video, position, next = true);
    }
    fun trackPreviousEvent(video: FtvVideo?, position: Int) {
        trackNextPreviousEvent(video, position, next = false);
    }

}
