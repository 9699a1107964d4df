/*
 * Builds the age choice row: the ages fill a fresh ArrayObjectAdapter through setItems together
 * with AgesRowCallback, and each age becomes a card. A card is a plain focusable TextView, sized
 * from a dimension resource, that shows the age as text. positionOf maps an age back to its card
 * index for focus moves.
 */
package rows

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.DiffCallback
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.Presenter
import fr.telrobex.kids.tv.R

/** The row of age cards of the TV age choice, one card per age (the items are the ages). */
class AgesRow(
    title: String,
    val ages: List<Int>,
    callback: AgesRowCallback,
) : ListRow(HeaderItem(title), ArrayObjectAdapter(AgeCardPresenter()).apply { setItems(ages, callback) }) {

    /** The card position of [age] in the row (-1 when the row has no such age). */
    fun positionOf(age: Int): Int = ages.indexOf(age)

    // Two rows are equal when both their ages and their header titles match. hashCode uses only
    // the ages, which stays consistent because equal rows always have equal ages.
    override fun equals(other: Any?): Boolean = other is AgesRow && other.ages == ages && other.headerItem.name == headerItem.name

    override fun hashCode(): Int = ages.hashCode()
}

/** The age cards' diff: an age is its own identity. */
class AgesRowCallback : DiffCallback<Int>() {
    /**
     * Identity and content are both the age value, so an age that is kept is never reported as
     * changed.
     */
    override fun areItemsTheSame(oldItem: Int, newItem: Int): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: Int, newItem: Int): Boolean = oldItem == newItem
}

/** An age card: the age in big digits. */
private class AgeCardPresenter : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val size = parent.resources.getDimensionPixelSize(R.dimen.tv_age_card_size)
        val card = TextView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(size, size)
            gravity = Gravity.CENTER
            // A value set directly on textSize is in scaled pixels, so the digits follow the
            // user's font scale.
            textSize = 40f
            // Both flags are set so the card takes focus from the D-pad and also in touch mode.
            isFocusable = true
            isFocusableInTouchMode = true
            setBackgroundResource(R.drawable.tv_menu_entry_background)
        }
        return ViewHolder(card)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        (viewHolder.view as TextView).text = item?.toString().orEmpty()
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) = Unit
}
