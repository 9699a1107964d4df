/*
 * Declares two no-argument callbacks, onAgree and onDisagree, for implementers to handle.
 */
package app.consent.ui

internal interface NoticeCallback {
    fun onAgree()
    fun onDisagree()
}
