/*
 * Checks that a hit the collect server never receives is kept in the tag's Room store and sent
 * once the network returns, and that the store reads rows oldest first. The first test starts a
 * local auth server whose answer names a collect host on a port nobody listens on. It sends one
 * PLAY event through SessionManager and waits for the refused hit to appear as a row. It then adds
 * an unreadable row, starts the collect server on that port and calls Network.back(), so
 * DisconnectedModeHandler drains the store. The second test uses an in-memory database on its own.
 */
package estat

import android.app.Application
import android.net.Uri
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.environment.EnvironmentDataProvider
import app.environment.model.ReachabilityType
import app.net.AppContext
import app.session.SessionManager
import app.userinfo.DefaultUserInfoProvider
import auth.AuthServiceImpl
import com.sun.net.httpserver.HttpServer
import entity.HitRequest
import fr.evdevio.streamingtagkotlin.hit.StreamingEvent
import fr.evdevio.streamingtagkotlin.hit.fenvinix.disconnected.persistence.TagDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import session.disconnected.DisconnectedModeHandler
import streaming.ConsentType
import streaming.EventState
import streaming.EventType
import streaming.ImplementationType
import streaming.ReplayMode
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.Collections

/**
 * The streaming tag's offline store (Room's TagDatabase): a hit whose collect server can't be
 * reached is kept in the store and sent when the network comes back, in the order it was made.
 */
@RunWith(RobolectricTestRunner::class)
class EStatOfflineStoreTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Every server started by server() is recorded here so that tearDown stops it, including the
     * collect server bound to the reserved port.
     */
    private val servers = mutableListOf<HttpServer>()

    /** Reachable from the start; [back] reports a regained network to its observers, as the app's provider does. */
    private class Network : EnvironmentDataProvider() {
        // Starts reachable, so the session's first send goes to the network and is refused, rather
        // than being stored straight away.
        init {
            setReachability(ReachabilityType.WIFI)
        }
        // Does nothing: reachability changes only through init, back() and whatever the tag sets.
        override suspend fun fetchData() {}
        fun back() {
            setReachability(ReachabilityType.WIFI)
            // Observers run after reachability is set back to WIFI, so DisconnectedModeHandler
            // already sees a reachable network when it is told.
            observers.forEach { it.run() }
        }
    }

    /**
     * Binds localhost on the given port (0 means any free port) and answers every request under
     * path with status 200 and whatever answer returns for the request URI. The server is added to
     * servers so that tearDown stops it.
     */
    private fun server(port: Int, path: String, answer: (String) -> String): HttpServer =
        HttpServer.create(InetSocketAddress("localhost", port), 0).apply {
            createContext(path) { exchange ->
                val body = answer(exchange.requestURI.toString()).toByteArray()
                exchange.sendResponseHeaders(200, body.size.toLong())
                // Closing the response body ends the exchange; the declared length matches
                // body.size.
                exchange.responseBody.use { it.write(body) }
            }
            start()
            servers.add(this)
        }

    /**
     * Polls check for up to 20 s, then fails with a message naming what was awaited. Each round
     * idles the Robolectric main looper so that posted work runs, then sleeps 50 ms so that
     * background threads and the HTTP servers can progress.
     */
    private fun waitUntil(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting: $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @After
    fun tearDown() {
        // A delay of 0 stops each server at once and frees its port for the next test.
        servers.forEach { it.stop(0) }
    }

    @Test
    fun unsentHitIsStoredAndSentWhenTheNetworkIsBack() {
        AppContext.setContext(app)
        // ServerSocket(0) picks a free port and use closes it straight away, so the port is known
        // but refuses connections until the collect server binds it.
        val collectPort = ServerSocket(0).use { it.localPort }   // nobody listens there yet
        // The auth answer is |-separated fields: full access, a collect host on the closed port,
        // and a quoted cmsVI whose unquoted "42" the stored row is expected to carry.
        val auth = server(0, "/auth") { "access=full|host=http://localhost:$collectPort/collect|cmsVI=\"42\"" }
        // DisconnectedModeHandler must observe this provider, or back() would never reach it.
        val network = Network().apply { addObserver(DisconnectedModeHandler) }
        // A file database on the main thread: the test reads back the rows the tag wrote while it
        // failed to send.
        val store = Room.databaseBuilder(app, TagDatabase::class.java, "tag-database").allowMainThreadQueries().build().getTagDao()
        val info = DefaultUserInfoProvider(ReplayMode.REPLAY, "123456", ConsentType.OPT_IN, ImplementationType.MANUAL, "cartoon")
        val manager = SessionManager(AuthServiceImpl("http://localhost:${auth.address.port}/auth"), network, info)

        // A PLAY state event at position 0; its serial "123456" becomes the last path segment,
        // /collect/123456.
        manager.send(StreamingEvent(0, null, EventState.PLAY, EventType.STATE))
        waitUntil("the refused hit in the store") { store.all().isNotEmpty() }
        val kept = store.all().single()
        assertEquals("42", kept.cmsVI)
        assertEquals("/collect/123456", kept.obfuscatedPath)
        assertEquals(false, network.isReachable)

        // a row whose hit no longer reads is dropped, not sent
        store.insert(HitRequest("http://localhost/x", "/x", 9, "{not a hit", cmsVI = "42"))
        // Synchronised, because the server's handler thread adds to it while the test thread reads
        // it.
        val received = Collections.synchronizedList(mutableListOf<String>())
        // Only now does anything listen on collectPort, so the kept hit can get through.
        server(collectPort, "/collect") { uri -> received.add(uri); "" }
        network.back()

        waitUntil("the kept hit at the collect server, the store emptied") { received.isNotEmpty() && store.all().isEmpty() }
        // The extra 300 ms gives a late second request time to arrive before single() asserts that
        // exactly one hit came in, and so that the unreadable row was never sent.
        Thread.sleep(300)
        val sent = Uri.parse(received.single())
        assertEquals("/collect/123456", sent.path)
        // sid comes from the cmsVI "42"; rk 1 is the first hit's rank; st 1 is the PLAY state.
        assertEquals(listOf("42", "1", "1"), listOf("sid", "rk", "st").map { sent.getQueryParameter(it) })
    }

    @Test
    fun storeGivesHitsInTheOrderTheyWereMade() {
        // In memory, so it shares no rows with the file database of the other test.
        val db = Room.inMemoryDatabaseBuilder(app, TagDatabase::class.java).allowMainThreadQueries().build()
        val dao = db.getTagDao()
        dao.insert(HitRequest("u", "/p", rank = 1, serializedHit = "{}", creationTs = 2_000))
        dao.insert(HitRequest("u", "/p", rank = 5, serializedHit = "{}", creationTs = 1_000))
        dao.insert(HitRequest("u", "/p", rank = 2, serializedHit = "{}", creationTs = 1_000))
        // The rows come back by creationTs, then by rank. The two rows at 1_000 come first as
        // ranks 2 then 5, even though 5 was inserted first, and rank 1 at 2_000 comes last.
        assertEquals(listOf(2, 5, 1), dao.all().map { it.rank })

        // all().first() is the rank-2 row, so removing it leaves 5 then 1.
        dao.delete(dao.all().first())
        assertEquals(listOf(5, 1), dao.all().map { it.rank })
        db.close()
    }
}
