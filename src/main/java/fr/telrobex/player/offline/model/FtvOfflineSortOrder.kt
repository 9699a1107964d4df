package fr.telrobex.player.offline.model

/**
 * Underlying database SortOrder on "rowid" informations. */
enum class FtvOfflineSortOrder(val sortOrder: String) {
    // "rowid" column could be used to sort the list. It is by default an alias for the insertion order in the table.
    INSERTION_ASC("rowid ASC"),
    /**
     * DESC lists the most recently inserted rows first.
     */
    INSERTION_DESC("rowid DESC")
}
