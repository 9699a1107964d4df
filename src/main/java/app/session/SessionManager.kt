/*
 * Routes streaming events into sessions. Each event that is not opt-out goes to the current
 * session, which is created on demand and dropped after a stop state event. Every created session
 * is kept in one synchronized list, so flushSessions can flush them all. sendHits adds further
 * sessions that resend stored hits, grouped by their auth response.
 */
package app.session

import android.util.Log
import app.environment.EnvironmentDataProvider
import app.userinfo.UserInfoProvider
import auth.AuthService
import fr.evdevio.streamingtagkotlin.auth.response.AuthResponse
import fr.evdevio.streamingtagkotlin.hit.Hit
import fr.evdevio.streamingtagkotlin.hit.StreamingEvent
import java.util.Collections
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import streaming.ConsentType
import streaming.EventState
import streaming.EventType
import session.disconnected.DisconnectedModeHandler

class SessionManager(
    private val auth: AuthService,
    val environmentDataProvider: EnvironmentDataProvider,
    private val userInfoProvider: UserInfoProvider,
) {

    /**
     * Set and cleared only under the mutex in send; flushSessions reads it without that lock.
     */
    private var currentSession: Session? = null
    /**
     * The wrapper guards single calls only, so iteration and removeAll take its lock explicitly.
     */
    private val sessions: MutableList<Session> = Collections.synchronizedList(arrayListOf())
    /**
     * Serializes send calls so that creating, sending to and closing a session is one step per
     * event.
     */
    private val mutex = Mutex()

    init {
        // Register this manager in the disconnected mode handler
        DisconnectedModeHandler.register(this)
    }

    /**
     * Create a new session
     */
    private fun createSession() {
        Log.d("SESSION_MANAGER", "Creating a new session.")
        currentSession = Session(auth, environmentDataProvider, userInfoProvider.serial)
        // New sessions go first; terminated sessions, including hit sessions, are pruned only
        // here.
        sessions.add(0, currentSession!!)
        synchronized(sessions) { sessions.removeAll { it.isTerminated } }
        Log.d("SESSION_MANAGER", "Active sessions count: ${sessions.size}")
    }

    /**
     * Flush all the sessions.
     * @return a list of tags' responses of the different flushed sessions.
     */
    suspend fun flushSessions(): List<AuthResponse?> = synchronized(sessions) { sessions.toList() }.map {
        if (it == currentSession) {
            it.flush()
        } else {
            it.flush(true)
        }
    }

    /**
     * Send the [streamingEvent] to the current session.
     */
    fun send(streamingEvent: StreamingEvent) {
        if (userInfoProvider.consentType == ConsentType.OPT_OUT) {
            Log.d("SESSION_MANAGER", "OptOut event: not sent")
            return
        }

        // runBlocking makes send block the caller until the lock is held and the event is handled.
        runBlocking {
            mutex.withLock {
                Log.i("SESSION_MANAGER", "Handle event $streamingEvent")

                // Each event carries its own copy of the user info, taken at send time.
                streamingEvent.userInfoProvider = userInfoProvider.clone()

                // Create a new session if there is none
                // Send the event to the current session
                // Close the session on "stop" event
                if (currentSession == null) {
                    createSession()
                }

                currentSession!!.send(streamingEvent)

                // Close the session
                if (streamingEvent.eventType == EventType.STATE &&
                    streamingEvent.eventState == EventState.STOP
                ) {
                    // The next event then creates a fresh session; the stopped one stays listed
                    // until it is terminated and pruned.
                    currentSession = null
                }
            }
        }
    }

    fun sendHits(hits: List<Hit>, cleanOnSuccess: Boolean) {
        // Five hits spread across two cmsVI values give two sessions, each built from its group's
        // first hit serial and authResponse.
        hits.groupBy { it.authResponse.cmsVI }.forEach { entry ->
            val authResponse = entry.value[0].authResponse
            Log.d(
                "SESSION_MANAGER",
                "Sending ${entry.value.size} hits for ${authResponse.cmsVI} (${authResponse.responseType})."
            )

            Session(
                auth,
                environmentDataProvider,
                entry.value[0].serial,
                entry.value[0].authResponse
            ).let {
                // Appended at the end and never made current, so send does not route events to it.
                sessions.add(it)
                it.submitHits(entry.value, cleanOnSuccess)
            }
        }
    }

    companion object
}
