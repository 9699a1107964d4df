/*
 * Keeps a single overlay view in the parent the player supplies. Only the enabled flag lets it be
 * attached: setting currentView removes the old overlay from the parent at once, but the new one
 * goes in only while enabled. setParent and enable attach again, and disable removes the overlay
 * while keeping currentView, so a later enable puts back the same view. Whenever the controller is
 * attached or set again, its controls are shown.
 */
package fr.telrobex.player.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import fr.telrobex.player.config.FtvPlayerAttrs
import fr.telrobex.player.manager.EventsManager
import fr.telrobex.player.ui.views.AbstractFtvControllerView
import fr.telrobex.player.ui.views.FtvLoaderView

/**
 * Base of the phone's UI manager: holds the parent view given by the player and shows in it one
 * overlay at a time, `currentView` (loader, controller, error, settings...). Setting it swaps the
 * overlay in the parent; the controller is shown when it becomes current.
 */
abstract class AbstractUiManager(
    protected val context: Context,
    protected val eventsManager: EventsManager,
) : BaseUiManager {

    /**
     * Set by the subclass; controllerViewOrNull guards reads of controllerView made before the
     * subclass sets it.
     */
    protected lateinit var attributes: FtvPlayerAttrs
    protected lateinit var controllerView: AbstractFtvControllerView
    protected lateinit var loaderView: View
    protected var parentView: ViewGroup? = null
    protected var listener: UiManager.Listener? = null
    /**
     * Set by enable and cleared by disable; it decides whether setParent and currentView attach
     * anything.
     */
    private var enabled = false

    /** The overlay shown in the parent; null removes it. */
    protected var currentView: View? = null
        set(value) {
            val old = field
            field = value
            // Setting the same view again swaps nothing; when that view is the controller, its
            // controls are shown again.
            if (old === value) {
                if (value === controllerViewOrNull()) controllerView.show(true)
                return
            }
            // The old overlay is removed even while disabled, so the parent never keeps a view
            // that is no longer current.
            if (old != null) parentView?.removeView(old)
            if (enabled) attachCurrentView()
        }

    /** Builds the main controller; called from the subclass's init. */
    protected abstract fun initControllerView(): AbstractFtvControllerView

    protected fun initLoaderView(context: Context): View = FtvLoaderView(context)

    open fun setUiListener(listener: UiManager.Listener) {
        this.listener = listener
    }

    override fun setParent(viewGroup: ViewGroup) {
        parentView = viewGroup
        if (enabled) attachCurrentView()
    }

    /** Puts the current overlay in the parent; showController also shows the controls. */
    override fun enable(showController: Boolean) {
        enabled = true
        attachCurrentView()
        if (showController) controllerViewOrNull()?.show(true)
    }

    /** Takes the current overlay out of the parent. */
    override fun disable() {
        enabled = false
        // currentView is kept, so enable can attach it again later.
        currentView?.let { parentView?.removeView(it) }
    }

    override fun release() {
        // disable runs before parentView is cleared, because the removal needs the parent.
        disable()
        parentView = null
        listener = null
    }

    /** Shows or hides the controls when the controller is the current overlay. */
    open fun toggle() {
        val controller = controllerViewOrNull() ?: return
        if (currentView === controller) controller.toggle()
    }

    private fun attachCurrentView() {
        val view = currentView ?: return
        val parent = parentView ?: return
        // An Android view can have only one parent, so it is taken out of any other parent before
        // being added; a view already in this parent is left where it is.
        if (view.parent !== parent) {
            (view.parent as? ViewGroup)?.removeView(view)
            // Layout params the view already has are kept; a view with none fills the parent.
            if (view.layoutParams != null) parent.addView(view)
            else parent.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        view.visibility = View.VISIBLE
        // The controller's controls are shown whenever it is attached.
        if (view === controllerViewOrNull()) controllerView.show(true)
    }

    /**
     * Checked with isInitialized, so calls made before the subclass builds its controller do not
     * throw.
     */
    private fun controllerViewOrNull(): AbstractFtvControllerView? =
        if (this::controllerView.isInitialized) controllerView else null
}
