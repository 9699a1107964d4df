/*
 * Holds one process-wide cast state, and the shadows below read it, so every Cast framework object
 * the program asks for answers from CastDevice. The context, session manager, session and client
 * are single shadow-backed instances made on first use. The shadows route listener registration,
 * the current session and load requests into CastDevice's fields and lists. Tests change the state
 * through report, which notifies every registered listener, and call reset after each test because
 * the object outlives it.
 */
package fr.telrobex.kids.cast

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.mediarouter.media.MediaRouteSelector
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.PendingResult
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow

/**
 * A cast device at the Cast framework's boundary (this machine has neither Play services nor a
 * device): the framework's context, session and remote media client answer as a connected
 * receiver would, and keep the load requests they are handed. The program's own caster
 * (`cast.support.CasterImpl`) runs on them unchanged.
 */
object CastDevice {
    var state = CastState.NO_DEVICES_AVAILABLE
    val listeners = mutableListOf<CastStateListener>()
    val loads = mutableListOf<MediaLoadRequestData>()
    /**
     * newInstanceOf builds the object without running its constructor; lazy keeps a single
     * instance, which reset leaves in place.
     */
    val context: CastContext by lazy { Shadow.newInstanceOf(CastContext::class.java) }
    val sessions: SessionManager by lazy { Shadow.newInstanceOf(SessionManager::class.java) }
    val session: CastSession by lazy { Shadow.newInstanceOf(CastSession::class.java) }
    val client: RemoteMediaClient by lazy { Shadow.newInstanceOf(RemoteMediaClient::class.java) }

    fun reset() {
        state = CastState.NO_DEVICES_AVAILABLE
        listeners.clear()
        loads.clear()
    }

    /** The framework reports a new cast state (a device chosen, a session ended). */
    fun report(newState: Int) {
        state = newState
        // A copy is iterated so a listener may remove itself while being notified.
        listeners.toList().forEach { it.onCastStateChanged(newState) }
    }
}

@Implements(GoogleApiAvailability::class)
class ShadowPlayServices {
    /**
     * 0 is ConnectionResult.SUCCESS, so the program treats Play services as present.
     */
    @Implementation fun isGooglePlayServicesAvailable(context: Context): Int = 0
}

@Implements(CastContext::class)
class ShadowCastContext {
    companion object {
        /**
         * Both static entry points return the same shared context.
         */
        @JvmStatic @Implementation fun getSharedInstance(context: Context): CastContext = CastDevice.context
        @JvmStatic @Implementation fun zzb(context: Context): CastContext = CastDevice.context
    }

    @Implementation fun getCastState(): Int = CastDevice.state
    @Implementation fun addCastStateListener(listener: CastStateListener) { CastDevice.listeners += listener }
    @Implementation fun removeCastStateListener(listener: CastStateListener) { CastDevice.listeners -= listener }
    @Implementation fun getSessionManager(): SessionManager = CastDevice.sessions
    @Implementation fun getMergedSelector(): MediaRouteSelector = MediaRouteSelector.EMPTY
}

@Implements(SessionManager::class)
class ShadowSessionManager {
    /**
     * Outside CONNECTED the program sees no session.
     */
    @Implementation fun getCurrentCastSession(): CastSession? =
        CastDevice.session.takeIf { CastDevice.state == CastState.CONNECTED }

    /**
     * Whatever stopCasting says, the listeners hear NOT_CONNECTED.
     */
    @Implementation fun endCurrentSession(stopCasting: Boolean) = CastDevice.report(CastState.NOT_CONNECTED)
}

@Implements(CastSession::class)
class ShadowCastSession {
    @Implementation fun getRemoteMediaClient(): RemoteMediaClient = CastDevice.client
}

@Implements(RemoteMediaClient::class)
class ShadowRemoteMediaClient {
    @Implementation fun load(request: MediaLoadRequestData): PendingResult<RemoteMediaClient.MediaChannelResult>? {
        // Requests are kept in call order, so loads.last() is the latest one.
        CastDevice.loads += request
        return null
    }

    @Implementation fun stop(): PendingResult<RemoteMediaClient.MediaChannelResult>? = null

    /** The receiver reports its status once it has the media. */
    @Implementation fun registerCallback(callback: RemoteMediaClient.Callback) {
        // Because the update is posted to the main looper, it reaches the callback only after
        // registration returns and the looper runs.
        Handler(Looper.getMainLooper()).post { callback.onStatusUpdated() }
    }

    @Implementation fun unregisterCallback(callback: RemoteMediaClient.Callback) {}
}
