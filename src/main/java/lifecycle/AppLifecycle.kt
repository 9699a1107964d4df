/*
 * App lifecycle states: NotStarted before any activity starts, Foreground counting started
 * activities, and Background once none remain. Foreground compares and hashes by count alone, so
 * the reducer treats equal counts as no change.
 */
package lifecycle

sealed class AppLifecycle {

    class Foreground(val activityCount: Int) : AppLifecycle() {

        override fun toString(): String {
            return "Foreground(activityCount=$activityCount)"
        }

        fun withActivityCount(activityCount: Int): Foreground {
            return Foreground(activityCount = activityCount)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Foreground) return false

            return activityCount == other.activityCount
        }

        override fun hashCode(): Int = activityCount
    }

    object Background: AppLifecycle()

    object NotStarted: AppLifecycle()
}
