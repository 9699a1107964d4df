/*
 * Models download-management tracking events for one video as a closed set of variants. Each
 * variant supplies a zone and an action text drawn from the companion's shared constants. Open
 * derives its zone from the current download state, while every other variant fixes both values.
 * contentType and featureName are the same for all variants.
 */
package fr.telrobex.kids.tracker.api.model.tracking.interaction

import fr.telrobex.kids.tracker.api.model.tracking.MediaTrackingMetadata

sealed class DownloadEditionInteraction(open val video: MediaTrackingMetadata.VideoTrackingMetadata) : Interaction() {
    /**
     * These constants are public so other trackers can reuse them; DownloadNotification.Open takes
     * DOWNLOAD_ACCESS from here.
     */
    companion object {
        const val DOWNLOAD_ERROR = "bottom_bar_telechargement_erreur"
        const val DOWNLOAD_END = "bottom_bar_telechargement_termine"
        const val DOWNLOAD_IN_PROGRESS = "bottom_bar_telechargement_en_cours"

        const val DOWNLOAD_DELETE = "supprimer_telechargement"
        const val DOWNLOAD_RETRY = "reessayer_telechargement"
        const val DOWNLOAD_ACCESS = "acceder_telechargement"
    }

    val contentType = "video"

    val featureName = "telecharger"

    abstract val actionText: String

    abstract val zone: String

    /**
     * The only variant whose zone depends on input, so the same video can be reported from any of
     * the three bottom-bar states.
     */
    data class Open(override val video: MediaTrackingMetadata.VideoTrackingMetadata, val downloadState: DownloadStateValue) :
        DownloadEditionInteraction(video) {

        override val zone: String
            get() {
                // This `when` has no else branch, so adding a DownloadStateValue case fails to
                // compile until it is mapped here. For example, Open(video, Error) reports zone
                // "bottom_bar_telechargement_erreur" with an empty action text.
                return when (downloadState) {
                    DownloadStateValue.Complete -> DOWNLOAD_END
                    DownloadStateValue.Error -> DOWNLOAD_ERROR
                    DownloadStateValue.InProgress -> DOWNLOAD_IN_PROGRESS
                }
            }

        /**
         * Opening records no action, so only the zone varies.
         */
        override val actionText: String
            get() = ""
    }

    data class Delete(override val video: MediaTrackingMetadata.VideoTrackingMetadata) : DownloadEditionInteraction(video) {
        override val zone: String = DOWNLOAD_END

        override val actionText: String = DOWNLOAD_DELETE
    }

    data class Access(override val video: MediaTrackingMetadata.VideoTrackingMetadata) : DownloadEditionInteraction(video) {
        override val zone: String = DOWNLOAD_END

        override val actionText: String = DOWNLOAD_ACCESS
    }

    /**
     * The three delete variants share DOWNLOAD_DELETE as their action text; only their zone tells
     * them apart.
     */
    data class CancelInProgress(override val video: MediaTrackingMetadata.VideoTrackingMetadata) : DownloadEditionInteraction(video) {
        override val zone: String = DOWNLOAD_IN_PROGRESS

        override val actionText: String = DOWNLOAD_DELETE
    }

    data class CancelInError(override val video: MediaTrackingMetadata.VideoTrackingMetadata) : DownloadEditionInteraction(video) {
        override val zone: String = DOWNLOAD_ERROR

        override val actionText: String = DOWNLOAD_DELETE
    }

    data class Retry(override val video: MediaTrackingMetadata.VideoTrackingMetadata) : DownloadEditionInteraction(video) {
        override val zone: String = DOWNLOAD_ERROR

        override val actionText: String = DOWNLOAD_RETRY
    }
}
