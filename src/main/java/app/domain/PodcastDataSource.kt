/*
 * Declares suspending lookups: one podcast's TalleRex by id, and all downloads as Podcasts.
 */
package app.domain

import app.catalog.Podcast
import app.catalog.TalleRex

interface PodcastDataSource {
    suspend fun getPodcastDownload(podcastId: String): TalleRex

    suspend fun getDownloads(): List<Podcast>
}
