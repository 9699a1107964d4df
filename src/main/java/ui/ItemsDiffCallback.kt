/*
 * Both checks use equals, so any changed item counts as a different item, and the adapter removes
 * and inserts it instead of updating it in place.
 */
package ui

import androidx.leanback.widget.DiffCallback

/** Items of a grid are the same when equal (the items are data classes). */
fun itemsDiffCallback(): DiffCallback<Any> = object : DiffCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
}
