/*
 * Each screen's cast tap is a singleton carrying a fixed click label. Because the subclasses are
 * objects, castConnected is shared state: a value set for one Home event stays for the next Home
 * event until it is set again. It is null until set, and isCastConnected reads that same field.
 */
package fr.telrobex.kids.tracker.api.model.tracking.interaction

/**
 * A tap on the cast button; the screen sets whether a cast session was connected at that time.
 */
sealed class CastInteraction(val clickTextDescription: String) : Interaction() {
    var castConnected: Boolean? = null

    val isCastConnected: Boolean?
        get() = castConnected

    fun setCastConnected(connected: Boolean) {
        castConnected = connected
    }

    object Home : CastInteraction("cast_accueil")
    object Search : CastInteraction("cast_recherche")
    object VideoGroup : CastInteraction("cast_programme")
    object Player : CastInteraction("cast_player")
    object Settings : CastInteraction("cast_profil")

    /**
     * Nested under CastInteraction, so these two are cast interactions too, with their own labels.
     */
    sealed class Downloads(clickTextDescription: String) : CastInteraction(clickTextDescription) {
        object Home : Downloads("cast_telechargements")
        object ProgramDetails : Downloads("cast_telechargements_programme")
    }
}
