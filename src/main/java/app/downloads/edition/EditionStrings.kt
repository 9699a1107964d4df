/*
 * Supplies the labels of the four download edition actions as plain strings, one getter per
 * action.
 */
package app.downloads.edition

/**
 * Labels of the download edition actions (implemented by app.downloads.ui.DownloadActionLabels).
 */
interface EditionStrings {
    fun getCancelText(): String

    fun getDeleteText(): String

    fun getRetryText(): String

    fun getAccessText(): String
}
