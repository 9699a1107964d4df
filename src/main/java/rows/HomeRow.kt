/*
 * Home rows are compared by title, slider type and items, not by identity. obtainRow relies on
 * that to hand back the existing row when nothing changed.
 */
package rows

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import content.HomeItem
import content.SliderType
import ui.HomeItemPresenter

/** A row of TV home cards, under the slider's title. */
class HomeRow(
    val title: String,
    val items: List<HomeItem>,
    val sliderType: SliderType,
) : ListRow(HeaderItem(title), ArrayObjectAdapter(HomeItemPresenter(sliderType)).apply { setItems(items, null) }) {

    /** Same rows: same id, title, type and items (used by the rows' diff). */
    fun sameContentAs(other: HomeRow): Boolean =
        title == other.title && sliderType == other.sliderType && items == other.items
}

/**
 * The row of [this] adapter with the same title, type and items as the one [create] builds, so
 * an unchanged slider keeps its row (and its scroll position); else the new one.
 */
fun ArrayObjectAdapter.obtainRow(create: () -> HomeRow): HomeRow {
    // The candidate row is always built, even when an existing one is returned. For example, a
    // refresh with identical items returns the earlier row and drops the new one.
    val row = create()
    // Entries that are not HomeRow are skipped, and the first match wins.
    return (0 until size()).map(::get).filterIsInstance<HomeRow>().firstOrNull { it.sameContentAs(row) } ?: row
}
