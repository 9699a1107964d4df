/*
 * Models download snackbar events for a video, either shown or opened. The base class maps the
 * trigger to a zone through a getter. Open also maps the trigger to an action text and reuses the
 * access constant from DownloadEditionInteraction.
 */
package fr.telrobex.kids.tracker.api.model.tracking.interaction

import fr.telrobex.kids.tracker.api.model.tracking.MediaTrackingMetadata

sealed class DownloadNotification(open val trigger: DownloadNotificationTrigger, open val videoTrackingMetadata: MediaTrackingMetadata.VideoTrackingMetadata) : Interaction() {
    val contentType: String = "video"

    val featureName: String = "telecharger"

    /**
     * Recomputed on each read from the trigger the subclass passes in, so both variants report the
     * same zone for the same trigger.
     */
    val zone: String
        get() = when (trigger) {
            DownloadNotificationTrigger.CompleteDownload -> "snackbar_telechargement_termine"
            DownloadNotificationTrigger.NoNetwork -> "snackbar_telechargement_sans_wifi"
            DownloadNotificationTrigger.Error -> "snackbar_telechargement_erreur"
        }

    /**
     * Show carries no action text; only Open adds one.
     */
    data class Show(override val trigger: DownloadNotificationTrigger, override val videoTrackingMetadata: MediaTrackingMetadata.VideoTrackingMetadata) :
        DownloadNotification(trigger, videoTrackingMetadata)


    data class Open(override val trigger: DownloadNotificationTrigger, override val videoTrackingMetadata: MediaTrackingMetadata.VideoTrackingMetadata) :
        DownloadNotification(trigger, videoTrackingMetadata) {
        /**
         * Computed once at construction. For example, Open(Error, video) gets an empty action text
         * and zone "snackbar_telechargement_erreur".
         */
        val actionText: String = when (this.trigger) {
            DownloadNotificationTrigger.NoNetwork -> "profil"
            DownloadNotificationTrigger.Error -> ""
            DownloadNotificationTrigger.CompleteDownload -> DownloadEditionInteraction.DOWNLOAD_ACCESS
        }
    }
}
