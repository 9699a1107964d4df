/*
 * Tracks connectivity from API outcomes: it starts online, goes offline only on
 * UnknownHostException, and any successful call sets it back online.
 */
package app.data.remote

import api.ftv.ApiWatcher
import app.domain.ReadyFlag
import java.net.UnknownHostException

class NetworkStatusTracker : ReadyFlag, ApiWatcher {
    private var online = true

    override fun isReady(): Boolean {
        return online
    }

    /**
     * Other errors leave the flag unchanged.
     */
    override fun onError(throwable: Throwable) {
        // An unresolvable host means there is no connection.
        if (throwable is UnknownHostException) {
            setOnline(false)
        }
    }

    fun setOnline(online: Boolean) {
        this.online = online
    }

    override fun onSuccess() {
        setOnline(true)
    }
}
