/*
 * Inflates or binds the TV player layout, giving the player view and the container where errors
 * are shown.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import fr.telrobex.kids.tv.R
import fr.telrobex.player.tv.TvFtvPlayerView

/** View binding of res/layout/tv_player.xml: the TV player view and, over it, the error container. */
class TvPlayerBinding private constructor(
    private val rootView: ViewGroup,
    val player: TvFtvPlayerView,
    val errorFragmentContainer: ViewGroup,
) : ViewBinding {

    override fun getRoot(): ViewGroup = rootView

    companion object {
        /**
         * Inflates with no parent, so the root's layout parameters are not applied and the caller
         * must add the root itself.
         */
        fun inflate(inflater: LayoutInflater): TvPlayerBinding = bind(inflater.inflate(R.layout.tv_player, null, false))

        /**
         * The root must be a ViewGroup and the player id must be a TvFtvPlayerView, or the casts
         * fail with a ClassCastException.
         */
        fun bind(view: View): TvPlayerBinding = TvPlayerBinding(
            view as ViewGroup,
            view.findViewById(R.id.player),
            view.findViewById(R.id.errorFragmentContainer),
        )
    }
}
