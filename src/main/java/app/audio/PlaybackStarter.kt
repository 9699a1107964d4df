/*
 * Contract for starting playback, with progress reported as a flow of TalleRexState values.
 */
package app.audio

import kotlinx.coroutines.flow.Flow

interface PlaybackStarter {

    fun start(): Flow<TalleRexState>
}
