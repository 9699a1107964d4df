package app.state

import a00.f_2
import app.catalog.EntityId
import app.catalog.PodcastPlayer
import app.catalog.TimerState
import app.catalog.VideoId

/**
 * Command surface for playback, navigation, timer and errors; suspend members need a coroutine.
 */
interface PlayerCommands {
  fun applySetting(
    setting: TimerState
  )

  fun clearSelection()
  fun close()
  fun cancelDownloads()
  fun clearSearch()
  fun expand()
  fun collapse()
  fun dismissError()
  fun fastForward()
  fun hideControls()

  fun logEvent(
    message: String,
    details: String,
  )

  fun minimize()
  fun openUrl(url: String)
  fun playFromPlaylist(group: EntityId.PlaylistId, id: VideoId)
  fun playMediaGroup(group: EntityId)
  fun playVideo(id: VideoId)
  fun playPodcast(podcastId: EntityId.PodcastId)
  fun pause()
  fun play()
  /**
   * audioId is nullable, matching TalleRex.audioId.
   */
  fun playPodcastAudio(podcastId: EntityId.PodcastId, audioId: Long?)
  fun playVideoInGroup(group: EntityId.ProgramId, id: VideoId)
  fun replay()
  fun release()

  fun resume()
  fun rewind()

  fun openSearch(query: String)
  fun showSearch()
  fun showSearchResults()
  fun showSettings()
  fun showHome()
  fun showDownloads()
  fun showPlaylist()
  fun goBack()
  fun showMessage(message: String, uri: String)

  fun selectGroup(group: EntityId.ProgramId)

  fun seekTo(delay: Float)
  fun setAudio(videoDetails: PodcastPlayer)

  fun startPlayer(playlist: PlaylistState, autoPlay : Boolean = false)

  fun updateTitle(title: String, prepend: Boolean)
  fun setFullscreen(fullscreen: Boolean)
  fun setMuted(muted: Boolean)

  fun startChangingAge(retry: Boolean = false)
  fun setMediaGroup(it: EntityId)
  fun updateAudio(videoDetails: PodcastPlayer, isPlayingNewAudio: Boolean)

  val playerState: PlayerUiState
  suspend fun refresh()

  val state: AppState
  suspend fun loadPath(path: String)
  fun stop()

  /**
   * The player flow is nullable, so collectors must handle null as well as Hidden.
   */
  val playerStateFlow: f_2<PlayerUiState?>
  val uiStateFlow: f_2<AppState>
  /**
   * shouldRetry suspends, so implementations can only invoke it from a coroutine.
   */
  fun showError(exception: Throwable, shouldRetry: suspend () -> Boolean)


  fun startDownloads(id: VideoId? = null)

  fun openVideo(id: VideoId)

}
