package app.webview

sealed class WebViewState {
  object Idle : WebViewState()
  /**
   * Here url receives the web view state's url.
   */
  data class Data(val url: String) : WebViewState()
}
