package playerids

/** The Leanback playback views that the TV controls helper walks to (ids of the leanback library's layouts). */
object PlayerViewIds {
    /** The fragment's dock of the controls row (lb_playback_fragment). */
    val controlsDock = androidx.leanback.R.id.playback_controls_dock
    /** The transport row under the description (lb_playback_transport_controls_row). */
    val controlsRow = androidx.leanback.R.id.transport_row
    /** The primary actions' bar (lb_playback_transport_controls). */
    val controlBar = androidx.leanback.R.id.control_bar
    /** The tunnel row's grid, which holds the cards (lb_list_row). */
    val tunnelCardContainer = androidx.leanback.R.id.row_content
}
