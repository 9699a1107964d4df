/*
 * Sealed base that Video extends, declaring the title, image, timing and schedule fields it
 * overrides.
 */
package app.catalog

import java.util.Date

sealed class VideoBase : Identified {
    abstract val title: String
    abstract val imageId: String
    abstract val duration: Int
    abstract val season: Int?
    abstract val episode: Int?
    abstract val expirationDate: Date?
    abstract val beginDate: Date
}
