/*
 * Hosts the eco-mode settings screen inside this frame. show builds a TvFtvPlayerEcoModeFragment,
 * gives it the caller's listener, and puts it in the container that has this view's id. The view
 * therefore needs an id that the activity's fragment manager can resolve.
 */
package fr.telrobex.player.tv.ecomode

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity

@SuppressLint("ViewConstructor", "InlinedApi")
class TvFtvEcoModeLayout constructor(context: Context) : FrameLayout(context) {

    interface Listener {
        fun onClosed()
        fun onEcoModeEnabled(enable: Boolean)
        fun onEcoModeLayoutShow(enable: Boolean)
    }

    lateinit var listener: Listener

    /**
     * Does nothing if the context is not a FragmentActivity. The back-stack entry lets Back pop
     * the fragment again.
     */
    fun show(listener: Listener) {
        val fragment = TvFtvPlayerEcoModeFragment.newInstance()
        fragment.listener = listener

        (context as? FragmentActivity)
            ?.supportFragmentManager
            ?.beginTransaction()
            ?.replace(id, fragment)
            ?.addToBackStack(null)
            ?.commit()
    }
}
