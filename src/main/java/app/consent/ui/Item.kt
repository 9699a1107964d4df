/*
 * Sealed list-item model where each variant defaults to a view type id: header 0, title 1,
 * description 2; typeIdLong widens it.
 */
package app.consent.ui

internal sealed class Item {
    abstract val typeId: Int
    val typeIdLong get() = typeId.toLong()

    data class Header(override var typeId: Int = 0) : Item()
    data class Title(val title: String, val description: String, override var typeId: Int = 1) :
        Item()

    data class Description(val text: String, override var typeId: Int = 2) : Item()
}
