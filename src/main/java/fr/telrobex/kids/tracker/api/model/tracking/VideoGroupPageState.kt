/*
 * Programme page states, with or without content; id holds each label.
 */
package fr.telrobex.kids.tracker.api.model.tracking

enum class VideoGroupPageState(val id: String) {
    PAGE_WITH_CONTENT("avec_contenu"),
    PAGE_WITHOUT_CONTENT("sans_contenu")
}
