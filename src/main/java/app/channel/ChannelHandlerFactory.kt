/*
 * Declares how to create channel handlers and item transitions from prefix strings.
 */
package app.channel

interface ChannelHandlerFactory {
    fun createHandler(appName: String, deeplinkPrefix: String): ChannelHandler
    fun createItemTransition(deeplinkPrefix: String): ChannelItemTransition
}
