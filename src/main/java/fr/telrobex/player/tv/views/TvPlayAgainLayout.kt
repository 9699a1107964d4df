/*
 * Layout that inflates the play-again view into itself and forwards clicks on its button to
 * onPlayAgainClick; while that callback is null, a click does nothing. The button is looked up
 * lazily, so it must first be used after the inflation in init. onViewDisplayed moves focus to the
 * button so the D-pad can press it at once.
 */
package fr.telrobex.player.tv.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import fr.telrobex.player.tv.R as TvResources
import fr.telrobex.player.util.InternalApi

/**
 * Class that displays Play Again options.
 */
@InternalApi
class TvPlayAgainLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var onPlayAgainClick: (()-> Unit)? = null

    private val playAgainButton: AppCompatButton by lazy { findViewById(TvResources.id.play_again_button) }

    init {
        LayoutInflater.from(context).inflate(TvResources.layout.tv_ftv_play_again_layout, this)

        playAgainButton.setOnClickListener {
            onPlayAgainClick?.invoke()
        }
    }

    fun onViewDisplayed() {
        playAgainButton.requestFocus()
    }

}
