/*
 * Binds the menu background and the top and middle containers from a view that already holds
 * menu_view's contents.
 */
package databinding

import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import fr.telrobex.kids.tv.R

/** View binding of res/layout/menu_view.xml (merged into the MenuView). */
class MenuViewBinding private constructor(
    private val rootView: View,
    val menuBackground: View,
    val topContainer: LinearLayout,
    val middleContainer: LinearLayout,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The given view becomes the root as it is, and all three lookups search beneath it.
         */
        fun bind(view: View): MenuViewBinding = MenuViewBinding(
            view,
            view.findViewById(R.id.menuBackground),
            view.findViewById(R.id.topContainer),
            view.findViewById(R.id.middleContainer),
        )
    }
}
