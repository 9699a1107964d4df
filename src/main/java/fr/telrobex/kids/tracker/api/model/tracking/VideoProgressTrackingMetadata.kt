/*
 * A video's viewing progress: not viewed, in progress or complete.
 */
package fr.telrobex.kids.tracker.api.model.tracking

enum class VideoProgressTrackingMetadata {
    NotViewed,
    InProgress,
    Complete
}
