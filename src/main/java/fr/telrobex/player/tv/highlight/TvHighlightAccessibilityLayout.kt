/*
 * Hosts the accessible list of highlights. show builds a TvPlayerHighlightAccessibilityFragment
 * and hands it the listener and the highlights. It then puts the fragment in the container that
 * has this view's id, adding a back-stack entry.
 */
package fr.telrobex.player.tv.highlight

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import fr.telrobex.player.webservice.model.highlights.Highlight

@SuppressLint("ViewConstructor", "InlinedApi")
class TvHighlightAccessibilityLayout(context: Context) : FrameLayout(context) {

    interface Listener {
        fun onClosed()
        fun onHighlightSelected(highlight: Highlight)
    }

    /**
     * Listener and highlights are assigned before the commit. This runs nothing if the context is
     * not a FragmentActivity.
     */
    fun show(listener: Listener, highlights: List<Highlight>) {
        val fragment = TvPlayerHighlightAccessibilityFragment.newInstance()
        fragment.listener = listener
        fragment.highlights = highlights

        (context as? FragmentActivity)
            ?.supportFragmentManager
            ?.beginTransaction()
            ?.replace(id, fragment)
            ?.addToBackStack(null)
            ?.commit()
    }
}
