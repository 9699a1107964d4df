/*
 * Exercises the TV controls under Robolectric. It checks TvFtvPlayerAdapter forwarding leanback
 * calls to its Listener, and TvUiManager placing an error or loader view in its parent according
 * to player state and a new video. It also checks TvFtvPlayerSeekBar's handling of the right key
 * at the end of its range. Screen changes run on the main looper, so after each call the tests
 * idle that looper before reading the parent's children.
 */
package fr.telrobex.player.tv

import android.os.Looper
import android.view.KeyEvent
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import fr.telrobex.player.config.FtvPlayerAttrs
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.core.state.FtvPlayerState
import fr.telrobex.player.tv.controls.TvFtvPlayerAdapter
import fr.telrobex.player.tv.views.TvFtvPlayerSeekBar
import fr.telrobex.player.ui.FtvPlayerControllerButton
import fr.telrobex.player.ui.UiManager
import fr.telrobex.player.webservice.model.highlights.Highlight
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TvControlsRulesTest {

    /**
     * Records each listener call as a string in arrival order, so a test can assert both which
     * calls came and their sequence; seekMode is fixed to ON_END_SEEK, which therefore shows in
     * every recorded seek.
     */
    private class Recorder : TvFtvPlayerAdapter.Listener {
        val calls = mutableListOf<String>()
        override fun onSeekTo(position: Int, mode: UiManager.SeekMode, highlight: Highlight?) { calls += "seek $position $mode" }
        override fun onStartSeeking() { calls += "start" }
        override fun onStopSeeking() { calls += "stop" }
        override fun hideControls() { calls += "hide" }
        override fun onItemClick(button: FtvPlayerControllerButton) { calls += "click $button" }
        override fun onBackward() { calls += "backward" }
        override fun onForward() { calls += "forward" }
        override val seekMode = UiManager.SeekMode.ON_END_SEEK
    }

    @Test
    fun leanbackSeeksAreWholeSecondsAndStopComesBeforeTheSeek() {
        val recorder = Recorder()
        val adapter = TvFtvPlayerAdapter(recorder)
        // 90_999 ms reaches the listener as 90 s: the milliseconds are dropped rather than rounded
        // up to 91.
        adapter.seekTo(90_999L)
        // Stopping a seek at 120 reports "stop" first and then a seek to 120, so the listener ends
        // the scrub before the final position arrives.
        adapter.onStopSeeking(120, null)
        // play() is forwarded as an item click with the PLAY button.
        adapter.play()
        assertEquals(listOf("seek 90 ON_END_SEEK", "stop", "seek 120 ON_END_SEEK", "click PLAY"), recorder.calls)
        // currentPosition is in milliseconds and follows the last seek: 120 s gives 120_000.
        assertEquals(120_000L, adapter.currentPosition)
    }

    @Test
    fun playerStatesSwitchTheTvScreens() {
        // The parent must be attached: TvUiManager switches screens in a runnable posted on it.
        val context = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // init with default attributes comes before setParent and any state change in these tests.
        val manager = TvUiManager(context, null, null)
        manager.init(FtvPlayerAttrs(context, null))
        val parent = FrameLayout(context)
        context.setContentView(parent)
        manager.setParent(parent)
        val video = FtvVideo.createFromId("v1")

        // ERROR puts the error view last in the parent once the posted runnable has run.
        manager.onStateChanged(FtvPlayerState.ERROR, video)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.tv_ftv_player_error, parent.getChildAt(parent.childCount - 1).id)

        // A new video replaces the error with the loader as the parent's last child.
        manager.onNewVideoSet(video)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.tv_ftv_player_loader, parent.getChildAt(parent.childCount - 1).id)

        // READY removes the overlay views and leaves the parent with no children.
        manager.onStateChanged(FtvPlayerState.READY, video)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, parent.childCount)
    }

    @Test
    fun aNewParentTakesTheCurrentScreen() {
        val context = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val manager = TvUiManager(context, null, null)
        manager.init(FtvPlayerAttrs(context, null))
        val first = FrameLayout(context)
        val second = FrameLayout(context)
        // Both frames sit in the activity's content, so both are attached and runnables posted on
        // either can run.
        context.setContentView(FrameLayout(context).apply { addView(first); addView(second) })
        manager.setParent(first)
        manager.onStateChanged(FtvPlayerState.ERROR, FtvVideo.createFromId("v1"))
        shadowOf(Looper.getMainLooper()).idle()

        // Changing parent moves the current error screen: the second frame holds only the error
        // view and the first is left empty.
        manager.setParent(second)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(R.id.tv_ftv_player_error), (0 until second.childCount).map { second.getChildAt(it).id })
        assertEquals(0, first.childCount)
    }

    @Test
    fun theRightKeyAtTheEndStaysOnTheSeekBar() {
        val context = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Progress starts at the maximum before the key press.
        val seekBar = TvFtvPlayerSeekBar(context).apply { max = 100; progress = max }
        // The right key is consumed (true is returned) at the end, and progress stays at max
        // instead of passing it.
        assertTrue(seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)))
        assertEquals(seekBar.max, seekBar.progress)
    }
}
