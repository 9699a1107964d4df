package fr.telrobex.player.ui.views

import android.graphics.drawable.Drawable

/** How one EPG segment is drawn on the timeshift seek bar; recomputed on each position update. */
internal class SeekbarSegment(
    var enabled: Boolean = false,
    var startTime: Long = 0L,
    var width: Int = 0,
    var height: Int = 0,
    var drawable: Drawable? = null,
)
