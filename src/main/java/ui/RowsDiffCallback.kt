/*
 * Rows match by id. The same instance needs no further content check, and two distinct rows that
 * are not both HomeRow always count as changed.
 */
package ui

import androidx.leanback.widget.DiffCallback
import androidx.leanback.widget.Row
import rows.HomeRow

/** Rows are the same row by id; their content is the same when title, type and items are. */
fun rowsDiffCallback(): DiffCallback<Row> = object : DiffCallback<Row>() {
    override fun areItemsTheSame(oldItem: Row, newItem: Row): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Row, newItem: Row): Boolean =
        oldItem === newItem || (oldItem is HomeRow && newItem is HomeRow && oldItem.sameContentAs(newItem))
}
