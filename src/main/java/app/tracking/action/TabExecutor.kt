/*
 * Opens a named tab for a media group, with an optional preselection.
 */
package app.tracking.action

import app.catalog.MediaItem2
import app.catalog.Preselection

internal interface TabExecutor {
    fun openTab(tabName: String, videoGroup: MediaItem2, preselection: Preselection?)
}
