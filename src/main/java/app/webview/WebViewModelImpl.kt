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
   * The title is read once here; Data repeats it whenever the state class turns back to WebView.
   */
  override fun start(): Flow<WebViewState> {
    // The state source is picked by whether the web view state's parent type accepts the ui state type
    return runCatching {
      // If the current state is not WebView, the cast throws and the empty flow is used, leaving
      // only Idle.
      if (AppState.WebView::class.java.superclass.isAssignableFrom(PlayerUiState::class.java)) appStateMachine.uiState as AppState.WebView
      else appStateMachine.state as AppState.WebView
    }.mapCatching { state ->
      flow<WebViewState> { emit(WebViewState.Data(state.url)) }
        .combine(
          if (AppState.WebView::class.java.superclass.isAssignableFrom(PlayerUiState::class.java)) appStateMachine.uiStateFlow.distinctUntilChangedBy { it::class }
          else appStateMachine.stateFlow.distinctUntilChangedBy { it::class }
        ) { title, state -> title to state }
        // Only forwards values while the app is in the web view state
        .filter { (_, uiState) ->
          uiState is AppState.WebView
        }
        .map { (title, _) ->
          title
        }
    }.getOrElse { emptyFlow<WebViewState>() }
      .onStart {
        // Idle always comes first, even with the empty fallback.
        emit(WebViewState.Idle)
      }
  }
}
