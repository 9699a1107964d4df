/*
 * Converts a DownloadRequest into the offline manager's consent and options types, mapping each
 * tracking flag to a consent state and each quality to the matching offline quality.
 */
package app.download.store

import download.DownloadConsent
import download.DownloadRequest
import download.Quality
import fr.telrobex.player.offline.FtvOfflineQuality
import fr.telrobex.player.offline.config.FtvOfflineOptions
import fr.telrobex.player.tracking.consent.FtvConsent
import fr.telrobex.player.tracking.consent.FtvConsent.ConsentState

/**
 * True gives ENABLED; false gives disabledState, which is DISABLED unless a caller passes another
 * state.
 */
internal fun consentState(trackingEnabled: Boolean, disabledState: ConsentState = ConsentState.DISABLED): ConsentState {
    return if (trackingEnabled) ConsentState.ENABLED else disabledState
}

internal fun DownloadConsent.toConsent(): FtvConsent {
    // The estat and youbora flags fall back to EXEMPTED when off, while the piano flag falls back
    // to DISABLED.
    val exemptedConsentState = ConsentState.EXEMPTED
    return FtvConsent(
        null,
        consentState(pianoConsent),
        consentState(estatConsent, exemptedConsentState),
        consentState(youboraConsent, exemptedConsentState)
    )
}

internal fun DownloadRequest.toOfflineOptions(): FtvOfflineOptions {
    return FtvOfflineOptions(quality.toQuality())
}

internal fun DownloadRequest.toRequestConsent(): FtvConsent {
    return consent.toConsent()
}

internal fun Quality.toQuality(): FtvOfflineQuality {
    return when (this) {
        Quality.Low -> FtvOfflineQuality.LOW
        Quality.Medium -> FtvOfflineQuality.MEDIUM
    }
}
