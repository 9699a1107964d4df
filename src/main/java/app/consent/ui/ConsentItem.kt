package app.consent.ui

/** Item of a list, identified by its id and its type */
internal interface ConsentItem {
    val id: Long
    val type: ItemType

    /**
     * Tells which kind of row an item is; together with id it identifies the item.
     */
    enum class ItemType {
        AdditionalDataProcessing,
        BulkAction,
        Category,
        CategoryHeader,
        Footer,
        Header,
        Purpose
    }
}
