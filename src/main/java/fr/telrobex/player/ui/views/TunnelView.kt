/*
 * Shows a horizontal list of videos as a bottom sheet that the user can drag up to expand or down
 * to collapse. Its own State enum runs next to BottomSheetBehavior's states so the callback can
 * tell whether a change came from expand()/collapse() or from a finger drag, and what the drag
 * started from. enable() must be called first: it sets the lateinit listener, attaches the
 * adapter, touch and scroll handlers, and registers the sheet callback that disable() later
 * removes. Touches, adapter selections and sheet changes are all passed to the listener, mostly as
 * requests to expand or as notices of a selection.
 */
package fr.telrobex.player.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import fr.telrobex.player.extensions.getDimen
import fr.telrobex.player.ui.R
import fr.telrobex.player.ui.display.DisplayMode
import fr.telrobex.player.ui.display.TunnelAdapter
import fr.telrobex.player.util.DeviceUtil.isLandscape
import fr.telrobex.player.utils.AnimUtils.fadeInOrCancel
import fr.telrobex.player.utils.AnimUtils.fadeOut
import java.lang.ref.WeakReference
import kotlin.math.abs

internal class TunnelView : CoordinatorLayout {

    interface Listener {

        fun onExpand()
        fun onExpanded(fromUserClick: Boolean?)
        fun onDraggingUp()

        fun onVideoSelected(position: Int)
        fun onTouchEvent()

        fun onSlideVertically()
        fun onScrollHorizontally()
    }

    enum class State {
        EXPANDED,
        DRAGGING_FROM_TOP,
        DRAGGING_FROM_BOTTOM,
        COLLAPSED,
        COLLAPSING,
        EXPANDING
    }

    // Horizontal space between items
    private val spaceBetweenItem by lazy {
        HorizontalSpaceItemDecoration(WeakReference(context), R.dimen.ftv_player_tunnel_padding_between)
    }

    /**
     * BottomSheetBehavior.from throws if the recycler view's layout params do not carry a
     * BottomSheetBehavior, so the inflated layout must set one.
     */
    private val bottomSheetBehavior by lazy { BottomSheetBehavior.from(recyclerView) }
    private var state: State = State.COLLAPSED
    lateinit var listener: Listener

    /**
     * Looked up lazily because the layout is inflated in the constructor, after field initializers
     * run.
     */
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.ftv_player_tunnel_recycler_view) }
    private val shadowView by lazy { findViewById<View>(R.id.ftv_player_tunnel_shadow) }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.ftv_tunnel_view, this)
    }

    private val bottomSheetListener by lazy {
        object : BottomSheetBehavior.BottomSheetCallback() {
            /**
             * While the sheet is dragged down from expanded, the view's alpha follows the slide
             * offset, so it fades as it moves toward collapsed.
             */
            override fun onSlide(view: View, offset: Float) {
                listener.onSlideVertically()
                if (state == State.DRAGGING_FROM_TOP) {
                    this@TunnelView.alpha = offset
                }
            }

            override fun onStateChanged(view: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        // expand() sets EXPANDING, so that origin reports true. A drag from
                        // collapsed reports false, and any other earlier state reports null.
                        val isByUserClick = when (state) {
                            State.EXPANDING -> true
                            State.DRAGGING_FROM_BOTTOM -> false
                            else -> null
                        }
                        state = State.EXPANDED
                        listener.onExpanded(isByUserClick)
                    }
                    BottomSheetBehavior.STATE_DRAGGING -> {
                        if (state == State.COLLAPSED) {
                            state = State.DRAGGING_FROM_BOTTOM
                            fadeInOrCancel(shadowView)
                            listener.onDraggingUp()
                        } else {
                            if (state != State.EXPANDING) {
                                state = State.DRAGGING_FROM_TOP
                            }
                        }
                    }
                    // How the tunnel is hidden depends on how it reached collapsed: a drag up that
                    // was let go fades out, a drag down is hidden at once, and in every case the
                    // shadow fades out.
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        if (state == State.DRAGGING_FROM_BOTTOM) {
                            fadeOut(this@TunnelView)
                        }
                        if (state == State.DRAGGING_FROM_TOP) {
                            this@TunnelView.visibility = View.INVISIBLE
                        }
                        state = State.COLLAPSED
                        fadeOut(shadowView)
                    }
                }
            }
        }
    }

    private fun addSpaceBetweenItem() {
        // The same decoration instance is removed before being added, so calling enable() again
        // does not stack the spacing twice.
        recyclerView.removeItemDecoration(spaceBetweenItem)
        recyclerView.addItemDecoration(spaceBetweenItem)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun enable(tunnelAdapter: TunnelAdapter, l: Listener) {
        this.listener = l

        recyclerView?.apply {
            this.adapter = tunnelAdapter
            ViewCompat.setNestedScrollingEnabled(this, false)
            addSpaceBetweenItem()
            setOnTouchListener { view, event ->
                onTouchView(event, view)
            }
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (abs(dx) > 0) {
                        this@TunnelView.listener.onScrollHorizontally()
                    }
                }
            })
        }
        // A tap on an item while the tunnel is not expanded only asks to expand. Once it is
        // expanded, a different item collapses the tunnel and is reported, and tapping the item
        // already selected does nothing.
        tunnelAdapter.listener = object : TunnelAdapter.Listener {
            override fun onVideoSelected(position: Int) {
                if (!this@TunnelView.isExpanded()) {
                    this@TunnelView.listener.onExpand()
                } else {
                    if (position != tunnelAdapter.selectedVideoPosition) {
                        this@TunnelView.collapse()
                        this@TunnelView.listener.onVideoSelected(position)
                    }
                }
            }
        }

        // Removed again in disable(). isHideable keeps the sheet from going below the collapsed position.
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetListener)
        bottomSheetBehavior.isHideable = false
    }

    private fun onTouchView(
        event: MotionEvent,
        view: View
    ): Boolean {
        // While not expanded, the first ACTION_DOWN is consumed and turned into an expand request,
        // so it never reaches the list. When the tunnel is expanded, returning false lets the list
        // handle the touch normally.
        return if (event.action == MotionEvent.ACTION_DOWN) {
            if (!isExpanded()) {
                listener.onExpand()
                true
            } else {
                false
            }
        } else {
            listener.onTouchEvent()
            // Other events are swallowed while collapsed or collapsing, so the list cannot be
            // scrolled. Otherwise they are forwarded to the list, and its result is returned.
            if (isCollapsed()) {
                true
            } else {
                view.onTouchEvent(event)
            }
        }
    }

    fun disable() {
        recyclerView.apply {
            adapter = null
            setOnTouchListener(null)
        }
        bottomSheetBehavior.removeBottomSheetCallback(bottomSheetListener)
    }

    fun shouldShow(tablet: Boolean, displayMode: DisplayMode): Boolean {
        // A fullscreen-only adapter shows the tunnel only in Fullscreen. Otherwise it is hidden
        // only on a phone in portrait outside Fullscreen.
        if ((recyclerView.adapter as? TunnelAdapter)?.displayOnlyInFullscreen() == true) {
            if (DisplayMode.Fullscreen != displayMode) {
                return false
            }
        } else if (!tablet && !isLandscape(context) && DisplayMode.Fullscreen != displayMode) {
            return false
        }
        return true
    }

    fun isCollapsed() = (state == State.COLLAPSING || state == State.COLLAPSED)
    fun isExpanded() = (state == State.EXPANDED)

    fun scrollToCurrent() {
        val selectedVideoPosition = getSelectedVideoPosition() ?: return
        scrollToItem(selectedVideoPosition)
    }

    fun scrollToItem(position: Int) {
        val tickSize = resources.getDimensionPixelSize(R.dimen.ftv_player_tunnel_next_item_peek)
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        // Puts the item's start tickSize pixels in from the list's start, which leaves that much
        // of the previous item visible.
        layoutManager.scrollToPositionWithOffset(position, tickSize)
        if (!isCollapsed()) {
            collapse()
        }
    }

    fun updateHorizontalPadding(padding: Int) {
        // The same padding is applied on the left and right, made of the caller's value plus the
        // button padding.
        val paddingDimen = padding + getDimen(R.dimen.ftv_player_button_padding)
        recyclerView.setPadding(paddingDimen, 0, paddingDimen, resources.getDimensionPixelSize(R.dimen.ftv_player_tunnel_padding_bottom))
        val selectedVideoPosition = getSelectedVideoPosition()
        // When the first item is selected, the scroll is applied again so the offset follows the
        // new padding.
        if (selectedVideoPosition != null && selectedVideoPosition == 0) {
            scrollToItem(0)
        }
    }

    private fun getSelectedVideoPosition() = (recyclerView.adapter as? TunnelAdapter)?.selectedVideoPosition

    fun collapse() {
        // COLLAPSING is set before the behavior state, so the callbacks that follow see a
        // programmatic change rather than a drag.
        state = State.COLLAPSING
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    fun collapseAndHide() {
        collapse()
        fadeOut(this@TunnelView)
        fadeOut(shadowView)
    }

    fun expand() {
        // Alpha is reset because an earlier drag from the top may have faded the view.
        alpha = 1f
        state = State.EXPANDING
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        fadeInOrCancel(shadowView)
    }

    /**
     * Hides the view at once if a drag down is in progress, and returns whether it did so.
     */
    fun fixDraggingFromTopForAnimation(): Boolean {
        return if (state == State.DRAGGING_FROM_TOP) {
            this@TunnelView.visibility = View.INVISIBLE
            true
        } else {
            false
        }
    }

    fun fixIncoherentState() {
        // A drag up while the view is invisible cannot be shown, so the sheet is sent back to
        // collapsed.
        if (state == State.DRAGGING_FROM_BOTTOM && visibility == View.INVISIBLE) {
            collapse()
        }
    }

    fun refreshHeight() {
        recyclerView.run {
            val params = layoutParams.apply {
                height = this@TunnelView.getDimen(R.dimen.ftv_player_tunnel_full_height)
            }
            // Assigning the layout params again, rather than only changing the height in place,
            // makes the list apply the new height.
            layoutParams = params
            // Re-setting the adapter forces the items to be laid out again
            adapter.also {
                adapter = null
                adapter = it
            }
        }
    }
}
