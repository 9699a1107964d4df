/*
 * Turns a tracking screen event into a "page.display" PageEvent whose parameters depend on the
 * kind of screen. build calls buildParams, which picks a per-screen parameter builder. The
 * builders drop empty values, and all but the settings builder convert the remaining values with
 * trackingValue. The target decides whether mobile-only toggle values are sent. Screens with
 * nothing to report give an empty map, and a screen type matching no branch throws.
 */
package app.tracking

import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import tracker.trackingValue
import tracking.config.TrackerTarget
import tracking.config.isMobile
import tracking.event.PageEvent
import tracking.piano.getToggleState
import tracking.piano.videoGroupMetadataMap
import tracking.piano.videoMetadataWithProgram

class ScreenEventBuilder(
    private val screen: TrackingEvent.Screen,
    private val target: TrackerTarget,
) {
    /**
     * The event name is the same for every screen; only the parameters differ.
     */
    fun build(): PageEvent {
        return PageEvent(
            name = "page.display",
            parameters = buildParams(),
        )
    }

    /**
     * Branches are tried in order: is-checks match by type, and == matches singleton screens. Six
     * screen kinds share settingsParams, and the other listed kinds map to no parameters. A screen
     * type absent from every branch reaches else and throws NoWhenBranchMatchedException, so each
     * new screen type must be added here.
     */
    private fun buildParams(): Map<String, Any> {
        return when {
            screen is TrackingEvent.Screen.VideoGroupScreen -> videoGroupParams(screen)
            screen is TrackingEvent.Screen.VideoEvent.VideoStarted -> videoStartedParams(screen)
            screen is TrackingEvent.Screen.SearchScreen -> searchParams(screen)
            screen is TrackingEvent.Screen.TalleRexScreen -> podcastParams(screen)
            screen is TrackingEvent.Screen.DownloadsScreen -> settingsParams(screen)
            screen is TrackingEvent.Screen.ProgramDownloadsScreen -> settingsParams(screen)
            screen is TrackingEvent.Screen.TimerSettingScreen -> settingsParams(screen)
            screen is TrackingEvent.Screen.SettingsScreen -> settingsParams(screen)
            screen is TrackingEvent.Screen.DashboardScreen -> settingsParams(screen)
            screen is TrackingEvent.Screen.PodcastListScreen -> settingsParams(screen)
            screen is TrackingEvent.Screen.TechnicalErrorScreen -> emptyMap()
            screen == TrackingEvent.Screen.HomeScreen -> emptyMap()
            screen == TrackingEvent.Screen.HomeScreenPiano -> emptyMap()
            screen == TrackingEvent.Screen.CguScreen -> emptyMap()
            screen == TrackingEvent.Screen.LegalNoticeScreen -> emptyMap()
            screen == TrackingEvent.Screen.PrivacyPolicyScreen -> emptyMap()
            screen == TrackingEvent.Screen.LicensesScreen -> emptyMap()
            screen == TrackingEvent.Screen.ConsentCallParent -> emptyMap()
            screen == TrackingEvent.Screen.ConsentParentalConfirmation -> emptyMap()
            screen == TrackingEvent.Screen.ConsentParentalGate -> emptyMap()
            screen == TrackingEvent.Screen.StartSetAgeTv -> emptyMap()
            screen == TrackingEvent.Screen.StartChangingAgeTv -> emptyMap()
            screen == TrackingEvent.Screen.LegalInformationScreen -> emptyMap()
            screen == TrackingEvent.Screen.VideoGroupInformationScreen -> emptyMap()
            screen == TrackingEvent.Screen.VideoGroupMiveZoScreen -> emptyMap()
            screen is TrackingEvent.Screen.AudioPlayerExpanded -> emptyMap()
            screen == TrackingEvent.Screen.FloatingButtonScreen -> emptyMap()
            screen is TrackingEvent.Screen.DownloadsEditableScreen -> emptyMap()
            screen is TrackingEvent.Screen.ProgramDownloadsEditableScreen -> emptyMap()
            else -> throw NoWhenBranchMatchedException()
        }
    }

    private fun videoGroupParams(screen: TrackingEvent.Screen.VideoGroupScreen): Map<String, Any> {
        // Starts from the group metadata map, then adds season, page state and tab, with a null
        // tab becoming empty. Empty values are dropped and the rest are converted with
        // trackingValue. The added keys replace any same key from the metadata map, because plus
        // overwrites.
        val metadata = screen.videoGroupTrackingMetadata
        return metadata.videoGroupMetadataMap()
            .plus(
                "season" to ScreenTrackingLabels.videoGroupSeasonTitle(
                    metadata = metadata,
                    screen = screen,
                ),
            )
            .plus(
                "page_state" to ScreenTrackingLabels.pageState(screen = screen),
            )
            .plus(
                "tab" to screen.tabName.orEmpty(),
            )
            .filterValues { it.isNotEmpty() }
            .mapValues { trackingValue(it.value) }
    }

    /**
     * The program metadata map is added after the base pairs, so its keys override theirs.
     * video_factory_id is added after filtering and conversion, so it is neither filtered nor
     * passed through trackingValue.
     */
    private fun videoStartedParams(screen: TrackingEvent.Screen.VideoEvent.VideoStarted): Map<String, Any> {
        return mapOf(
            "content_id" to screen.video.contentId.toString(),
            "content_status" to screen.video.contentStatus,
            "content_format" to screen.video.contentFormat,
            "content_diffusion_date" to screen.video.diffusionDate,
            "season" to screen.video.season,
            "new" to ScreenTrackingLabels.progressFlag(metadata = screen.video.videoProgressState),
        ).plus(screen.video.videoMetadataWithProgram())
            .filterValues { it.isNotEmpty() }
            .mapValues { trackingValue(it.value) }
            .plus(
                "video_factory_id" to screen.video.videoFactoryId,
            )
    }

    /**
     * Off mobile the toggle state is an empty string, which the filter then removes, so only
     * mobile targets send toggle_state.
     */
    private fun searchParams(screen: TrackingEvent.Screen.SearchScreen): Map<String, Any> {
        return mapOf(
            "page_state" to ScreenTrackingLabels.pageState(screen = screen),
            "toggle_state" to if (target.isMobile) {
                screen.toggleState
            } else {
                ""
            },
            "ise_keyword" to ScreenTrackingLabels.searchKeyword(screen = screen),
        ).filterValues { it.isNotEmpty() }
            .mapValues { trackingValue(it.value) }
    }

    /**
     * Uses the podcast metadata through the same group map helper, plus the page state.
     */
    private fun podcastParams(screen: TrackingEvent.Screen.TalleRexScreen): Map<String, Any> {
        return screen.podcastTrackingMetaData.videoGroupMetadataMap()
            .plus(
                "page_state" to ScreenTrackingLabels.pageState(screen = screen),
            )
            .filterValues { it.isNotEmpty() }
            .mapValues { trackingValue(it.value) }
    }

    /**
     * Builds exactly one pair: toggle_state for the settings screen and page_state for the other
     * five screens routed here. Values are filtered for emptiness but, unlike the other builders,
     * are not wrapped with trackingValue.
     */
    private fun settingsParams(screen: TrackingEvent.Screen): Map<String, Any> {
        return mapOf(
            if (screen is TrackingEvent.Screen.SettingsScreen) {
                // Mobile and TV expose different toggles on the settings screen
                "toggle_state" to if (target.isMobile) {
                    // Mobile reports the sound effects setting, formatted with getToggleState.
                    ScreenTrackingLabels.soundEffects(
                        screen = screen,
                        format = Boolean::getToggleState,
                    )
                } else {
                    // Non-mobile targets report the settings flags through the same formatter.
                    ScreenTrackingLabels.settingsFlags(
                        screen = screen,
                        format = Boolean::getToggleState,
                    )
                }
            } else {
                "page_state" to ScreenTrackingLabels.pageState(screen = screen)
            },
        ).filterValues { it.isNotEmpty() }
    }

}
