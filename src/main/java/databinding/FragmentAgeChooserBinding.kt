/*
 * Inflates the TV age chooser layout and keeps its FrameLayout root and its age image for the
 * fragment.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import fr.telrobex.kids.tv.R

/** View binding of res/layout/tv_fragment_age_chooser.xml (the TV age choice). */
class FragmentAgeChooserBinding private constructor(
    private val rootView: FrameLayout,
    val ageImage: ImageView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentAgeChooserBinding {
            // The cast needs a FrameLayout; with attachToParent true and a non-null parent,
            // LayoutInflater returns the parent rather than the layout's root, so the cast and the
            // id lookup then apply to the parent.
            val root = inflater.inflate(R.layout.tv_fragment_age_chooser, parent, attachToParent) as FrameLayout
            return FragmentAgeChooserBinding(root, root.findViewById(R.id.ageImage))
        }
    }
}
