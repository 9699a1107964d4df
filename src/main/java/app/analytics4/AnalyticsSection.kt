/*
 * Names the analytics section under which an event's parameters are nested.
 */
package app.analytics4

sealed class AnalyticsSection {
    abstract val name: String

    object ScreenshotAnnotations : AnalyticsSection() {
        override val name: String = "screenshot_annotations"
    }
}
