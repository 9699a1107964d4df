/*
 * Defines the two video quality levels that a DownloadRequest can ask for.
 */
package download

enum class Quality {
    Low,
    Medium
}
