package download

/**
 * Represents user's consent options for various types of tracking or analytics services.
 */
data class DownloadConsent(
    /** Consent for piano tracking */
    val pianoConsent: Boolean,

    /** Consent for Estat tracking */
    val estatConsent: Boolean,

    /** Consent for Youbora analytics tracking */
    val youboraConsent: Boolean,
)
