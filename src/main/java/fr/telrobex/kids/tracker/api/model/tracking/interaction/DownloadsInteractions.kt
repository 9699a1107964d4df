/*
 * Implementers supply two strings: the clicked element's label and the page's state.
 */
package fr.telrobex.kids.tracker.api.model.tracking.interaction

/**
 * Clicks on the downloads screens (all downloads, or one program's).
 */
interface DownloadsInteractions {
    val clickTextDescription: String
    val pageState: String
}
