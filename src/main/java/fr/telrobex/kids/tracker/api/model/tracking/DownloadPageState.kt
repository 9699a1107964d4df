/*
 * Downloads page states, empty or not; id holds the label reported.
 */
package fr.telrobex.kids.tracker.api.model.tracking

enum class DownloadPageState(val id: String) {
    DownloadsEmpty("vide"),
    DownloadsWithElements("avec_contenu")
}
