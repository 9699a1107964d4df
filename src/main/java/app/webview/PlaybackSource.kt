package app.webview

import a00.f_2

interface PlaybackSource {
    fun start(): f_2<WebViewState>
}
