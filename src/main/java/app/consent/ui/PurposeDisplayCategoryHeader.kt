/*
 * A consent list item for a category header, with title and description labels. Its id is fixed at
 * -1.
 */
package app.consent.ui

internal data class PurposeDisplayCategoryHeader(val titleLabel: String, val descriptionLabel: String) : ConsentItem {
    override val type: ConsentItem.ItemType = ConsentItem.ItemType.CategoryHeader

    override val id: Long = -1
}
