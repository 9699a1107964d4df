/*
 * Declares a suspending callback given the current item and a nullable next item.
 */
package app.channel

interface ChannelItemTransition {
    suspend fun onTransition(current: ChannelItem, next: ChannelItem?)
}
