/*
 * Turns a HighlightList into ImageView pins laid over the seek bar given by setSeekbar, and tracks
 * which highlight is selected. updateHighlightList computes positioned, the highlight and progress
 * pairs inside 0..max. movePins rebuilds one pin per pair in the same order, so a pin's index in
 * highlightPins matches its pair's index in positioned, and select relies on that to scale the
 * right pin. Seek bar, size and display-mode changes only re-place the pins, in a posted call that
 * runs after layout; a new list also recomputes the positions. Subclasses supply the pin scales
 * and the vertical offset.
 */
package fr.telrobex.player.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import fr.telrobex.player.ui.R
import fr.telrobex.player.ui.display.DisplayMode
import fr.telrobex.player.ui.display.HighlightLocation
import fr.telrobex.player.util.TimeUtil
import fr.telrobex.player.util.TimeshiftUtil
import fr.telrobex.player.webservice.model.highlights.Highlight
import fr.telrobex.player.webservice.model.highlights.HighlightList
import kotlin.math.abs

/**
 * The key moments of a live stream as pins over the controller's seek bar. A highlight's position
 * is its time before the live edge (less the server delay); highlights outside the seek bar's
 * window are filtered out. Clicking a pin seeks to it; dragging the seek bar near a pin focuses it.
 */
open class HighlightView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The phone's controller takes the highlight forms; the TV's glue takes the location forms,
     * to which the highlight forms hand on by default (a TV pin is on the timeline).
     */
    interface Listener {
        fun onHighlightTileClicked(highlight: Highlight) = onHighlightTileClicked(highlight, HighlightLocation.TIMELINE)
        fun onHighlightTileClicked(highlight: Highlight, highlightLocation: HighlightLocation) {}
        /**
         * The pinned flag from select is handed on as fromClick; it is true only for a pin click
         * or a showHighlightTile call with fromClick set.
         */
        fun onHighlightTileShown(highlight: Highlight, pinned: Boolean) = onHighlightTileShown(pinned)
        fun onHighlightTileShown(fromClick: Boolean) {}
        /**
         * Receives null when no list is set, and an empty list when a list is set but no highlight
         * fits the window or no seek bar is set yet.
         */
        fun onHighlightsFiltered(list: List<Highlight>?) {}
        fun onHighlightDisplayed(highlight: Highlight) = onHighlightDisplayed(HighlightLocation.TIMELINE)
        fun onHighlightDisplayed(highlightLocation: HighlightLocation) {}
        fun onTvFocusLost() {}
    }

    var listener: Listener? = null
    protected var seekBar: SeekBar? = null
    protected var displayMode: DisplayMode = DisplayMode.Fullscreen
    protected val highlightPins = mutableListOf<ImageView>()
    var selectedHighlight: Highlight? = null
        protected set
    /**
     * Set by init; called with the pin's seek-bar progress and its highlight when a pin is
     * clicked.
     */
    private var onSeek: ((Int, Highlight?) -> Unit)? = null
    private var highlightList: HighlightList? = null
    /**
     * Kept index-aligned with highlightPins. The positions use the max of the seek bar present
     * when the list was last set, because setSeekbar alone does not recompute them.
     */
    private var positioned: List<Pair<Highlight, Int>> = emptyList()
    /** Space left of the seek bar's parent that the pins are shifted by (none on TV). */
    protected var controllerHorizontalSpace = 0

    open fun inflate(displayMode: DisplayMode) {
        this.displayMode = displayMode
    }

    fun init(onSeek: (Int, Highlight?) -> Unit, displayMode: DisplayMode) {
        this.onSeek = onSeek
        this.displayMode = displayMode
    }

    fun setSeekbar(seekBar: SeekBar, displayMode: DisplayMode) {
        this.seekBar = seekBar
        this.displayMode = displayMode
        post { movePins() }
    }

    open fun updateHighlightList(highlightList: HighlightList?, displayMode: DisplayMode) {
        this.highlightList = highlightList
        this.displayMode = displayMode
        // Positions are computed before the pins are rebuilt and before listeners hear of the
        // filtered list; without a seek bar the list yields no pins.
        positioned = positionHighlights()
        listener?.onHighlightsFiltered(highlightList?.let { positioned.map { it.first } })
        movePins()
    }

    /** Highlights with their seek position, those outside the seek bar's window left out. */
    private fun positionHighlights(): List<Pair<Highlight, Int>> {
        val list = highlightList ?: return emptyList()
        val max = seekBar?.max ?: return emptyList()
        // A missing server delay counts as no delay.
        val delay = list.timeDelay ?: 0L
        // Example: with max 3600 and a highlight 600 s before server now, the position is
        // 3600-600=3000. A highlight older than 3600 s gives a negative value and a later one
        // gives more than max; both are dropped, as are highlights without a date.
        return list.highlights.orEmpty().mapNotNull { highlight ->
            TimeUtil.calculateTimeBeforeProgram(highlight.highlightedAt?.time, max, delay)
                ?.toInt()
                ?.takeIf { it in 0..max }
                ?.let { highlight to it }
        }
    }

    /** Places one pin per positioned highlight above the seek bar. */
    protected fun movePins() {
        // Every call starts from scratch. Old pins are removed even when the bar is missing or not
        // laid out, and in that case none are added back.
        highlightPins.forEach { removeView(it) }
        highlightPins.clear()
        val bar = seekBar ?: return
        // A zero width means the bar is not laid out yet, and a zero max leaves no scale; the
        // posted calls from setSeekbar and onSizeChanged try again after layout.
        if (bar.width == 0 || bar.max == 0) return
        val size = resources.getDimensionPixelSize(R.dimen.ftv_player_highlight_pin_size)
        positioned.forEach { (highlight, position) ->
            val pin = ImageView(context).apply {
                setImageResource(R.drawable.ftv_player_highlight_pin)
                contentDescription = highlight.title
                tag = highlight
                // Centres the pin on the progress: controllerHorizontalSpace, plus the bar's left
                // edge and left padding, plus the x that TimeshiftUtil gives for the progress,
                // minus half the pin size.
                x = controllerHorizontalSpace + bar.left + bar.paddingLeft + TimeshiftUtil.convertProgressToXPosition(bar, position) - size / 2f
                translationY = getPinYTranslation()
                scaleX = getPinUnselectedScale()
                scaleY = getPinUnselectedScale()
                setOnClickListener { onPinClicked(highlight, position) }
            }
            // Pins are added in positioned order, so pin i of highlightPins belongs to pair i of
            // positioned.
            addView(pin, LayoutParams(size, size))
            highlightPins.add(pin)
            // Fires once per pin on every rebuild, so a highlight is reported again each time the
            // pins are re-placed.
            listener?.onHighlightDisplayed(highlight)
        }
    }

    private fun onPinClicked(highlight: Highlight, position: Int) {
        // Marks the pin as selected and pinned, then seeks to its position with its highlight.
        select(highlight, true)
        onSeek?.invoke(position, highlight)
    }

    /** Shows the pin's highlight as selected (its tile); a null pin selects none. */
    protected fun showHighlightTile(pin: ImageView?, fromClick: Boolean) {
        // The highlight comes from the tag set in movePins; a null pin or a pin without a tag
        // clears the selection.
        select(pin?.tag as Highlight?, fromClick)
    }

    protected fun hideHighlightTile() {
        select(null, false)
    }

    /** The pins are shown while the view has the focus (TV) and hidden while the seek bar is dragged. */
    protected fun showPlayLayout() {
        highlightPins.forEach { it.visibility = VISIBLE }
    }

    protected fun hidePlayLayout() {
        highlightPins.forEach { it.visibility = INVISIBLE }
    }

    /**
     * Matches highlights by equals and scales pins by index. Selecting null shrinks every pin and
     * notifies no one.
     */
    private fun select(highlight: Highlight?, pinned: Boolean) {
        selectedHighlight = highlight
        positioned.forEachIndexed { index, (h, _) ->
            val scale = if (h == highlight) getPinSelectedScale() else getPinUnselectedScale()
            // getOrNull covers pairs whose pins are not built yet, for example before layout, when
            // positioned has entries but highlightPins is empty.
            highlightPins.getOrNull(index)?.apply { scaleX = scale; scaleY = scale }
        }
        highlight?.let { listener?.onHighlightTileShown(it, pinned) }
    }

    /**
     * While the user drags, the highlight within a pin's width of the progress gets the focus.
     * Returns whether one has it.
     */
    open fun onProgressChanged(videoPosition: Int, videoDuration: Int, isFromUser: Boolean): Boolean {
        // Progress set by the player rather than the user keeps the current selection and only
        // reports whether there is one.
        if (!isFromUser) return selectedHighlight != null
        val bar = seekBar ?: return false
        if (bar.width == 0 || videoDuration == 0) return false
        val size = resources.getDimensionPixelSize(R.dimen.ftv_player_highlight_pin_size)
        val x = TimeshiftUtil.convertProgressToXPosition(bar, videoPosition)
        // Example: with a pin size of 24 px and the progress at x=100, pins at x=110 and x=140 lie
        // 10 and 40 px away. The first is nearest and within 24 px, so it is selected; had it been
        // 30 px away, none would be.
        val closest = positioned.minByOrNull { abs(TimeshiftUtil.convertProgressToXPosition(bar, it.second) - x) }
        val near = closest?.takeIf { abs(TimeshiftUtil.convertProgressToXPosition(bar, it.second) - x) <= size }
        // The selection changes only when the nearest highlight differs, so the listener is not
        // called again on every step over the same pin.
        if (near?.first != selectedHighlight) select(near?.first, false)
        return near != null
    }

    val focusedHighlight: Highlight? get() = selectedHighlight

    fun onStopTrackingTouch() {
        select(null, false)
    }

    fun onConfigurationChanged(displayMode: DisplayMode) {
        this.displayMode = displayMode
        post { movePins() }
    }

    fun onDisplayModeChanged(displayMode: DisplayMode) {
        this.displayMode = displayMode
        post { movePins() }
    }

    fun onMediaStopped() {
        // The data is cleared before movePins, so the rebuild removes every pin and adds none.
        highlightList = null
        positioned = emptyList()
        selectedHighlight = null
        movePins()
    }

    /** Drops the focus; the pins stay. */
    fun hide() {
        select(null, false)
    }

    /**
     * Hooks for subclasses: movePins applies the unselected scale and the Y offset, and select
     * switches pins between the two scales.
     */
    protected open fun getPinUnselectedScale(): Float = 1f

    protected open fun getPinSelectedScale(): Float = 1.3f

    protected open fun getPinYTranslation(): Float = 0f

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Posted so the pins are re-placed after this layout pass, once the seek bar has its new
        // width.
        post { movePins() }
    }
}
