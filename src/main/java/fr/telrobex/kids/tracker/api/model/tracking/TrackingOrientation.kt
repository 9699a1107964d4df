/*
 * Screen orientation; value holds the label reported for each.
 */
package fr.telrobex.kids.tracker.api.model.tracking

enum class TrackingOrientation(val value: String) {
    Portrait("portrait"),
    Landscape("paysage")
}
