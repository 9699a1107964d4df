/*
 * Translates app tracking events into screen names and variable lists for a SolraRenHandler.
 * Construction first sets consent from the tracking level and only then calls setup. Each send
 * call drops events while the audio player is expanded, refreshes the mini player variable from
 * the context, and picks one branch by event type. That branch builds a screen name with
 * joinSegments and appends the mini player variable through buildCustomVars. The player expand
 * flag and the last seen screen are state shared across calls: collapsing the player replays the
 * last screen through send.
 */
package solraren

import solraren.CustomVar.AgeRangeCVar
import solraren.CustomVar.CauseCVar
import solraren.CustomVar.MiniPlayerCVar
import solraren.CustomVar.PageContentCVar
import solraren.DynamicVar.AgeRangeDVar
import fr.telrobex.kids.tracker.api.model.tracking.TrackingContext
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import fr.telrobex.kids.tracker.api.model.tracking.TrackingLevel
import fr.telrobex.kids.tracker.api.model.tracking.event.AudioPlayerEvent
import fr.telrobex.kids.tracker.api.model.tracking.event.OnAppLifecycleForegroundEvent
import fr.telrobex.kids.tracker.api.model.tracking.interaction.AgeInteraction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.AudioPopinInteraction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.CastInteraction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.DashboardInteraction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.DidomiConsentInteraction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.FloatingActionButtonInteraction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.ParentalControlInteraction
import tracker.EventSender
import tracker.toSegmentCategory as asSolraRenCategory
import tracker.slugify
import tracking.config.TrackerConfiguration

class SolraRenTracker(
    private val configuration: TrackerConfiguration,
    private val handler: SolraRenHandler,
    trackingLevel: TrackingLevel,
) : EventSender {

    /**
     * Most recent Screen event other than AudioPlayerExpanded, replayed when the player collapses
     * back to mini; null until the first screen is seen.
     */
    private var lastScreen: TrackingEvent? = null

    /**
     * Set by PlayerMiniToExpand and cleared by PlayerExpandToMini; while true,
     * isTrackingSuppressed filters out all other events.
     */
    private var playerExpanded: Boolean = false
    /**
     * Assigned near the top of every unsuppressed send, before any branch runs, so buildCustomVars
     * is only reached from send after this value exists.
     */
    private lateinit var cVarMiniPlayer: MiniPlayerCVar

    /**
     * Consent is granted only for TrackingLevel.Full; every other level opts out.
     */
    init {
        when (trackingLevel) {
            TrackingLevel.Full -> handler.updateConsent(true)
            else -> handler.updateConsent(false)
        }

        // Runs after updateConsent, but SolraRenHandlerImpl applies consent inside a launched
        // coroutine, so setup may take effect before the consent change does.
        handler.setup()
    }

    // The mini player state is appended to every set of custom vars
    private fun buildCustomVars(vararg cVars: CustomVar) = mutableListOf<CustomVar>().apply {
        // Callers' variables keep their order and the mini player variable always goes last, e.g.
        // buildCustomVars(AgeRangeCVar(c)) yields [AgeRangeCVar(c), MiniPlayerCVar] and
        // buildCustomVars() yields just [MiniPlayerCVar].
        addAll(cVars)
        add(cVarMiniPlayer)
    }.toList()

    // While the audio player is expanded, only the player's own events get through
    private fun isTrackingSuppressed(event: TrackingEvent) =
        playerExpanded && event !is TrackingEvent.Screen.AudioPlayerExpanded &&
            event !is AudioPlayerEvent.PlayerInteraction.PlayerExpandToMini

    /**
     * AudioPlayerExpanded is excluded so that collapsing the player replays the screen underneath
     * it rather than the player screen itself; non-Screen events leave lastScreen unchanged.
     */
    private fun updateLastScreen(event: TrackingEvent) {
        if (event is TrackingEvent.Screen && event !is TrackingEvent.Screen.AudioPlayerExpanded) {
            lastScreen = event
        }
    }

    /**
     * Every event enters here; at most one branch of the when runs, and an event matching no
     * branch sends nothing but still reaches updateLastScreen.
     */
    override fun send(event: TrackingEvent, context: TrackingContext) {
        // Suppressed events return before anything else, so they neither refresh the mini player
        // variable nor become lastScreen.
        if (isTrackingSuppressed(event)) return
        cVarMiniPlayer = MiniPlayerCVar(context.miniPlayer.id)

        // Branches are tried top to bottom and the first match wins, so reordering them can change
        // which branch handles an event that matches several conditions.
        when {
            // The foreground event is matched by equality with the object; it sends only the
            // environment and age range dynamic variables, with no screen name.
            event == OnAppLifecycleForegroundEvent -> handler.updateDynamicVars(
                listOf(
                    DynamicVar.Environment(
                        environment = configuration.environment,
                    ),
                    AgeRangeDVar(category = context.category.asSolraRenCategory()),
                )
            )
            // The home screen sends the age range variable in addition to the mini player
            // variable.
            event is TrackingEvent.Screen.HomeScreen -> handler.updateCustomVars(
                screen = "accueil",
                customVars = buildCustomVars(
                    AgeRangeCVar(category = context.category.asSolraRenCategory())
                )
            )
            // Both age popin events share a single screen name and carry only the mini player
            // variable.
            event is AgeInteraction.StartSetAge || event is AgeInteraction.StartChangingAge -> handler.updateCustomVars(
                screen = "popin_choix_age",
                customVars = buildCustomVars()
            )
            // Edit mode sends only the mini player variable and adds a modification segment; view
            // mode sends age range and page content without that segment.
            event is TrackingEvent.Screen.DownloadsEditableScreen -> if (event.isEdit) {
                handler.updateCustomVars(
                    screen = joinSegments("telechargements", "modification"),
                    customVars = buildCustomVars()
                )
            } else {
                handler.updateCustomVars(
                    screen = "telechargements",
                    customVars = buildCustomVars(
                        AgeRangeCVar(category = context.category.asSolraRenCategory()),
                        PageContentCVar(event.pageState)
                    )
                )
            }
            // Same edit and view split as the downloads screen, with the program page inserted as
            // the middle segment.
            event is TrackingEvent.Screen.ProgramDownloadsEditableScreen -> if (event.isEdit) {
                handler.updateCustomVars(
                    screen = joinSegments("telechargements", event.program.page, "modification"),
                    customVars = buildCustomVars()
                )
            } else {
                handler.updateCustomVars(
                    screen = joinSegments("telechargements", event.program.page),
                    customVars = buildCustomVars(
                        AgeRangeCVar(category = context.category.asSolraRenCategory()),
                        PageContentCVar(event.pageState)
                    )
                )
            }
            // The account pages that follow each map to compte plus a fixed page segment and carry
            // no variables beyond the mini player one.
            event is TrackingEvent.Screen.SettingsScreen -> handler.updateCustomVars(
                screen = joinSegments("compte", "profil"),
                customVars = buildCustomVars()
            )
            event is TrackingEvent.Screen.DashboardScreen -> handler.updateCustomVars(
                screen = joinSegments("compte", "dashboard"),
                customVars = buildCustomVars(PageContentCVar(event.pageState))
            )
            event is DashboardInteraction.ShowAbout -> handler.updateCustomVars(
                screen = "popin_info",
                customVars = buildCustomVars()
            )
            event is TrackingEvent.Screen.TimerSettingScreen -> handler.updateCustomVars(
                screen = joinSegments("compte", "minuteur"),
                customVars = buildCustomVars()
            )
            event is TrackingEvent.Screen.LegalInformationScreen -> handler.updateCustomVars(
                screen = joinSegments("compte", "informations_juridiques"),
                customVars = buildCustomVars()
            )
            event is TrackingEvent.Screen.CguScreen -> handler.updateCustomVars(
                screen = joinSegments("compte", "cgu"),
                customVars = buildCustomVars()
            )
            event is TrackingEvent.Screen.LegalNoticeScreen -> handler.updateCustomVars(
                screen = joinSegments("compte", "mentions_legales"),
                customVars = buildCustomVars()
            )
            event is TrackingEvent.Screen.PrivacyPolicyScreen -> handler.updateCustomVars(
                screen = joinSegments("compte", "politiques_de_confidentialite"),
                customVars = buildCustomVars()
            )
            event is TrackingEvent.Screen.LicensesScreen -> handler.updateCustomVars(
                screen = joinSegments("compte", "licences"),
                customVars = buildCustomVars()
            )
            // The consent screens and the Didomi notice share the consentement prefix and likewise
            // carry only the mini player variable.
            event is TrackingEvent.Screen.ConsentCallParent -> handler.updateCustomVars(
                screen = joinSegments("consentement", "consent_appelle_un_adulte"),
                customVars = buildCustomVars()
            )
            event is TrackingEvent.Screen.ConsentParentalConfirmation -> handler.updateCustomVars(
                screen = joinSegments("consentement", "consent_parent_vraiment"),
                customVars = buildCustomVars()
            )
            event is TrackingEvent.Screen.ConsentParentalGate -> handler.updateCustomVars(
                screen = joinSegments("consentement", "consent_parental_gate"),
                customVars = buildCustomVars()
            )
            event is DidomiConsentInteraction.OpenNoticePage -> handler.updateCustomVars(
                screen = joinSegments("consentement", "cmp_didomi"),
                customVars = buildCustomVars()
            )
            // The screen name comes from the metadata's page type and page; here page content is
            // listed before age range, which buildCustomVars keeps as given.
            event is TrackingEvent.Screen.VideoGroupScreen -> handler.updateCustomVars(
                screen = joinSegments(
                    event.videoGroupTrackingMetadata.pageType,
                    event.videoGroupTrackingMetadata.page
                ),
                customVars = buildCustomVars(
                    PageContentCVar(event.videoGroupTrackingMetadata.pageState),
                    AgeRangeCVar(context.category.asSolraRenCategory())
                )
            )
            // Reported under the same popin_info name as DashboardInteraction.ShowAbout, so the
            // two cannot be told apart by screen name.
            event is TrackingEvent.Screen.VideoGroupInformationScreen -> handler.updateCustomVars(
                screen = "popin_info",
                customVars = buildCustomVars()
            )
            event is TrackingEvent.Screen.PodcastListScreen -> handler.updateCustomVars(
                screen = joinSegments("podcast", "tous_les_podcasts"),
                customVars = buildCustomVars(
                    PageContentCVar(event.pageState),
                    AgeRangeCVar(category = context.category.asSolraRenCategory()),
                )
            )
            // Uses the podcast content title as the second segment and, unlike the podcast list,
            // sends no age range.
            event is TrackingEvent.Screen.TalleRexScreen -> handler.updateCustomVars(
                screen = joinSegments(
                    "podcast",
                    event.podcastTrackingMetaData.contentTitle
                ),
                customVars = buildCustomVars(PageContentCVar(event.pageState))
            )
            event is TrackingEvent.Screen.VideoEvent.VideoStarted -> handler.updateCustomVars(
                screen = joinSegments(event.video.pageType, event.video.page),
                customVars = buildCustomVars()
            )
            // The flag is set before sending, so from the next call on only AudioPlayerExpanded
            // and PlayerExpandToMini pass the filter; this event is not a Screen, so lastScreen
            // keeps the screen under the player.
            event is AudioPlayerEvent.PlayerInteraction.PlayerMiniToExpand -> {
                playerExpanded = true
                handler.updateCustomVars(
                    screen = joinSegments(
                        "podcast",
                        event.podcastTitle,
                        "player",
                        event.audioTitle
                    ),
                    customVars = buildCustomVars()
                )
            }
            // Sent with the same name as the expand interaction; it passes the suppression filter,
            // but updateLastScreen skips it.
            event is TrackingEvent.Screen.AudioPlayerExpanded -> handler.updateCustomVars(
                screen = joinSegments(
                    "podcast",
                    event.podcastTitle,
                    "player",
                    event.audioTitle
                ),
                customVars = buildCustomVars()
            )
            // The flag must be cleared before the recursive send, or isTrackingSuppressed would
            // drop the replayed screen. The replay reuses the current context, so the mini player
            // variable reflects the state at collapse time, and nothing is sent if no screen was
            // seen yet.
            event is AudioPlayerEvent.PlayerInteraction.PlayerExpandToMini -> {
                playerExpanded = false
                lastScreen?.also {
                    send(it, context)
                }
            }
            // InitialSearch gives the segment recherche; any other search screen gives the literal
            // recherche | resultat, which does not pass through slugify.
            event is TrackingEvent.Screen.SearchScreen -> handler.updateCustomVars(
                screen = if (event is TrackingEvent.Screen.SearchScreen.InitialSearch) {
                    "recherche"
                } else {
                    "recherche | resultat"
                },
                customVars = buildCustomVars(
                    PageContentCVar(event.pageState),
                    AgeRangeCVar(context.category.asSolraRenCategory()),
                )
            )
            // The popin feature string is used as the screen name exactly as given, with no
            // slugify.
            event is AudioPopinInteraction.OpenPopin -> handler.updateCustomVars(
                screen = event.feature,
                customVars = buildCustomVars(
                    CauseCVar(event.cause)
                )
            )
            // The cause variable carries the trigger's value, under the fixed parentale_gate
            // screen name.
            event is ParentalControlInteraction.ShowParentalControl -> handler.updateCustomVars(
                screen = "parentale_gate",
                customVars = buildCustomVars(
                    CauseCVar(event.parentalControlTrigger.value)
                )
            )
            event is TrackingEvent.Screen.VideoGroupMiveZoScreen -> handler.updateCustomVars(
                screen = "popin_choix_saison",
                customVars = buildCustomVars()
            )

            // isCastConnected is compared with true, so null is treated like false and is reported
            // as connexion.
            event is CastInteraction -> handler.updateCustomVars(
                screen = joinSegments(
                    "cast",
                    if (event.isCastConnected == true) "deconnexion" else "connexion"
                ),
                customVars = buildCustomVars()
            )

            event is TrackingEvent.Screen.FloatingButtonScreen -> handler.updateCustomVars(
                screen = "popin_participation",
                customVars = buildCustomVars()
            )
            // The URL is interpolated into the screen name without slugify, unlike segments built
            // by joinSegments.
            event is FloatingActionButtonInteraction.FloatingButtonChildInteraction -> handler.updateCustomVars(
                screen = "popin_participation | webview | ${event.url}",
                customVars = buildCustomVars()
            )
            // Nested when over error kinds: errors listed by value use offline plus their page;
            // errors with a page type add it as a middle segment; the podcast player error mirrors
            // the player screen name under offline.
            event is TrackingEvent.Screen.TechnicalErrorScreen -> when (event) {
                TrackingEvent.Screen.TechnicalErrorScreen.HomeScreenError,
                TrackingEvent.Screen.TechnicalErrorScreen.SearchScreenError,
                TrackingEvent.Screen.TechnicalErrorScreen.PodcastListError,
                -> handler.updateCustomVars(
                    screen = joinSegments(
                        "offline",
                        event.page
                    ),
                    customVars = buildCustomVars()
                )
                is TrackingEvent.Screen.TechnicalErrorScreen.TalleRexError,
                is TrackingEvent.Screen.TechnicalErrorScreen.VideoGroupError,
                -> handler.updateCustomVars(
                    screen = joinSegments(
                        "offline",
                        event.pageType,
                        event.page
                    ),
                    customVars = buildCustomVars()
                )
                is TrackingEvent.Screen.TechnicalErrorScreen.PodcastPlayerError -> handler.updateCustomVars(
                    screen = joinSegments(
                        "offline",
                        "podcast",
                        event.podcastTitle,
                        "player",
                        event.page
                    ),
                    customVars = buildCustomVars()
                )
            }

        }
        // Runs after any branch, including the recursive replay, where the inner call records the
        // replayed screen and the outer call leaves it because PlayerExpandToMini is not a Screen.
        updateLastScreen(event)
    }

    /**
     * Each segment is passed through slugify before being joined with " | ", so three segments
     * give the form a | b | c, and a single segment gets no separator.
     */
    private fun joinSegments(vararg values: String) =
        values.joinToString(" | ") { it.slugify() }
}
