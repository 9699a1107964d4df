/*
 * Fetches a podcast download and the podcast list from the content API on the injected context and
 * converts them with AudioPodcastMapper.
 */
package app.data.remote

import api.client.ContentApi
import app.catalog.Podcast
import app.catalog.TalleRex
import app.domain.PodcastDataSource
import app.mapping.AudioPodcastMapper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

class PodcastsRepositoryImpl(
    private val ftvApi: ContentApi,
    private val coroutineContext: CoroutineContext,
    private val podcastMapper: AudioPodcastMapper
): PodcastDataSource {

    override suspend fun getPodcastDownload(id: String): TalleRex = withContext(coroutineContext) {
        // A null API response throws IllegalStateException before mapping, and the same holds for
        // the list below.
        podcastMapper.toTalleRex(checkNotNull(ftvApi.getTalleRex(id)))
    }

    override suspend fun getDownloads(): List<Podcast> = withContext(coroutineContext) {
        podcastMapper.toPodcastList(checkNotNull(ftvApi.getPodcastList()))
    }
}
