/*
 * Builds a ChannelHandler from a ChannelSynchronizer backed by a TvContentChannelRepository. The
 * deeplink prefix goes to the synchronizer, while the resolver, both table URIs and the storage
 * adapter go to the repository.
 */
package channel

import android.content.ContentResolver
import android.net.Uri
import app.channel.ChannelHandler
import app.channel.store.ChannelStorage

fun create(
    deeplinkPrefix: String,
    contentResolver: ContentResolver,
    channelsUri: Uri,
    previewProgramsUri: Uri,
    platformAdapter: ChannelStorage,
): ChannelHandler {
    return ChannelSynchronizer(
        deeplinkPrefix = deeplinkPrefix,
        channelRepository = TvContentChannelRepository(
            contentResolver = contentResolver,
            channelsUri = channelsUri,
            previewProgramsUri = previewProgramsUri,
            platformAdapter = platformAdapter
        )
    )
}
