package channels

import app.channels.DeeplinkFactory

/** The TV channels' deep links: "scheme://path" into the app; the web form is the path under [webPrefix]. */
class AppDeeplinkFactory(private val scheme: String, private val webPrefix: String) : DeeplinkFactory {
    override fun toWebDeeplink(path: String): String = webPrefix + path

    override fun toAppDeeplink(path: String): String = "$scheme://$path"
}
