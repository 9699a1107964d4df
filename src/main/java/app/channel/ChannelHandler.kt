/*
 * Declares one suspending operation that receives a Channel to select.
 */
package app.channel

interface ChannelHandler {
    suspend fun selectChannel(channel: Channel)
}
