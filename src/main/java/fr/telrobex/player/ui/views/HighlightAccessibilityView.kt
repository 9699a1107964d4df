/*
 * Presents highlights as a button plus a drop-down list for accessibility users, visible only in
 * landscape when at least one highlight exists. updateHighlights stores the list, and
 * configuration changes both rerun refreshVisibility, which refills the adapter and sets the
 * button label to a pluralised count. Tapping the button toggles the list; tapping an entry asks
 * the listener to seek to that highlight's highlightedAt and then closes the list. listener is
 * lateinit, so it must be assigned before any entry is clicked.
 */
package fr.telrobex.player.ui.views

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import androidx.constraintlayout.widget.ConstraintLayout
import fr.telrobex.player.ui.R
import fr.telrobex.player.util.DeviceUtil
import fr.telrobex.player.util.HighlightUtils
import fr.telrobex.player.util.InternalApi
import fr.telrobex.player.webservice.model.highlights.Highlight
import java.util.Date

@InternalApi
class HighlightAccessibilityView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Null until updateHighlights is called; adapter rows are built from it in order, so a row
     * position is also an index into this list.
     */
    private var highlights: List<Highlight>? = null
    private lateinit var highlightButton: Button
    private lateinit var highlightListView: ListView
    private lateinit var listAdapter: ArrayAdapter<String>

    internal lateinit var listener: Listener
    internal lateinit var seekbar: TimeshiftSeekbar

    init {
        inflateUI()
    }

    private fun inflateUI() {
        LayoutInflater.from(context).inflate(R.layout.ftv_player_highlight_accessibility_view, this)
        highlightButton = findViewById(R.id.ftv_player_highlight_accessibility_button)
        highlightListView = findViewById(R.id.ftv_player_highlight_accessibility_list)

        if (Build.VERSION.SDK_INT >= 22) {
            // Accessibility services traverse the list right after the highlight button
            highlightListView.accessibilityTraversalAfter = highlightButton.id
        }
        highlightListView.setOnItemClickListener { _, _, position, _ ->
            val highlight = highlights?.get(position) ?: return@setOnItemClickListener
            listener.seekTo(highlight.highlightedAt)
            toggleListVisibility()
        }

        listAdapter = ArrayAdapter(
            context,
            R.layout.item_ftv_player_highlight_accessibility,
            ArrayList<String>()
        )
        highlightListView.adapter = listAdapter
        refreshVisibility()
    }

    private fun refreshVisibility() {
        val isLandscape = DeviceUtil.isLandscape(context)
        // Both conditions are needed: for instance, portrait with three highlights, or landscape
        // with an empty list, hides both button and list.
        if (isLandscape && !highlights.isNullOrEmpty()) {
            setupListView()
            highlightButton.visibility = VISIBLE
            highlightButton.text = HighlightUtils.getButtonContentDescription(
                highlights?.size ?: 0,
                context,
                R.plurals.ftv_player_highlight_plurals
            )
            highlightButton.setOnClickListener { toggleListVisibility() }
        } else {
            highlightButton.visibility = GONE
            highlightListView.visibility = GONE
        }
    }

    private fun setupListView() {
        val items: List<String> = highlights?.map {
            HighlightUtils.getAccessibilityName(it)
        } ?: emptyList()
        // Clearing first keeps repeated refreshes from stacking duplicate rows.
        listAdapter.clear()
        listAdapter.addAll(items)
    }

    private fun toggleListVisibility() {
        if (highlightListView.visibility == VISIBLE) {
            // When closed, the button announces its count label; when open, it announces the
            // close-list string instead.
            highlightButton.contentDescription = highlightButton.text
            highlightListView.visibility = GONE
        } else {
            highlightButton.contentDescription =
                context.getString(R.string.ftv_player_highlight_close_list_contentdescription)
            highlightListView.visibility = VISIBLE
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Rotation can flip the landscape check, so visibility is recomputed.
        refreshVisibility()
    }

    fun updateHighlights(highlights: List<Highlight>?) {
        this.highlights = highlights
        refreshVisibility()
    }

    /**
     * Receives the highlightedAt date of the tapped entry, which may be null.
     */
    internal interface Listener {
        fun seekTo(date: Date?)
    }
}
