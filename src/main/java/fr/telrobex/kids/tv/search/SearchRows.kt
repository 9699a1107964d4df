/*
 * Leanback rows and presenters for the TV search screen. The query row and the results heading are
 * drawn by single-layout presenters, and the diff callback lets the row adapter update them in
 * place. QueryPresenter keeps the typed text in its own fields, not per row, so save and restore
 * must go through the same presenter instance that binds the row.
 */
package fr.telrobex.kids.tv.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.leanback.widget.DiffCallback
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import fr.telrobex.kids.presentation.features.search.SearchQuery
import fr.telrobex.kids.presentation.models.NotificationItem
import fr.telrobex.kids.tv.R
import notification.showNotificationView
import rows.HomeRow

/** The query row at the top of the TV search. */
class QueryItem(val query: SearchQuery) : Row()

/** The heading above the rows of a full search page. */
data class ResultsHeader(val title: String, val subtitle: String) : Row()

/**
 * Shows the query row: a text field; what is typed goes to the row's query. The typed text is
 * kept across a re-creation ([save] / [restore]) and given back to the query when it shows again.
 */
class QueryPresenter : PlainRowPresenter(R.layout.tv_search_query) {

    private var text: String? = null
    private var restored: String? = null

    override fun onBindRowViewHolder(vh: ViewHolder, item: Any) {
        super.onBindRowViewHolder(vh, item)
        val query = (item as QueryItem).query
        // The watcher is stored in the field's tag so that a reused view first drops its previous
        // watcher. Otherwise typing would also reach the query of an earlier bind.
        val field = vh.view.findViewById<EditText>(R.id.searchQuery)
        (field.tag as? TextWatcher)?.let(field::removeTextChangedListener)
        // A restored text wins once over the query's own text and is then cleared, so later binds
        // show the query's text again.
        val shown = restored ?: query.text
        restored = null
        // setText runs only when the text differs, and always before the new watcher is attached.
        // It therefore never reaches any query callback.
        if (field.text.toString() != shown) field.setText(shown)
        text = shown
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                text = s.toString()
                query.onQueryChanged(s.toString())
            }
        }
        // The tag is set before the watcher is added, so the next bind always finds and removes
        // exactly this watcher.
        field.tag = watcher
        field.addTextChangedListener(watcher)
        // The query hears a restored text only when it differs from its own. For example, with
        // "dino" saved and an empty query, the field shows "dino" and onQueryChanged("dino") runs
        // once.
        if (shown != query.text) query.onQueryChanged(shown)
    }

    fun save(outState: Bundle) {
        // Nothing is written until a row has been bound. restore then reads null, and the query's
        // own text is shown.
        text?.let { outState.putString(KEY_QUERY, it) }
    }

    fun restore(savedState: Bundle) {
        // The text is only kept here; it takes effect at the next bind.
        restored = savedState.getString(KEY_QUERY)
    }

    private companion object {
        const val KEY_QUERY = "tv_search_query"
    }
}

/** Shows a [ResultsHeader]: its title over its subtitle; it takes no focus. */
class ResultsHeaderPresenter : PlainRowPresenter(R.layout.tv_header_row) {

    override fun onBindRowViewHolder(vh: ViewHolder, item: Any) {
        super.onBindRowViewHolder(vh, item)
        val header = item as ResultsHeader
        vh.view.findViewById<TextView>(R.id.headerTitle).text = header.title
        vh.view.findViewById<TextView>(R.id.headerSubtitle).text = header.subtitle
    }
}

/** A row of one layout that takes no header and no select effect (the query row, the results heading). */
abstract class PlainRowPresenter(@LayoutRes private val layout: Int) : RowPresenter() {

    init {
        headerPresenter = null
        selectEffectEnabled = false
    }

    override fun createRowViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))

    override fun isUsingDefaultSelectEffect(): Boolean = false
}

/** Shows [item] over this screen as an in-app notification. */
fun ViewGroup.bindNotification(item: NotificationItem) {
    showNotificationView(this, item)
}

/** The search rows' diff: the query row stays one row; other rows are the same when equal (home rows by content). */
object RowDiffCallback {
    fun get(): DiffCallback<Any> = object : DiffCallback<Any>() {
        // Any two query rows count as the same item, so a new query object rebinds the existing
        // row instead of replacing it.
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
            (oldItem is QueryItem && newItem is QueryItem) || sameRow(oldItem, newItem)

        // Identity is checked first. Two distinct query rows are never equal here, so a new query
        // always rebinds the row, while home rows can stay when their content matches.
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem === newItem || sameRow(oldItem, newItem)

        private fun sameRow(oldItem: Any, newItem: Any) =
            oldItem == newItem || (oldItem is HomeRow && newItem is HomeRow && oldItem.sameContentAs(newItem))
    }
}
