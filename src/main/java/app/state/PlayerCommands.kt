/*
 * Declares the contract for a player controller that receives navigation, playback, search,
 * download and timer commands. It holds two pieces of state, the app state and the player UI
 * state, and exposes each as a current value and as a StateFlow for observers. Most commands are
 * fire-and-forget. refresh and loadPath suspend, so they must be called from a coroutine.
 */
package app.state

import app.catalog.EntityId
import app.catalog.PodcastPlayer
import app.catalog.TimerState
import app.catalog.VideoId
import kotlinx.coroutines.flow.StateFlow

interface PlayerCommands {
  fun applySetting(
    setting: TimerState
  )

  fun clearSelection()
  fun close()
  fun cancelDownloads()
  fun clearSearch()
  fun expand()
  fun toggleRepeat()
  fun dismissError()
  fun fastForward()
  fun hideControls()

  fun logEvent(
    message: String,
    details: String,
  )

  fun minimize()
  fun openUrl(url: String)
  fun playFromPlaylist(group: EntityId.CollectionId, id: VideoId?)
  fun playMediaGroup(group: EntityId)
  fun playVideo(id: VideoId)
  fun playPodcast(podcastId: EntityId.PodcastId)
  fun pause()
  fun skipNext()
  /**
   * audioId is nullable, matching TalleRex.audioId.
   */
  fun playPodcastAudio(podcastId: EntityId.PodcastId, audioId: Long?)
  fun playVideoInGroup(group: EntityId.ProgramId, id: VideoId?)
  fun replay()
  fun release()

  fun skipPrevious()
  fun rewind()

  fun openSearch(query: String?)
  fun showSearch()
  fun showSearchResults()
  fun showSettings()
  fun showHome()
  fun completeTransition()
  fun openDevelopmentFeatures()
  fun showPlaylist()
  fun toggleShuffle()
  fun showMessage(message: String, uri: String)

  fun selectGroup(group: EntityId.ProgramId)

  fun seekTo(delay: Float)
  fun setAudio(videoDetails: PodcastPlayer)

  /**
   * autoPlay defaults to false, so a caller that omits it only asks for the playlist to be
   * started, without requesting playback.
   */
  fun startPlayer(playlist: PlaylistState, autoPlay : Boolean = false)

  fun updateTitle(title: String?, prepend: Boolean)
  fun setFullscreen(fullscreen: Boolean)
  fun setMuted(muted: Boolean)

  fun startChangingAge(retry: Boolean = false)
  fun setMediaGroup(it: EntityId)
  fun selectAudio(videoDetails: PodcastPlayer, isFullScreenPlayer: Boolean)

  /**
   * This is the current value paired with uiStateFlow. The same pairing holds for state and
   * stateFlow.
   */
  val uiState: PlayerUiState
  suspend fun refresh()

  val state: AppState
  suspend fun loadPath(path: String?)
  fun stop()

  val uiStateFlow: StateFlow<PlayerUiState>
  val stateFlow: StateFlow<AppState>
  /**
   * shouldRetry is a suspending predicate, so implementations can await before deciding whether to
   * retry after the given exception.
   */
  fun retryOnError(exception: Throwable, shouldRetry: suspend () -> Boolean)


  /**
   * The default null id leaves the choice of which downloads to start to the implementation.
   */
  fun startDownloads(id: VideoId? = null)

  fun openVideo(id: VideoId)

}
