/*
 * Builds the channel and watch-next handlers that talk to the Android TV provider, binding each
 * one to the same injected ContentResolver and to the provider's content URIs. createHandler pairs
 * the channels and preview-programs tables with a ChannelDataMapper tagged with the app name,
 * while createItemTransition pairs the watch-next table with a WatchNextMapper.
 */
package contentresolver

import android.content.ContentResolver
import app.channel.ChannelHandler
import app.channel.ChannelHandlerFactory
import app.channel.ChannelItemTransition
import androidx.tvprovider.media.tv.TvContractCompat
import channel.create as createChannelHandler
import channels.ChannelDataMapper
import channels.WatchNextMapper
import watchnext.ChannelItemTransitionFactory
import watchnext.create

class ContentResolverDeeplinkSource(
    private val contentResolver: ContentResolver,
) : ChannelHandlerFactory {

    /**
     * Runs the block inline and returns its value unchanged; it adds no error handling, so
     * exceptions from either builder reach the caller.
     */
    private fun <T> execute(block: () -> T): T {
        return block()
    }

    override fun createHandler(appName: String, deeplinkPrefix: String): ChannelHandler =
        execute {
            createChannelHandler(
                deeplinkPrefix = deeplinkPrefix,
                contentResolver = contentResolver,
                channelsUri = TvContractCompat.Channels.CONTENT_URI,
                previewProgramsUri = TvContractCompat.PreviewPrograms.CONTENT_URI,
                platformAdapter = ChannelDataMapper(appName = appName),
            )
        }

    override fun createItemTransition(deeplinkPrefix: String): ChannelItemTransition =
        execute {
            ChannelItemTransitionFactory.create(
                deeplinkPrefix = deeplinkPrefix,
                resolver = contentResolver,
                channelUri = TvContractCompat.WatchNextPrograms.CONTENT_URI,
                mapper = WatchNextMapper(),
            )
        }
}
