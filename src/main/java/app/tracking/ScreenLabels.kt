/*
 * Adds pageName, pageType and pageState to TrackingEvent.Screen as getters that call
 * ScreenTrackingLabels on every read and store nothing.
 */
package app.tracking

import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent

val TrackingEvent.Screen.pageName: String
    get() = ScreenTrackingLabels.pageName(this)

val TrackingEvent.Screen.pageType: String
    get() = ScreenTrackingLabels.pageType(this)

val TrackingEvent.Screen.pageState: String
    get() = ScreenTrackingLabels.pageState(this)
