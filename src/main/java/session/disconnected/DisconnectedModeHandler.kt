/*
 * Keeps hits in a Room database and sends them once a registered session manager reports the
 * network is reachable. A send is started by run or register. Each send works in order: it copies
 * the registered managers and uses the first one for the reachability check and for every send. It
 * flushes each manager's active sessions and drops stored rows whose JSON won't decode. It then
 * sends stored hits grouped by the cmsVI of each flushed session, sends the remaining hits split
 * by response type, and deletes every row it read.
 */
package session.disconnected

import android.util.Log
import androidx.room.Room
import app.callback.Callback
import app.model.ContentSource
import app.net.AppContext
import entity.HitRequest
import dao.TagDao
import app.session.SessionManager
import fr.evdevio.streamingtagkotlin.auth.response.AuthResponse
import fr.evdevio.streamingtagkotlin.hit.Hit
import fr.evdevio.streamingtagkotlin.hit.fenvinix.disconnected.persistence.TagDatabase
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

object DisconnectedModeHandler: Callback {

    private val database = Room.databaseBuilder(
        AppContext.getContext(),
        TagDatabase::class.java, "tag-database"
    ).build()

    private val dao: TagDao = database.getTagDao()

    /**
     * Decoding throws on a malformed serializedHit, which the loop at 88 relies on to find and
     * delete bad rows.
     */
    private fun HitRequest.toHit(): Hit {
        val decodedHit = Json.decodeFromString<Hit>(serializedHit)
        decodedHit.disconnectedId = this.disconnectedId
        decodedHit.creationTS = this.creationTs
        return decodedHit
    }

    private val safeLaunchMutex = Mutex()
    // Launches the block only when no other launched block is still running.
    private fun safeLaunch(block: suspend () -> Unit) {
        // tryLock fails while a send is running, so a new request is dropped rather than queued;
        // unlocking in finally frees the lock after a timeout or exception too.
        if (safeLaunchMutex.tryLock()) {
            scope.launch {
                try {
                    block()
                } finally {
                    safeLaunchMutex.unlock()
                }
            }
        }
    }

    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Writes and the snapshot read both happen under sendMutex as well.
     */
    private val sessionManagers: MutableList<SessionManager> = Collections.synchronizedList(mutableListOf())
    private val sendMutex = Mutex()

    private suspend fun sendDisconnectedHits() {

        val TAG = "DISC_SESS_MAN"

        Log.d(TAG, "Starting to send disconnected hits")

        // A snapshot taken under the lock lets register add managers while this send iterates.
        val sessionManagersCopy = ArrayList<SessionManager>().apply {
            sendMutex.withLock {
                sessionManagers.forEach { add(it) }
            }
        }

        // With no registered manager this is null, so the check aborts.
        val deviceInfoSessionManager = sessionManagersCopy.firstOrNull()
        if (deviceInfoSessionManager?.environmentDataProvider?.isReachable != true) {
            Log.d(TAG, "Network not reachable so aborting sending disconnected hits")
            return
        }

        // Entries may be null; a null entry has a null cmsVI, so it matches stored rows whose
        // cmsVI is null.
        val freshlyFlushedSessions = mutableListOf<AuthResponse?>().apply {
            Log.d(TAG, "Flush active sessions. Might take up to ~10s if hits network calls timeout.")
            sessionManagersCopy.forEach { sessionManager ->
                addAll(sessionManager.flushSessions())
            }
            Log.d(TAG, "Active sessions flushed: ${size}")
        }

        val hitRequests = mutableListOf<HitRequest>().apply {
            dao.all().forEach {
                var valid = true
                try {
                    it.toHit()
                } catch (_: Exception) {
                    dao.delete(it)
                    valid = false
                }

                if (valid) {
                    add(it)
                }
            }
        }

        Log.d(TAG, "Sending disconnected requests : ${hitRequests.size}")

        // For example, a flushed GENERATED session with cmsVI "A" sends every stored row with
        // cmsVI "A" with the flag true.
        freshlyFlushedSessions.forEach { content ->
            hitRequests.filter {
                it.cmsVI == content?.cmsVI
            }.map {
                it.toHit()
            }.also { hits ->
                Log.d(TAG, "Persisted hits found for ${content?.cmsVI ?: "unknown"} (type: ${content?.responseType ?: "unknown"}): ${hits.size}")
                if (content?.responseType == ContentSource.GENERATED) {
                    deviceInfoSessionManager.sendHits(hits, true)
                } else {
                    deviceInfoSessionManager.sendHits(hits, false)
                }
            }
        }

        // Rows matching no flushed session are split by comparing responseType with the enum
        // names; rows with any other value are not sent but are still deleted at 131.
        val sessionlessHitRequests = hitRequests.filter { hr ->  !freshlyFlushedSessions.map{ it?.cmsVI }.contains(hr.cmsVI) }

        val providedSessionHits = sessionlessHitRequests.filter { hr -> hr.responseType == ContentSource.PROVIDED.toString() }.map { it.toHit() }
        Log.d(TAG, "Other persisted hits found with a provided session: ${providedSessionHits.size}")
        deviceInfoSessionManager.sendHits(providedSessionHits, false)

        val noFreshSessionHits = sessionlessHitRequests.filter { hr -> hr.responseType == ContentSource.GENERATED.toString() }.map { it.toHit() }
        Log.d(TAG, "Other persisted hits found with a generated session: ${noFreshSessionHits.size}")
        deviceInfoSessionManager.sendHits(noFreshSessionHits, true)

        Log.d(TAG, "Delete registered hit from storage")
        // Every decoded row is deleted, whatever the sendHits calls did.
        hitRequests.forEach {
            dao.delete(it)
        }
    }

    private suspend fun sendDisconnectedHitsIfPossible() {
        Log.d("DISC_SESS_MAN", "Trying to send disconnected hits")
        safeLaunch {
            // After 60000 ms the send is cancelled.
            withTimeout(60000L) {
                sendDisconnectedHits()
            }
        }
    }

    /**
     * runBlocking only waits for the launch, not for the send, which runs on the IO scope.
     */
    override fun run() = runBlocking {
        sendDisconnectedHitsIfPossible()
    }

    /**
     * The manager is added under sendMutex so a running snapshot copy does not interleave with the
     * add.
     */
    fun register(sessionManager: SessionManager) = runBlocking {
        sendMutex.withLock {
            sessionManagers.add(sessionManager)
        }
        sendDisconnectedHitsIfPossible()
    }
}
