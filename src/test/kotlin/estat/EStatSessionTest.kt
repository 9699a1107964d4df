/*
 * Drives Session directly, with recording senders and a fixed network, to check what hits it
 * produces. Online, hits are numbered (rk), carry the previous position (ppos) and the state code
 * (st), and rapid changes are folded inside the reducer's window. A STOP ends the session.
 * Offline, the disconnected sender gets only PLAY hits, each covering a played span. A third test
 * checks that SessionBuilder refuses to build without a stream name. Every scope runs on one
 * thread, so hits reach the recorders in order.
 */
package estat

import app.analytics.SessionBuilder
import app.environment.EnvironmentDataProvider
import app.environment.model.ReachabilityType
import app.session.HitReducerImpl
import app.session.Session
import app.userinfo.DefaultUserInfoProvider
import auth.AuthService
import fr.evdevio.streamingtagkotlin.auth.response.AuthResponse
import fr.evdevio.streamingtagkotlin.exception.TagCreationException
import fr.evdevio.streamingtagkotlin.hit.Hit
import fr.evdevio.streamingtagkotlin.hit.StreamingEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sender.HitSender
import streaming.ConsentType
import streaming.EventState
import streaming.EventType
import streaming.ImplementationType
import streaming.ReplayMode
import java.util.Collections
import java.util.concurrent.Executors

/**
 * A session numbers its hits and chains their positions; quick state changes are folded by the
 * reducer; a STOP ends the session. Offline, a replay is measured in compact form: one PLAY hit
 * per played span, kept by the offline sender.
 */
@RunWith(RobolectricTestRunner::class)
class EStatSessionTest {

    /**
     * Stores every hit it is given and never calls onError. The list is synchronised, because the
     * session's sending thread writes to it.
     */
    private class Recorder : HitSender {
        val hits: MutableList<Hit> = Collections.synchronizedList(mutableListOf())
        override fun sendHit(hit: Hit, onError: (Exception) -> Unit) {
            hits.add(hit)
        }
    }

    /**
     * Reachability is fixed at construction (WIFI or NOT_REACHABLE) and the connection retrieval
     * timer is stopped; fetchData does nothing.
     */
    private class Environment(reachable: Boolean) : EnvironmentDataProvider() {
        init {
            setReachability(if (reachable) ReachabilityType.WIFI else ReachabilityType.NOT_REACHABLE)
            stopConnectionRetrievalTimer()
        }
        override suspend fun fetchData() {}
    }

    /**
     * Throws if asked: each session here gets AuthResponse.generate() directly, so an auth request
     * would fail the test.
     */
    private val noAuth = object : AuthService {
        override fun requestAuth(serial: String, onComplete: (AuthResponse) -> Unit) = error("not asked")
    }

    private val info = DefaultUserInfoProvider(ReplayMode.REPLAY, "123456", ConsentType.OPT_IN, ImplementationType.MANUAL, "cartoon")

    /**
     * Every event carries the same user info, so all hits share the serial "123456".
     */
    private fun event(position: Int, state: EventState, type: EventType = EventType.STATE) =
        StreamingEvent(position, null, state, type, info)

    /** One sending thread, so the recorders see the hits in the order they were made. */
    private fun inOrder() = CoroutineScope(Executors.newSingleThreadExecutor().asCoroutineDispatcher())

    /**
     * Reads one query parameter from the URI the hit builds, such as st, rk, pos, ppos or tt.
     */
    private fun query(hit: Hit, name: String) = hit.buildUri().getQueryParameter(name)

    @Before
    fun setUp() {
        setTagContext()
    }

    /**
     * Trace: the PLAY at 0 goes out as st 1, rk 1, ppos 0. The PAUSE at 30 and the PLAY at 0
     * arrive within the 100 ms window and end where the last hit was, so neither is sent. After
     * 400 ms the PAUSE at 45 goes out as st 2, rk 2, ppos 0, and the STOP at 50 goes out as st 0,
     * rk 3, ppos 45. The PLAY at 60 comes after the STOP and yields nothing.
     */
    @Test
    fun hitsAreNumberedFoldedAndStopped() = runBlocking {
        val network = Recorder()
        val offline = Recorder()
        val session = Session(
            noAuth, Environment(true), "123456", AuthResponse.generate(),
            hitReducer = HitReducerImpl(windowMillis = 100),
            networkHitSender = network, disconnectedHitSender = offline, scope = inOrder(),
        )
        session.send(event(0, EventState.PLAY))
        session.send(event(30, EventState.PAUSE))
        session.send(event(0, EventState.PLAY))   // back where the last hit was: folded away
        // 400 ms is longer than the 100 ms window, so the following pause is not folded with
        // anything before it.
        Thread.sleep(400)
        session.send(event(45, EventState.PAUSE))
        Thread.sleep(400)
        session.send(event(50, EventState.STOP))
        // flush is called before the assertions and after the post-STOP send, so every queued hit
        // has reached a recorder.
        session.flush()
        session.send(event(60, EventState.PLAY))   // the session has ended
        session.flush()

        assertEquals(listOf("1", "2", "0"), network.hits.map { query(it, "st") })
        assertEquals(listOf("1", "2", "3"), network.hits.map { query(it, "rk") })
        assertEquals(listOf("0", "0", "45"), network.hits.map { query(it, "ppos") })
        assertTrue(session.isTerminated)
        assertTrue(offline.hits.isEmpty())
    }

    @Test
    fun offlineReplayIsCompact() = runBlocking {
        val network = Recorder()
        val offline = Recorder()
        val session = Session(
            noAuth, Environment(false), "123456", AuthResponse.generate(),
            networkHitSender = network, disconnectedHitSender = offline, scope = inOrder(),
        )
        session.send(event(0, EventState.PLAY))
        session.send(event(10, EventState.PLAY, EventType.POLLING))
        session.send(event(120, EventState.PAUSE))
        session.send(event(300, EventState.PLAY))
        session.send(event(420, EventState.STOP))
        session.flush()

        assertTrue(network.hits.isEmpty())
        assertEquals(listOf("1", "1", "1"), offline.hits.map { query(it, "st") })
        assertEquals(listOf("0", "120", "420"), offline.hits.map { query(it, "pos") })
        assertEquals(listOf("0", "0", "300"), offline.hits.map { query(it, "ppos") })
        assertEquals(listOf("disconnected"), offline.hits.map { query(it, "tt") }.distinct())
    }

    /**
     * Everything is set except the stream name, so build must throw TagCreationException with that
     * exact message.
     */
    @Test
    fun tagLackingAValueIsNotBuilt() {
        val builder = SessionBuilder(Environment(true)).setSerial("123456").setConsentType(ConsentType.OPT_IN)
            .setMediaProvider("kids").setPosition { 0 }
        try {
            builder.build()
            // An AssertionError is not a TagCreationException, so the catch below lets it through
            // and the test fails when build succeeds.
            throw AssertionError("a tag without stream name must not be built")
        } catch (expected: TagCreationException) {
            assertEquals("Streaming Tag creation failed : the stream name is missing", expected.message)
        }
    }
}
