/*
 * id is each state's label; TrackingContext starts with NotActive.
 */
package fr.telrobex.kids.tracker.api.model.tracking

/**
 * State of the mini player shown over the screens, reported with each event.
 */
enum class MiniPlayer(val id: String) {
    NotActive("inactif"),
    AudioActive("audio"),
    CastActive("cast")
}
