package fr.telrobex.kids.tracker.api.model.tracking

import tracking.config.AnalyticsStatus
import tracking.config.PageProperties

/**
 * State shared by every event sent: set by the tracker's setters, completed by each sender
 * (site id, current and origin pages).
 */
data class TrackingContext(
    val category: TrackingCategory = TrackingCategory.Unset,
    val darkMode: AnalyticsStatus? = null,
    val miniPlayer: MiniPlayer = MiniPlayer.NotActive,
    val siteId: Int? = null,
    val currentPage: PageProperties? = null,
    val originPage: PageProperties? = null,
)
