/*
 * Supplies the edition labels for delete, access, cancel and retry from Android string resources,
 * all looked up once when the object is built.
 */
package app.downloads.ui

import android.content.Context
import app.downloads.edition.EditionStrings
import fr.telrobex.zouzous.R

class DownloadActionLabels(context: Context) : EditionStrings {
    /**
     * Resolved in the constructor with the given context, so each getter returns the stored
     * string.
     */
    private val deleteLabel = context.getString(R.string.delete_download_action)
    private val accessLabel = context.getString(R.string.access_download)
    private val cancelLabel = context.getString(R.string.cancel_download_action)
    private val retryLabel = context.getString(R.string.try_again)

    override fun getCancelText(): String {
        return cancelLabel
    }

    override fun getDeleteText(): String {
        return deleteLabel
    }

    override fun getRetryText(): String {
        return retryLabel
    }

    override fun getAccessText(): String {
        return accessLabel
    }
}
