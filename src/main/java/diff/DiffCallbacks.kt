/*
 * Creates a leanback DiffCallback that uses equals both for identity and for content.
 */
package diff

import androidx.leanback.widget.DiffCallback

/** The TV rows' diff: rows are the same when equal. */
object DiffCallbacks {
    fun create(): DiffCallback<Any> = object : DiffCallback<Any>() {
        // Because identity is equality, an edited item counts as removed and reinserted, not as
        // changed.
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
    }
}
