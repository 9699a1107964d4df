package fr.telrobex.player.extensions

import androidx.annotation.DrawableRes
import fr.telrobex.player.core.video.TrackFormat
import fr.telrobex.player.ui.R

/** The pictogram shown beside an accessibility track (audio description, subtitles for the deaf); null for others. */
@DrawableRes
fun TrackFormat.getIcon(): Int? = when (lang) {
    TrackFormat.VALUE_QAD, TrackFormat.VALUE_QTZ -> R.drawable.ftv_player_ic_audio_description
    TrackFormat.VALUE_QSM -> R.drawable.ftv_player_ic_sme
    else -> null
}
