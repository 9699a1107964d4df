/*
 * Inflates the TV technical error layout and exposes its error text and its primary button.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import fr.telrobex.kids.tv.R

/** View binding of res/layout/fragment_tv_technical_error.xml. */
class FragmentTvTechnicalErrorBinding private constructor(
    private val rootView: View,
    val tvError: TextView,
    val primaryButton: Button,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentTvTechnicalErrorBinding {
            // The root is kept as a plain View with no cast; with attachToParent true and a
            // parent, LayoutInflater returns the parent, and both ids are then searched within it.
            val root = inflater.inflate(R.layout.fragment_tv_technical_error, parent, attachToParent)
            return FragmentTvTechnicalErrorBinding(root, root.findViewById(R.id.tvError), root.findViewById(R.id.primaryButton))
        }
    }
}
