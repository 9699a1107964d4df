/*
 * Wraps the shared CastContext to cast playlists, stop sessions and expose the connection state.
 * castState is built on first access from a callbackFlow over CastStateListener, mapped to
 * CastState and shared eagerly in the given scope. cast acts only on the current session's remote
 * media client: it stops the old media, loads the new request and suspends until the next status
 * update. stopCasting stops playback and then ends the session.
 */
package cast.support

import android.content.Context
import cast.CastPlaylist
import cast.CastState
import cast.Caster
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.suspendCancellableCoroutine

internal class CasterImpl(
    context: Context,
    scope: CoroutineScope
) : Caster {

    private val castContext: CastContext = CastContext.getSharedInstance(context)

    /**
     * The flow is lazy, so the listener is registered and eager collection starts on the first
     * read of castState rather than at construction.
     */
    override val castState: StateFlow<CastState> by lazy {
        buildCastingStateFlow(scope)
    }

    override fun stopCasting() {
        castContext.sessionManager.apply {
            currentCastSession?.remoteMediaClient?.stop()
            // Passing true also asks the receiver to stop casting, rather than only disconnecting
            // this sender.
            endCurrentSession(true)
        }
    }

    override suspend fun cast(playlist: CastPlaylist) {
        // With no current cast session, the call returns at once without loading anything.
        val remoteMediaClient: RemoteMediaClient = getRemoteMediaClient() ?: return

        // Stop the current loaded media (if any).
        remoteMediaClient.stop()

        // Suspends until the callback's onStatusUpdated() runs; the resumed string is unused. Resuming a second
        // time would throw.
        suspendCancellableCoroutine<String> { cont ->
            remoteMediaClient.load(buildLoadRequest(playlist))
            remoteMediaClient.registerCallback(object : RemoteMediaClient.Callback() {
                override fun onStatusUpdated() {
                    super.onStatusUpdated()
                    // Unregistering before resuming stops later status updates from resuming the
                    // continuation a second time.
                    remoteMediaClient.unregisterCallback(this)
                    cont.resume("")
                }
            })
        }
    }

    private fun getRemoteMediaClient(): RemoteMediaClient? = castContext.sessionManager.currentCastSession?.remoteMediaClient

    private fun createStateChangeFlow() =
        callbackFlow<@JvmSuppressWildcards Int> {
            val listener = CastStateListener { castState -> trySendBlocking(castState) }
            castContext.addCastStateListener(listener)
            // Removes the listener when collection is cancelled; with eager sharing, that happens
            // when scope is cancelled.
            awaitClose { castContext.removeCastStateListener(listener) }
        }

    /**
     * Eagerly starts collecting in scope right away. The initial value comes from castContext.castState,
     * so readers get a state before any callback.
     */
    private fun buildCastingStateFlow(scope: CoroutineScope) = createStateChangeFlow()
        .map(Int::toCastingState)
        .stateIn(
            scope = scope,
            started = SharingStarted.Eagerly,
            initialValue = castContext.castState.toCastingState()
        )

}
