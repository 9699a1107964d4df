/*
 * One method, so a lambda that takes the deeplink string can implement it.
 */
package tracker

/**
 * Reads the segments of a received deeplink (for example its attribution parameters).
 */
fun interface SegmentReader {
    fun readDeeplink(deeplink: String)
}
