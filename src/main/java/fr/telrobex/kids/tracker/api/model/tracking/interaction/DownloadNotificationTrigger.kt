/*
 * What caused a download notification: completion, no network or an error.
 */
package fr.telrobex.kids.tracker.api.model.tracking.interaction

enum class DownloadNotificationTrigger {
    CompleteDownload,
    NoNetwork,
    Error
}
