/*
 * Contract whose start() exposes a Flow of PodcastListState values.
 */
package podcast2

import kotlinx.coroutines.flow.Flow

interface PodcastStarter {

    fun start(): Flow<PodcastListState>
}
