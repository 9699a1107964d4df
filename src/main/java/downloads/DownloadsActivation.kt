/*
 * Lists three activation states for downloads, keeping Undefined separate from Enabled and
 * Disabled.
 */
package downloads

enum class DownloadsActivation {
    Enabled,
    Disabled,
    Undefined
}
