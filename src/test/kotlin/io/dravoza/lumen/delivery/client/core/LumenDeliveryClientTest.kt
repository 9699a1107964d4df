/*
 * Drives LumenDeliveryClient through its public entry points in order: initializeApp, then
 * meshBuilder with an interactor and options, then build on the manifest URL. It then reads
 * localUrl, the state a newly added listener receives, the result of a stats fetch, and the start
 * and stop callbacks, which may arrive later. The last step waits for those two callbacks by
 * running the main looper.
 */
package io.dravoza.lumen.delivery.client.core

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Without the native engine and its activation server, a client built through the public API stays
 * not activated: localUrl() hands back the manifest URL, its state is STOPPED, and start/stop run to
 * their completion without touching native code.
 */
@RunWith(RobolectricTestRunner::class)
class LumenDeliveryClientTest {

    @Test
    fun notActivatedClientHandsBackTheManifestUrl() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val manifestUrl = "http://localhost:8089/videos/abc/manifest.mpd"
        // The app is initialised before any builder is made.
        LumenDeliveryClient.initializeApp(app)

        val client = LumenDeliveryClient.meshBuilder(app)
            .playerInteractor(object : LumenPlayerInteractorBase() {})
            .options {
                contentId("abc")
                latency(30)
                meshProperty("default")
            }
            .build(manifestUrl)

        // localUrl returns the manifest URL unchanged.
        assertEquals(manifestUrl, client.localUrl())

        val states = mutableListOf<LumenSdkState>()
        val listener = object : LumenStreamStatsStateListener<LumenMeshStats?, LumenSdkState> {
            override fun onNewStats(newStats: LumenMeshStats?) {}
            override fun onNewState(newState: LumenSdkState) { states += newState }
        }
        client.addStateStatsListener(listener)
        // A listener receives the current state as soon as it is added, so exactly one state is
        // there when this line runs.
        assertEquals(LumenSdkStateMain.STOPPED, states.single().internalMain)
        // The state's message is compared verbatim.
        assertEquals("Thanos/Vanilla", states.single().message)

        var reported: State? = null
        client.fetchStats(object : InformationCallback {
            override fun onInformation(state: State, cdnBytes: Long, p2pBytes: Long, uploadBytes: Long, peersConnected: Int) {
                reported = state
            }
        })
        // fetchStats has called back before it returns, since reported is read right after the
        // call.
        assertEquals(State.TERMINATED, reported)

        var started = false
        var stopped = false
        client.start { started = true }
        client.stop { stopped = true }
        // The callbacks may need the main looper, so it is idled every 10 ms until both flags are
        // set or 5 s have passed.
        val deadline = System.currentTimeMillis() + 5_000
        while (!(started && stopped) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(started && stopped)
        // After start and stop the client still hands back the manifest URL.
        assertEquals(manifestUrl, client.localUrl())
    }
}
