package fr.telrobex.player.tv

import android.os.Looper
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import fr.telrobex.player.config.FtvPlayerAttrs
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.core.state.FtvPlayerState
import fr.telrobex.player.tv.controls.TvFtvPlayerAdapter
import fr.telrobex.player.ui.FtvPlayerControllerButton
import fr.telrobex.player.ui.UiManager
import fr.telrobex.player.webservice.model.highlights.Highlight
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TvControlsRulesTest {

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
        adapter.seekTo(90_999L)
        adapter.onStopSeeking(120, null)
        adapter.play()
        assertEquals(listOf("seek 90 ON_END_SEEK", "stop", "seek 120 ON_END_SEEK", "click PLAY"), recorder.calls)
        assertEquals(120_000L, adapter.currentPosition)
    }

    @Test
    fun playerStatesSwitchTheTvScreens() {
        // The parent must be attached: TvUiManager switches screens in a runnable posted on it.
        val context = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val manager = TvUiManager(context, null, null)
        manager.init(FtvPlayerAttrs(context, null))
        val parent = FrameLayout(context)
        context.setContentView(parent)
        manager.setParent(parent)
        val video = FtvVideo.createFromId("v1")

        manager.onStateChanged(FtvPlayerState.ERROR, video)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.tv_ftv_player_error, parent.getChildAt(parent.childCount - 1).id)

        manager.onNewVideoSet(video)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.tv_ftv_player_loader, parent.getChildAt(parent.childCount - 1).id)

        manager.onStateChanged(FtvPlayerState.READY, video)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, parent.childCount)
    }
}
