/*
 * Holds the root of an already inflated call-your-parent view and its call button, found by id
 * once when bind runs.
 */
package databinding

import android.view.View
import androidx.viewbinding.ViewBinding
import fr.telrobex.kids.tv.R

/** View binding of res/layout/call_your_parent.xml. */
class CallYourParentBinding private constructor(
    private val rootView: View,
    val callButton: View,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates nothing; the given view must already contain call_button.
         */
        fun bind(view: View): CallYourParentBinding = CallYourParentBinding(view, view.findViewById(R.id.call_button))
    }
}
