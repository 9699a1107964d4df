/*
 * Enumerates the three kinds of item, Continue, Next and Recommended, that ChannelItem.type can
 * hold.
 */
package app.channel

enum class ItemType {
    Continue,

    Next,

    Recommended
}
