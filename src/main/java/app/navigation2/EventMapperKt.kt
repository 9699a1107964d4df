package app.navigation2

import app.deeplink2.Deeplink
import app.downloads.screens.Availability
import app.state.AppState
import app.state.PlayerCommands
import app.utils.previous
import kotlinx.coroutines.flow.Flow
import fr.telrobex.kids.tracker.api.model.tracking.event.DeeplinkReceivedEvent
import tracking.config.AnalyticsStatus

/**
 * Maps a [Deeplink] instance to a corresponding [DeeplinkReceivedEvent].
 *
 * @return A [DeeplinkReceivedEvent] representing the deeplink type and its associated data.
 */
private fun Deeplink.toDeeplinkEvent(): DeeplinkReceivedEvent {
    // BaseDeeplink maps to Base and HttpDeeplink to Dynamic, each with the same uri.
    return when (this) {
        is Deeplink.OkooDeeplink -> {
            DeeplinkReceivedEvent.Base(uri)
        }

        is Deeplink.HttpDeeplink -> {
            DeeplinkReceivedEvent.Dynamic(uri)
        }
    }
}

fun Deeplink.toDeeplinkReceivedEvent(): DeeplinkReceivedEvent {
    return toDeeplinkEvent()
}

/**
 * Converts a domain [Availability] to the corresponding Tracking [AnalyticsStatus].
 *
 * @return A [AnalyticsStatus] equivalent of this [Availability] state.
 */
private fun Availability.toTrackingStatus(): AnalyticsStatus {
    // This is a one-to-one mapping. A new Availability value has to be added here, because the
    // when has no else branch.
    return when (this) {
        Availability.Enabled -> AnalyticsStatus.Enabled
        Availability.Disabled -> AnalyticsStatus.Disabled
        Availability.Undefined -> AnalyticsStatus.Undefined
    }
}

/**
 * This is a public entry point that only delegates to the private mapping.
 */
fun Availability.toTrackingStatusMapping(): AnalyticsStatus {
    return toTrackingStatus()
}

fun PlayerCommands.toStateFlow(): Flow<AppState?> {
    // The returned flow is built from stateFlow through previous(); nothing else is applied here.
    return stateFlow.previous()
}
