/*
 * Sends tracking events to Piano Analytics, deciding for each event whether to track it and which
 * custom properties it carries. The entry point is send: it stores the tracking context, then
 * routes interactions through deduplication and screens through page-change detection.
 * Notification and audio events go to their own senders. The fields currentPage, screenPending,
 * orientation and seenSliders persist between calls and decide what is sent. Each tracked screen
 * resets them and moves the previous page into PagePropertiesHolder as the origin page. Consent is
 * applied once, at construction.
 */
package tracking.piano

import android.util.Log
import app.tracking.ScreenEventBuilder
import app.tracking.audio.PlayerEventMapper
import app.tracking6.ConsentLevel
import app.tracking.interaction.TrackingEventFactory
import app.tracking.notification.NotificationEventTracker
import app.tracking.pageName
import app.tracking.pageState
import app.tracking.pageType
import fr.telrobex.kids.tracker.api.model.tracking.TrackingContext
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent.Screen
import fr.telrobex.kids.tracker.api.model.tracking.TrackingOrientation
import fr.telrobex.kids.tracker.api.model.tracking.event.AudioPlayerEvent
import fr.telrobex.kids.tracker.api.model.tracking.event.NotificationEvent
import fr.telrobex.kids.tracker.api.model.tracking.interaction.Interaction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.SliderInteraction
import io.piano.analytics.BuiltModel
import io.piano.analytics.Configuration
import io.piano.analytics.Event
import io.piano.analytics.Model
import io.piano.analytics.PianoAnalytics
import tracker.EventSender
import tracker.slugify
import tracking.config.Environment
import tracking.config.PageProperties
import tracking.config.PagePropertiesHolder
import tracking.config.TrackerConfiguration
import tracking.config.TrackerTarget
import tracking.event.EventPayload

class PianoTracker2(
    private val tracker: PianoAnalytics,
    private val config: TrackerConfiguration,
    private val consentMode: ConsentLevel,
    private val pianoContext: PianoContext
) : EventSender {

    /**
     * This is assigned at the start of every send call, and buildProperties reads it, so send must
     * run before any properties are built.
     */
    private lateinit var trackingContext: TrackingContext

    companion object {
        /**
         * These property names are passed to privacyIncludeProperties in the no-consent and
         * opt-out modes.
         */
        private val trackedKeys = arrayOf(
            "page", "page_type", "origin_page", "origin_page_type",
            "visitor_category", "visitor_age", "accessibility",
            "screen_orientation", "dark_mode", "social_media",
            "page_state", "content_type", "content_title",
            "content_status", "content_format", "content_diffusion_date",
            "content_id", "video_factory_id", "program", "zone",
            "position", "season", "toggle_status", "toggle_state",
            "toggle_name", "feature", "new", "ise_keyword",
            "click", "model", "app_version", "cmp_analytics",
            "cmp_custom_content", "src_campaign", "src_identifier",
            "src_medium", "src_platform", "src_variant", "player_zone"
        )

        private fun logVisitorId(visitor: Model) {
            Log.d("PianoTracker visitorId", visitor.visitorId)
        }
    }

    /**
     * This holds the properties of the last tracked screen and stays null until the first screen
     * is tracked.
     */
    private var currentPage: PageProperties? = null
    private lateinit var contextProperties: Map<String, Any>
    /**
     * The request is built during construction, and siteIdFor throws for an unlisted target and
     * environment pair, so construction fails in that case.
     */
    private val request: Configuration = createRequest(config)
    /**
     * This is true after a tracked screen and false after any screen event that is not tracked;
     * while it is true, repeatable interactions are still dispatched.
     */
    private var screenPending: Boolean = true
    /**
     * This starts from the context, so the first interaction is not taken for a rotation.
     */
    private var orientation: TrackingOrientation = pianoContext.orientation
    /**
     * This lists the slider-seen interactions dispatched since the last tracked screen, matched by
     * equality.
     */
    private val seenSliders = mutableListOf<SliderInteraction.SliderSeenInteraction>()

    init {
        // Holding the tracker lock keeps the consent setup and visitor lookup from interleaving
        // with send, which takes the same lock.
        synchronized(tracker) {
            applyConsent(consentMode)
            tracker.getModel { visitor -> logVisitorId(visitor) }
        }
    }

    /**
     * The stored context is overridden with this target's site id, the tracked current page and
     * the shared origin page before encoding.
     */
    private fun buildProperties(event: TrackingEvent): Map<String, Any> =
        createProperties(
            trackingEvent = event,
            pianoContext = pianoContext,
            trackingContext = trackingContext.copy(
                siteId = siteIdFor(config.target, config.environment),
                currentPage = currentPage,
                originPage = PagePropertiesHolder.pageProperties
            ),
            target = config.target
        ).toEncodedMap()

    private fun createRequest(config: TrackerConfiguration) = Configuration.Builder()
        .withCollectDomain("logs1238.xiti.com")
        .withSite(siteIdFor(config.target, config.environment))
        .withOfflineStorageMode(Configuration.OfflineStorageMode.REQUIRED)
        .build()

    /**
     * Only the four listed target and environment pairs have a site id; any other pair throws
     * IllegalStateException.
     */
    private fun siteIdFor(target: TrackerTarget, environment: Environment): Int =
        when (target to environment) {
            TrackerTarget.Mobile to Environment.Production -> 633147
            TrackerTarget.Mobile to Environment.PreProduction -> 633148
            TrackerTarget.Tv to Environment.Production -> 633149
            TrackerTarget.Tv to Environment.PreProduction -> 633150
            else -> throw IllegalStateException("target=$target environment=$environment")
        }

    private infix fun PageProperties?.isPageNameChanged(event: Screen) =
        this?.page.orEmpty().slugify() != event.pageName.slugify()

    /**
     * Age ranges are compared rather than raw ages: going from 5 to 6 keeps "5_a_6_ans" and is not
     * a change, while going from 6 to 7 is.
     */
    private infix fun PageProperties?.isCategoryChanged(trackingContext: TrackingContext) =
        this?.visitorAge?.toAgeRange() != trackingContext.category.age()?.toAgeRange()

    /**
     * The live orientation is read and stored when it differs, and the result reports whether it
     * did, so a rotation counts only once.
     */
    private fun isOrientationChanged(): Boolean {
        val state = pianoContext.orientation
        if (orientation == state) return false
        orientation = state
        return true
    }

    /**
     * A difference in page name, age range, page state or video-group tab counts as a new page,
     * and the checks stop at the first one that is true.
     */
    private fun hasPageChanged(event: Screen): Boolean {
        return currentPage isPageNameChanged event ||
                currentPage isCategoryChanged trackingContext ||
                currentPage isPageTypeChanged event ||
                currentPage isTabChanged event
    }

    private infix fun PageProperties?.isPageTypeChanged(event: Screen) =
        this?.pageState != event.pageState

    private infix fun PageProperties?.isTabChanged(event: Screen) =
        event is Screen.VideoGroupScreen && this?.tabName != tabNameOf(event)

    /**
     * These screens are never sent as screen events, even when the page changed.
     */
    private fun shouldTrackScreen(event: Screen): Boolean = when (event) {
        is Screen.DownloadsEditableScreen,
        is Screen.ProgramDownloadsEditableScreen,
        is Screen.LegalInformationScreen,
        is Screen.VideoGroupInformationScreen,
        is Screen.VideoGroupMiveZoScreen,
        is Screen.AudioPlayerExpanded,
        is Screen.FloatingButtonScreen -> false
        is Screen.HomeScreen -> false
        else -> true
    }

    private fun handleInteraction(interaction: Interaction) {
        // An interaction that arrives right after an orientation change is dropped, and the new
        // orientation is kept so that the next interaction is handled.
        if (isOrientationChanged()) return

        when {
            // A slider seen for the first time since the last tracked screen is sent and
            // remembered.
            interaction is SliderInteraction.SliderSeenInteraction && interaction !in seenSliders -> {
                dispatchInteraction(interaction)
                seenSliders += interaction
            }

            // Repeatable interactions are sent only while a screen is pending, and all other
            // interactions are sent. For example, a button-visibility interaction after an
            // untracked screen event is ignored.
            !isRepeatableInteraction(interaction) || screenPending -> dispatchInteraction(interaction)
            else -> Unit
        }
    }

    private fun dispatchInteraction(interaction: Interaction) {
        // Properties are set on the tracker first so that the event created next carries them; if
        // the factory returns null, only the properties are set.
        sendContextProperties(interaction)
        TrackingEventFactory.create(interaction)?.track(this)
    }

    private fun handleScreen(screen: Screen) {
        // A screen is tracked only when it is a new page and a trackable type; otherwise
        // screenPending turns false.
        if (hasPageChanged(screen) && shouldTrackScreen(screen)) {
            val event = ScreenEventBuilder(screen, config.target).build()
            screenPending = true
            seenSliders.clear()
            // The outgoing page becomes the shared origin page before currentPage is replaced, so
            // buildProperties sees the previous page as origin and this screen as current.
            PagePropertiesHolder.pageProperties = currentPage
            currentPage = PageProperties(
                page = screen.pageName,
                pageType = screen.pageType,
                visitorAge = trackingContext.category.age(),
                pageState = screen.pageState,
                tabName = tabNameOf(screen),
            )
            // Properties reach the tracker before sendEvent, so they apply to this screen event.
            sendContextProperties(screen)
            tracker.sendEvent(event, request, createCallback())
        } else {
            screenPending = false
        }
    }

    private fun sendContextProperties(event: TrackingEvent) {
        contextProperties = buildProperties(event)
        tracker.setProperties(contextProperties)
    }

    /**
     * Only these two kinds are held back once no screen is pending.
     */
    private fun isRepeatableInteraction(interaction: Interaction) =
        interaction is SliderInteraction.SliderSeenInteraction ||
                interaction is Interaction.PrimaryVideoGroupButtonVisibilityInteraction

    /**
     * Videos started from the tunnel are ignored by send, which leaves the page state untouched.
     */
    private fun isTunnelVideoStart(event: Screen) =
        event is Screen.VideoEvent.VideoStarted && event.isStartedFromTunnel

    private fun trackAudio(event: AudioPlayerEvent) {
        val trackingEvent = PlayerEventMapper(event).toTrackingEvent()
        tracker.sendEvent(trackingEvent, request, createCallback())
    }

    private fun trackNotification(event: NotificationEvent) {
        NotificationEventTracker(tracker).track(event)
    }

    override fun setEnabled(enabled: Boolean) {
        if (enabled) {
            // Disabling does nothing, while enabling flushes the stored offline data and ignores
            // any exception it throws.
            runCatching { tracker.sendOfflineData() }
        }
    }

    /**
     * The payload is sent as it is, with no context properties and no deduplication.
     */
    fun sendEvent(pianoEvent: EventPayload) {
        tracker.sendEvent(Event(pianoEvent.actionType, pianoEvent.params), request, createCallback())
    }

    /**
     * This locks the instance and then the tracker, which is the same lock that init uses.
     */
    @Synchronized
    override fun send(event: TrackingEvent, context: TrackingContext) {
        trackingContext = context
        synchronized(tracker) {
            when (event) {
                is Interaction -> {
                    handleInteraction(event)
                }

                is Screen -> {
                    // Because synchronized is inline, this return exits send entirely.
                    if (isTunnelVideoStart(event)) return
                    handleScreen(event)
                }

                is NotificationEvent -> trackNotification(event)
                is AudioPlayerEvent -> trackAudio(event)
            }
        }
    }

    /**
     * OPT_IN only sets the mode, NO_CONSENT and OPT_OUT also pass trackedKeys, and other levels
     * leave the tracker unchanged.
     */
    private fun applyConsent(consent: ConsentLevel) {
        when (consent) {
            ConsentLevel.OPT_IN -> {
                tracker.privacySetMode(PianoAnalytics.PrivacyVisitorMode.OPTIN.stringValue())
            }

            ConsentLevel.NO_CONSENT -> {
                tracker.privacySetMode(PianoAnalytics.PrivacyVisitorMode.NO_CONSENT.stringValue())
                tracker.privacyIncludeProperties(trackedKeys)
            }

            ConsentLevel.OPT_OUT -> {
                tracker.privacySetMode(PianoAnalytics.PrivacyVisitorMode.OPTOUT.stringValue())
                tracker.privacyIncludeProperties(trackedKeys)
            }

            else -> {
            }
        }
    }

    private fun createCallback() = LoggingCallback()

    private fun tabNameOf(event: Screen) = if (event is Screen.VideoGroupScreen) event.tabName ?: "" else ""

    /**
     * Logs each hit's URI and keeps the default decision on whether to send it.
     */
    class LoggingCallback internal constructor() :
        PianoAnalytics.OnWorkListener {
        override fun onBeforeSend(
            built: BuiltModel?,
            stored: Map<String?, BuiltModel?>?
        ): Boolean {
            Log.d("PianoTracker", built?.uri.toString())
            return super.onBeforeSend(built, stored)
        }
    }
}
