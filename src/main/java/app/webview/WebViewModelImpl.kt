package app.webview

import app.state.AppState
import app.state.PlayerCommands
import app.state.PlayerUiState
import app.utils.JobLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

class WebViewModelImpl(
  private val appStateMachine: PlayerCommands,
  private val coroutineScope: CoroutineScope,
) : PlaybackSource {

  private val flowRestrictor = JobLauncher(coroutineScope)

  /**
   * The url is read from each state; Data repeats it whenever the state class turns back to WebView or the url changes.
   */
  override fun start(): Flow<WebViewState> {
    // The state source is picked by whether the web view state's parent type accepts the ui state type
    return runCatching {
      if (AppState.WebView::class.java.superclass.isAssignableFrom(PlayerUiState::class.java)) appStateMachine.uiStateFlow.distinctUntilChangedBy { it::class to (it as? AppState.WebView)?.url }
      else appStateMachine.stateFlow.distinctUntilChangedBy { it::class to (it as? AppState.WebView)?.url }
    }.mapCatching { states ->
      states
        // Only forwards values while the app is in the web view state
        .filter { uiState ->
          uiState is AppState.WebView
        }
        .map<Any?, WebViewState> { uiState ->
          WebViewState.Data((uiState as AppState.WebView).url)
        }
    }.getOrElse { emptyFlow<WebViewState>() }
      .onStart {
        // Idle always comes first, even with the empty fallback.
        emit(WebViewState.Idle)
      }
  }
}
