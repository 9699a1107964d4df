/*
 * Tests AdsControllerView and AccessibilityLayout under Robolectric with an AppCompat-themed
 * context. A fresh view is built for each test and initialised with an EventsManager whose every
 * call does nothing. The ad counter's tag holds the last remaining duration it accepted, which the
 * tests read to check the countdown rules.
 */
package fr.telrobex.player.ui

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import fr.telrobex.player.core.video.TrackFormat
import fr.telrobex.player.manager.EventsManager
import fr.telrobex.player.ui.views.AccessibilityLayout
import fr.telrobex.player.ui.views.AdsControllerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class AdsControllerRulesTest {

    /**
     * A java.lang.reflect.Proxy implements EventsManager and answers each call with null, so the
     * view can be initialised without any real events handling.
     */
    private val eventsManager = Proxy.newProxyInstance(
        EventsManager::class.java.classLoader, arrayOf(EventsManager::class.java)
    ) { _, _, _ -> null } as EventsManager

    private val view = AdsControllerView(
        ContextThemeWrapper(ApplicationProvider.getApplicationContext(), androidx.appcompat.R.style.Theme_AppCompat)
    ).apply { init(eventsManager) }

    /**
     * A getter, so the counter view is looked up again on each use.
     */
    private val counter get() = view.findViewById<TextView>(R.id.ftv_ads_counter)

    @Test
    fun theAdCounterOnlyCountsDownAndZeroResetsIt() {
        view.updateRemainingDuration(5)
        // 6 is larger than the 5 already shown, so it is ignored and the tag stays 5.
        view.updateRemainingDuration(6)
        assertEquals(5, counter.tag)
        view.updateRemainingDuration(4)
        assertEquals(4, counter.tag)
        assertEquals(View.VISIBLE, counter.visibility)

        // Zero clears the tag and hides the counter as INVISIBLE, which keeps its layout space.
        view.updateRemainingDuration(0)
        assertNull(counter.tag)
        assertEquals(View.INVISIBLE, counter.visibility)
        // After a reset any value is taken again, here 9, although it is above the earlier 4.
        view.updateRemainingDuration(9)
        assertEquals(9, counter.tag)
    }

    @Test
    fun thePlayButtonOffersTheActionForThePlayingState() {
        val button = view.findViewById<ImageButton>(R.id.ftv_ads_play_button)
        val context = view.context
        // A new view is not playing, so the button offers the play action.
        assertEquals(context.getString(R.string.ftv_player_desc_ads_play), button.contentDescription)
        // Once playing, the button's description offers pause.
        view.setPlaying(true, false)
        assertEquals(context.getString(R.string.ftv_player_desc_ads_pause), button.contentDescription)
        // onMediaPaused brings back the play description.
        view.onMediaPaused()
        assertEquals(context.getString(R.string.ftv_player_desc_ads_play), button.contentDescription)
    }

    @Test
    fun aSubtitleRadioLeftFromThePreviousVideoStillChoosesItsTrack() {
        val layout = AccessibilityLayout(view.context)
        var chosen: TrackFormat? = null
        layout.listener = object : AccessibilityLayout.Listener {
            override fun onAudioSelected(track: TrackFormat) = Unit
            override fun onSubtitleSelected(track: TrackFormat?) { chosen = track }
            override fun onAccessibilityClosed() = Unit
            override fun onAccessibilitySettings() = Unit
        }
        val track = TrackFormat("eng", 0)
        // The detected subtitle track gets a radio button, found below by view id 1.
        layout.onSubtitlesTrackDetected(arrayListOf(track))
        layout.clear() // a new video: its tracks are not known yet, the radios stay
        layout.findViewById<RadioButton>(1).performClick()
        // The click after clear still reports the same TrackFormat that was detected, because the
        // radio kept it.
        assertEquals(track, chosen)
    }
}
