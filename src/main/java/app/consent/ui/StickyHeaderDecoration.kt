/*
 * Decorates a RecyclerView: getItemOffsets leaves room below rows of the header view type, onDraw
 * paints a divider under the first such visible row, and onDrawOver paints a pinned copy of
 * adapter position 1 at the top once the real header has scrolled away. The pinned copy is drawn
 * only when shouldHandleAllVendorsState is true and accessibility is off. Resources, the paint and
 * the header holder are created lazily on first use and reused on every frame. horizontalMargin
 * shifts dividers and the pinned header so they line up with a centred column.
 */
package app.consent.ui

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import fr.telrobex.zouzous.R

internal class StickyHeaderDecoration(
    recyclerView: RecyclerView,
    private val shouldHandleAllVendorsState: Boolean,
    private val themeProvider: ThemeProvider
) : RecyclerView.ItemDecoration() {

    private val accessibilityManager by lazy {
        recyclerView.context.accessibilityManager
    }

    /**
     * Centres a column of at most didomi_column_width pixels; a 1080 px display with a 600 px
     * column gives (1080 - 600) / 2 = 240, and a display no wider than the column gives 0.
     */
    private val horizontalMargin by lazy {
        val groupMaxWidth = recyclerView.resources.getDimensionPixelSize(R.dimen.didomi_column_width)
        val dispayWidth = recyclerView.resources.displayMetrics.widthPixels
        if (dispayWidth > groupMaxWidth) {
            (dispayWidth - groupMaxWidth) / 2
        } else {
            0
        }
    }

    /**
     * Inflated once and never attached to the RecyclerView; onDrawOver rebinds, measures, lays out
     * and draws it by hand on each frame.
     */
    private val headerHolder by lazy {
        val view = ToggleRowBinding.inflate(
            LayoutInflater.from(recyclerView.context),
            recyclerView,
            false
        )
        MobileBulkViewHolder(themeProvider, view)
    }

    // Items of this view type get a divider below them
    private val headerViewType = if (shouldHandleAllVendorsState) 1 else 0

    /**
     * The separator uses the light border colour when themeProvider.hasNoBackground is true, and
     * the dark one otherwise.
     */
    private val dividerPaint by lazy {
        Paint().apply {
            color = ContextCompat.getColor(
                recyclerView.context,
                if (themeProvider.hasNoBackground) R.color.didomi_separator_border_color_light else R.color.didomi_separator_border_color_dark
            )
        }
    }

    private val stickyTop: Float by lazy {
        recyclerView.resources.getDimension(R.dimen.consent_sticky_top)
    }

    private val headerSpacing: Float by lazy {
        recyclerView.resources.getDimension(R.dimen.consent_header_spacing)
    }

    private val startInset: Float by lazy {
        recyclerView.resources.getDimension(R.dimen.consent_start_inset)
    }

    private val dividerHeight: Float by lazy {
        recyclerView.resources.getDimension(R.dimen.consent_divider_height)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val holder = parent.getChildViewHolder(view)
        if (holder.itemViewType == headerViewType) {
            // The bottom offset holds the divider plus the spacing, truncated to whole pixels; a
            // 1.5 px divider and 8.4 px spacing sum to 9.9 and give 9.
            outRect.set(0, 0, 0, (dividerHeight + headerSpacing).toInt())
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // With no adapter there is nothing to draw.
        val adapterCount = parent.adapter?.itemCount ?: return
        var position = 0
        @Suppress("KotlinConstantConditions")
        while (position <= adapterCount - 1) {
            // Positions index the laid-out children, not adapter items; once getChildAt runs past
            // the last child it returns null and drawing ends.
            val child = parent.getChildAt(position) ?: return
            val holder = parent.getChildViewHolder(child)
            if (holder.itemViewType == headerViewType) {
                canvas.drawRect(
                    startInset + horizontalMargin,
                    child.bottom.toFloat(),
                    child.width - startInset + horizontalMargin,
                    child.bottom + dividerHeight, dividerPaint
                )
                // Only the first header row found gets a divider.
                break
            }
            position++
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        // Draw sticky header into the canvas if needed
        if (!shouldHandleAllVendorsState || accessibilityManager.isEnabled) return
        // An empty list draws nothing, and when the real header is the top visible child it is
        // already on screen, so no copy is drawn.
        val topChild = parent.getChildAt(0) ?: return
        if (parent.getChildViewHolder(topChild) is HeaderViewHolder) return

        parent.children.forEach {
            (parent.getChildViewHolder(it) as? VendorViewHolder3)?.updateClickable()
        }

        // The qualified reference reads the lazy property, because the local val of the same name
        // would otherwise shadow it.
        val headerHolder = this@StickyHeaderDecoration.headerHolder

        // Binding position 1 on every frame keeps the pinned copy in step with that item's current
        // data.
        parent.adapter?.onBindViewHolder(headerHolder, 1)
        headerHolder.itemView.let { headerItem ->

            headerItem.measure(
                View.MeasureSpec.makeMeasureSpec(topChild.measuredWidth + horizontalMargin, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(topChild.measuredHeight, View.MeasureSpec.UNSPECIFIED)
            )
            // Spans from the top child's left to its right plus twice the margin, with height
            // stickyTop; the padding then moves the content right by horizontalMargin.
            headerItem.layout(
                topChild.left,
                0,
                topChild.right + 2 * horizontalMargin,
                stickyTop.toInt()
            )
            headerItem.setPadding(horizontalMargin, 0, 0, 0)
            headerItem.draw(canvas)
            // The divider under the pinned header starts at stickyTop and uses the same horizontal
            // extent as the one drawn in onDraw.
            canvas.drawRect(
                startInset + horizontalMargin,
                stickyTop,
                topChild.width - startInset + horizontalMargin,
                stickyTop + dividerHeight, dividerPaint
            )
        }
    }
}
