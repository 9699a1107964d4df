package download

/**
 * Represents a download request.
 */
data class DownloadRequest(
    /** The identifier of the content to download. */
    val id: String,

    /** Requested video quality. See [Quality] for available values. */
    val quality: Quality,

    /** User's tracking consent preferences. */
    val consent: DownloadConsent
)
