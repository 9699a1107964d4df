package fr.telrobex.kids.search

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fr.telrobex.zouzous.R
import ui.search.isEmpty
import ui.search.isTouchInside
import ui.search.setHeight
import app.ui.util.loadTypeface
import app.ui.util.resolveColor

/**
 * Alphabet index / quick-scroller for a RecyclerView.
 *
 * This view builds one TextView for each letter and displays them stacked
 * vertically.
 *
 * To do so it needs a RecyclerView with a [GridLayoutManager] and follows
 * the first visible position of it.
 *
 * Typical use:
 * - inflate `AlphabetIndexView` in your layout
 * - call [attach] to connect the view with a RecyclerView and a preview TextView
 * - as soon as you have data, call [setItems]
 * - and when you need, use [setTouchListener]
 *
 * Finger-based interaction:
 * - touching a letter highlights it, scrolls the RecyclerView to the first item of that letter
 *   and shows the letter in the [currentLetterView]
 * - ACTION_UP (finger released) hides the [currentLetterView]
 *
 * How the scroll synchronization works:
 * - Both user gestures and programmatic scrolls trigger the same internal event (onScrolled).
 * - The widget keeps a boolean **`programmaticScroll`** used to recognize scrolls originated by the widget itself.
 *   When a scroll is received:
 *     - If [programmaticScroll] is true: this scroll was initiated by this widget.
 *       It is *consumed*, the flag is reset, and no UI updates are triggered.
 *     - If it is false: this scroll was initiated by the user (swiping directly on the RecyclerView).
 *       The widget updates the letter highlight.
 *
 * Touch listener contract:
 * - The widget registers its own touch handler in [setupTouchListener].
 * - External code registers an external callback via [setTouchListener].
 * - The widget updates its own UI first, then invokes the external callback.
 *   The touch event is always consumed.
 *
 * @property regularTypeface Lazy-resolved regular body font.
 * @property boldTypeface    Lazy-resolved bold font for the active label.
 * @property alphabet        The full set of letters displayed ('#' followed by a–z).
 * @property items           The letter of each RecyclerView position.
 * @property programmaticScroll    when true, the next recycler scroll is assumed to be triggered by the widget and therefore **intentionally ignored** as a user gesture.
 * @property currentLetterView A large preview of the touched letter;
 *                           it disappears on ACTION_UP and reappears on any other touch event.
 * @property recyclerView      Backing RecyclerView kept in sync with the finger movements.
 * @property touchListener     Optional callback exposed publicly via [setTouchListener].
 */
class AlphabetIndexView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * There are 27 entries, '#' first and then a–z, and each one gets one TextView tagged with its
     * Char.
     */
    private val alphabet = "#abcdefghijklmnopqrstuvwxyz".toList()
    /**
     * Letters are matched by exact Char equality, so only lowercase letters or '#' can be found. A
     * touched letter that is absent here is still highlighted but never scrolled to.
     */
    private var items: List<Char> = emptyList()

    /**
     * This flag covers only the next onScrolled call and is reset there, not by time or position.
     */
    private var programmaticScroll = false

    private lateinit var currentLetterView: TextView
    private lateinit var recyclerView: RecyclerView

    private var touchListener: (() -> Unit) = {}

    /**
     * requireNotNull throws on first use if the font cannot be loaded. Lazy delays loading until a
     * letter is first selected or deselected.
     */
    private val regularTypeface: Typeface by lazy { requireNotNull(context.loadTypeface(R.font.ftv_brown_regular)) }
    private val boldTypeface: Typeface by lazy { requireNotNull(context.loadTypeface(R.font.ftv_brown_bold)) }

    /**
     * Highlights the letter of the first visible RecyclerView position.
     *
     * Called from [setItems] and from the RecyclerView scroll listener
     * for scrolls that were not started by the widget.
     */
    private fun updateSelection() {
        val firstVisible: Int = firstVisiblePosition()

        // This guards against negative positions and positions past the end of items, so letterAt
        // never throws.
        if (isValidPosition(firstVisible)) {
            (letterAt(firstVisible)).apply { highlightLetter(this) }
        }
    }

    private fun highlightLetter(firstLetter: Char) {
        /**
         * When the user scrolls the RecyclerView, the index view must reflect
         * the currently visible RecyclerView position.
         *
         * - Traverse the full alphabet and update each TextView:
         *     • highlight (bold) the view matching [firstLetter]
         *     • normalize (regular) all others
         */
        alphabet.forEach { letter: Char ->
            findLetterView(letter)?.apply {
                if (letter == firstLetter) {
                    selectView(this)
                } else {
                    deselectView(this)
                }
            }
        }
    }

    /**
     * Builds one TextView per letter the first time this view is laid out with a real height.
     * Subsequent calls are no-ops once the letter views have been added.
     */
    private fun addLetterViews() {
        // Before the first layout, height is 0 and every row would get height 0, so building waits
        // for a real height. Once the letter views exist it does nothing.
        if (isEmpty() && height > 0) {
            // The available height, capped at the maximum index height, is shared by all letters
            val layoutHeight: Int =
                (minOf(height.toFloat(), resources.getDimension(R.dimen.alphabet_index_max_height)) / alphabet.size).toInt()

            // Integer division drops the remainder: a 1000 px height below the cap gives 1000 / 27
            // = 37 px per letter, leaving 1 px unused.
            alphabet.forEach { letter: Char ->
                addLetterView(letter, layoutHeight)
            }
        }
    }

    private fun createLetterView(letter: Char, layoutHeight: Int): TextView {
        return createTextView(layoutHeight)
            .apply {
                // The tag is the Char itself, and findViewWithTag compares tags with equals, so
                // findLetterView matches by Char.
                this.tag = letter
                this.text = "$letter"
            }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Items set before the first layout get their letter views once there is a height.
        if (h > 0 && isEmpty() && items.isNotEmpty()) {
            post {
                refresh()
                updateSelection()
            }
        }
    }

    /**
     * Adds the letter views if needed and triggers a layout pass.
     */
    private fun refresh() {
        addLetterViews()
        requestLayout()
        invalidate()
    }

    // region Views
    private fun selectView(view: TextView) {
        view.apply {
            setTypeface(boldTypeface, Typeface.BOLD)
            setTextColor(context.resolveColor(R.color.prince_04))
        }
    }

    private fun deselectView(view: TextView) {
        view.apply {
            setTypeface(regularTypeface, Typeface.NORMAL)
            setTextColor(context.resolveColor(R.color.prince_02))
        }
    }
    // endregion

    private fun handleTouch(event: MotionEvent) {
        // Touches outside the bar change no highlight, though the listener still toggles the
        // preview and consumes the event.
        if (!isTouchInside(event)) {
            return
        }
        alphabet.forEach { letter ->
            findLetterView(letter)?.apply {
                if (isTouchInside(event)) {
                    selectView(this)
                    scrollToLetter(letter)
                    currentLetterView.text = "$letter"
                } else {
                    deselectView(this)
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun createTextView(layoutHeight: Int): TextView {
        // Passing this as parent with attachToRoot false gives the XML layout params LinearLayout
        // semantics. addLetterView attaches the view later.
        return LayoutInflater.from(context)
            .inflate(R.layout.alphabet_index_textview, this, false)
            .apply { setHeight(layoutHeight) } as TextView
    }

    /**
     * This throws if attach was not called or if the layout manager is not a GridLayoutManager.
     */
    private fun firstVisiblePosition() = (recyclerView.layoutManager as GridLayoutManager).findFirstVisibleItemPosition()

    /**
     * This returns -1 when the letter is absent. When a letter repeats, the first position wins.
     */
    private fun indexOfLetter(letter: Char) = items.indexOfFirst { it == letter }

    private fun isValidPosition(position: Int) = position in items.indices

    private fun letterAt(position: Int) = items[position]

    /**
     * The flag is set before scrolling so the onScrolled this causes does not make updateSelection
     * replace the touched letter's highlight with the first visible one.
     */
    private fun scrollTo(position: Int) {
        // Flag the next RecyclerView->onScrolled() as a programmatic signal
        programmaticScroll = true

        // Focus on the yielded position
        recyclerView.scrollToPosition(position)
    }

    private fun scrollToLetter(letter: Char) {
        val position: Int = indexOfLetter(letter)
        if (isValidPosition(position = position)) {
            scrollTo(position)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchListener() {
        // Any action other than ACTION_UP, ACTION_CANCEL included, makes the preview visible.
        setOnTouchListener { thisView: View, event: MotionEvent ->
            // Shows the 'currentLetterView' while the finger is on the index bar
            // and hides it as soon as the finger is released.
            currentLetterView.visibility = if (event.action == MotionEvent.ACTION_UP) GONE else VISIBLE
            handleTouch(event = event)
            touchListener() // callback for "setTouchListener()"

            // Consuming every event keeps ACTION_MOVE and ACTION_UP arriving here for the whole
            // gesture.
            true
        }
    }

    private fun setupScrollListener() {
        recyclerView
            .addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        // Inside the anonymous listener, this is the listener and the parameter
                        // shadows the recyclerView field, so the widget is named explicitly.
                        with(receiver = this@AlphabetIndexView) {
                            if (programmaticScroll) { // a programmatic scroll has been made
                                // the flag is reset so that the next scroll is handled as a user scroll
                                programmaticScroll = false
                            } else { // no programmatic flag detected, so the scrolling is made by the user
                                updateSelection() // find selection to highlight
                            }
                        }
                    }
                }
            )
    }

    // region Public API
    /**
     * Registers a callback invoked on each touch after internal handling.
     */
    fun setTouchListener(callback: () -> Unit) {
        this.touchListener = callback
    }

    /**
     * Sets the letter of each RecyclerView position, then updates the highlighted letter and the letter views.
     */
    fun setItems(items: List<Char>) {
        this.items = items

        // Until the letter views exist, findLetterView returns null for every letter, so the first
        // call highlights nothing.
        updateSelection()
        refresh()
    }

    /**
     * Initializes the widget with a grid recycler and a preview TextView; must be called once before using selection APIs.
     */
    fun attach(currentLetterView: TextView, recyclerView: RecyclerView) {
        // attach must run before setItems, because updateSelection reads the lateinit recyclerView
        // and throws if it is unset.
        this.currentLetterView = currentLetterView
        this.recyclerView = recyclerView

        this.apply {
            setupTouchListener()
            setupScrollListener()
        }
    }

    private fun addLetterView(letter: Char, layoutHeight: Int) {
        addView(createLetterView(letter, layoutHeight))
    }

    private fun findLetterView(letter: Char): TextView? {
        return findViewWithTag(letter)
    }
    // endregion
}
