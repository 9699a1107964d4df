/*
 * Inflates or binds the TV main layout, exposing the side MenuView and the container that holds
 * the screens.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import fr.telrobex.kids.tv.R
import fr.telrobex.kids.tv.menu.MenuView

/** View binding of res/layout/tv_main.xml: the side menu beside the screens' container. */
class TvMainBinding private constructor(
    private val rootView: ViewGroup,
    val menu: MenuView,
    val fragmentContainer: ViewGroup,
) : ViewBinding {

    override fun getRoot(): ViewGroup = rootView

    companion object {
        /**
         * Inflates with no parent, so the root's layout parameters from the XML are dropped, then
         * hands the result to bind.
         */
        fun inflate(inflater: LayoutInflater): TvMainBinding = bind(inflater.inflate(R.layout.tv_main, null, false))

        /**
         * The cast needs the root to be a ViewGroup, and the menu id must resolve to a MenuView.
         */
        fun bind(view: View): TvMainBinding = TvMainBinding(
            view as ViewGroup,
            view.findViewById(R.id.menu),
            view.findViewById(R.id.fragmentContainer),
        )
    }
}
