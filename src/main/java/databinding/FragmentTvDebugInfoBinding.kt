/*
 * Binds a debug info view that is already inflated, giving access to the text view that shows the
 * report.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import fr.telrobex.kids.tv.R

/** View binding of res/layout/fragment_tv_debug_info.xml. */
class FragmentTvDebugInfoBinding private constructor(
    private val rootView: View,
    val debugInfoText: TextView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Looks up debugInfoText once and inflates nothing.
         */
        fun bind(view: View): FragmentTvDebugInfoBinding = FragmentTvDebugInfoBinding(view, view.findViewById(R.id.debugInfoText))
    }
}
