/*
 * Lists the two quality levels used by QualityProvider and VideoDownloader.
 */
package videostore

public enum class VideoQuality {
    Low, Medium
}
