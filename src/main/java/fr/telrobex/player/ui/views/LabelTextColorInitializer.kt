/*
 * Returns the label text color resolved against the stored context, and looks it up again on every
 * invoke.
 */
package fr.telrobex.player.ui.views

import android.content.Context
import androidx.core.content.ContextCompat
import fr.telrobex.player.ui.R

internal class LabelTextColorInitializer(private val context: Context): Function0<Int>{
    override fun invoke(): Int {
        return ContextCompat.getColor(context, R.color.ftv_player_label_text)
    }
}
