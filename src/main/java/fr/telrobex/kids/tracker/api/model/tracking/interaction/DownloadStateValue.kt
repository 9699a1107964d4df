/*
 * A download's state: complete, failed or still in progress.
 */
package fr.telrobex.kids.tracker.api.model.tracking.interaction

enum class DownloadStateValue {
    Complete,
    Error,
    InProgress
}
