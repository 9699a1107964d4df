/*
 * A collapsible menu view built from a top and a middle list of entries: setMenuEntries creates
 * one view holder per entry in each container and keys them by entry id. Focus moving onto or off
 * an entry drives expansion, and expanding or collapsing animates the labels, background and a
 * guideline. menuState holds expansion and the selected id, and menuEntryListener is told of
 * opening, closing, clicks, focus and back presses. setMenuEntries must run before any method that
 * reads the lateinit viewHolderMap, or that read throws.
 */
package fr.telrobex.kids.tv.menu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.MenuViewBinding
import fr.telrobex.kids.tv.R
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.TransitionInflater
import androidx.transition.TransitionManager
import utils.DeviceUtils
import viewholder.MenuEntryViewHolderFactory

class MenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr,
) {

    data class MenuEntries(
        val top: List<MenuEntry>,
        val middle: List<MenuEntry>,
    )

    data class MenuEntry(
        val id: Int,
        val iconResId: Int,
        val label: String,
    )

    interface MenuEntryListener {
        fun onMenuOpened()
        fun onEntryClicked(entry: MenuEntry)
        fun onEntryFocused(entry: MenuEntry)
        fun onBackPressed()
        fun onMenuClosed()
    }

    private val binding = MenuViewBinding.bind(inflate(context, R.layout.menu_view, this))
    private val sceneLoader = TransitionInflater.from(context)
    /**
     * Keyed by MenuEntry.id; see setMenuEntries for which holder wins on a repeated id.
     */
    private lateinit var viewHolderMap: Map<Int, MenuEntryViewHolder>
    /**
     * On touch devices this blocks focus-driven toggling, and the next back press clears it and
     * reopens the menu.
     */
    private var skipFocusChange: Boolean = false
    private var menuEntries: MenuEntries = MenuEntries(emptyList(), emptyList())
    private var menuState = MenuState.initial()

    var menuEntryListener: MenuEntryListener? = null

    /**
     * Running transitions are ended first so the new one starts from the current state;
     * beginDelayedTransition records the views before the label visibility and guideline changes
     * below, so those changes animate.
     */
    private fun applyVisibility(visibility: Int, transitionId: Int) {
        TransitionManager.endTransitions(this)
        val transition = sceneLoader.inflateTransition(transitionId)!!
        transition.addTarget(binding.menuBackground)
        transition.addTarget(binding.middleContainer)
        viewHolderMap.values.forEach { transition.addTarget(it.labelView()) }
        TransitionManager.beginDelayedTransition(this, transition)
        viewHolderMap.values.forEach { it.labelView().setVisibility(visibility) }
        val guidelineConstraints = ConstraintSet()
        guidelineConstraints.clone(this)
        guidelineConstraints.setVisibility(R.id.menuCollapseGuideline, visibility)
        guidelineConstraints.applyTo(this)
    }

    private fun bindEntry(viewHolder: MenuEntryViewHolder, menuEntry: MenuEntry) {
        viewHolder.bind(
            menuEntry,
            { child: Boolean -> onChildFocusChanged(child, menuEntry) },
            { menuEntryListener?.onEntryClicked(menuEntry) },
        )
    }

    private fun hideMenu() {
        if (!menuState.isExpanded()) {
            return
        }
        menuState = menuState.collapse()
        menuEntryListener?.onMenuClosed()
        applyVisibility(View.GONE, R.transition.menu_default_scene)
    }

    private fun showMenu() {
        if (menuState.isExpanded()) {
            return
        }
        // Focus goes to the selected entry's view before the state is marked expanded.
        val currentLevelHolder = viewHolderMap[menuState.selectedId()]
        currentLevelHolder?.itemView()?.requestFocus()
        menuState = menuState.expand()
        menuEntryListener?.onMenuOpened()
        applyVisibility(View.VISIBLE, R.transition.menu_expanded_scene)
    }

    /**
     * Focus arriving on an entry while collapsed expands the menu; focus having left every entry
     * collapses it.
     */
    private fun toggleMenu() {
        if (hasAnyChildFocus()) {
            showMenu()
        } else {
            hideMenu()
        }
    }

    /**
     * Weight 1 with zero height makes the last top entry take the leftover height of its
     * LinearLayout.
     */
    private fun fillLastTopView(lastTopView: View) {
        val params = lastTopView.layoutParams as LinearLayout.LayoutParams
        params.weight = 1f
        params.height = 0
        lastTopView.layoutParams = params
    }

    private fun onChildFocusChanged(childHasFocus: Boolean, menuEntry: MenuEntry) {
        if (skipFocusChange && DeviceUtils.isTouchDevice(context)) {
            return
        }
        // While collapsed any focus change, and while expanded any loss of focus, goes to
        // toggleMenu; gaining focus while expanded only reports the entry.
        if (!menuState.isExpanded() || !childHasFocus) {
            toggleMenu()
        } else {
            menuEntryListener?.onEntryFocused(menuEntry)
        }
    }

    private fun hasAnyChildFocus(): Boolean {
        return viewHolderMap.values
            .map { it.itemView().hasFocus() }
            .reduce { acc, b -> acc || b }
    }

    fun isOpen(): Boolean = menuState.isExpanded()

    /**
     * Returns true when consumed: on a touch device with skipping on, it clears skipping and opens
     * the menu; when expanded, the listener handles it; otherwise false leaves it to the caller.
     */
    fun handleBackPress(): Boolean {
        if (skipFocusChange && DeviceUtils.isTouchDevice(context)) {
            setSkipFocusChange(false)
            showMenu()
            return true
        }
        return if (menuState.isExpanded()) {
            menuEntryListener?.onBackPressed()
            true
        } else {
            false
        }
    }

    fun setMenuEntries(menuEntries: MenuEntries) {
        // Data class equality means an equal set of entries keeps the existing views and bindings.
        if (menuEntries == this.menuEntries) {
            return
        }
        this.menuEntries = menuEntries
        binding.middleContainer.removeAllViews()
        binding.topContainer.removeAllViews()

        val middleViewHolders = menuEntries.middle
            .map {
                val viewHolder = MenuEntryViewHolderFactory.createMiddle(this)
                binding.middleContainer.addView(viewHolder.itemView())
                it to viewHolder
            }.toMap()

        val topViewHolders = menuEntries.top
            .map {
                val viewHolder = MenuEntryViewHolderFactory.createTop(this)
                binding.topContainer.addView(viewHolder.itemView())
                it to viewHolder
            }.toMap()

        topViewHolders.values.lastOrNull()
            ?.itemView()
            ?.let(this::fillLastTopView)

        // Top holders are added before middle ones, so if a top and a middle entry share an id,
        // mapKeys keeps the middle holder.
        viewHolderMap = (topViewHolders + middleViewHolders)
            .onEach { (menuEntry, viewHolder) ->
                bindEntry(viewHolder, menuEntry)
            }
            .mapKeys { (it.key.id) }
    }

    fun selectEntry(id: Int) {
        // This check reads the state before the new id is recorded.
        if (menuState.shouldCollapseOnSelect()) {
            menuEntryListener?.onBackPressed()
        }
        // The old holder is unselected before the new one is selected, and the id is stored last
        // so the next call finds this one.
        viewHolderMap[menuState.selectedId()]?.unselect()
        viewHolderMap[id]?.select()
        menuState = menuState.select(id)
    }

    /**
     * Each holder gets the same flag so it stays in step with this view's handling.
     */
    fun setSkipFocusChange(skip: Boolean) {
        skipFocusChange = skip
        viewHolderMap.values
            .forEach { it.setSkipFocusChange(skip) }
    }
}
