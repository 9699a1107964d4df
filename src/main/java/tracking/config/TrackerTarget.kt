/*
 * Mobile or TV target, with isMobile true only for Mobile.
 */
package tracking.config

enum class TrackerTarget {
    Mobile,
    Tv
}

val TrackerTarget.isMobile: Boolean
    get() = this == TrackerTarget.Mobile
