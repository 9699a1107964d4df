package app.webview

sealed class WebViewState {
  object Idle : WebViewState()
  /**
   * Here url receives the web view state's title.
   */
  data class Data(val url: String) : WebViewState()
}
