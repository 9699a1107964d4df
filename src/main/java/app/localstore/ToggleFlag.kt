package app.localstore

/**
 * [app.splash.SplashLifecycle] backed by a plain Boolean. Becomes ready
 * when [dismiss] is called.
 */
class ToggleFlag : app.splash.SplashLifecycle {

    /**
     * The flag only ever goes from false to true; nothing resets it.
     */
    private var flag = false

    override fun dismiss() {
        flag = true
    }

    override fun isReady(): Boolean = flag
}
