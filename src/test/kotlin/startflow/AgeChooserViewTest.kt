/*
 * Inflates the age chooser from its binding under Robolectric with the app's theme and drives its
 * SeekBar and OK button. Each OK click reports the age the chooser shows to the validate listener.
 */
package startflow

import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import app.binding.SelreZaBinding
import fr.telrobex.zouzous.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The age chooser's slider: each age from 3 to 12 has its stretch; OK reports the age shown. */
@RunWith(RobolectricTestRunner::class)
class AgeChooserViewTest {
    @Test
    fun sliderPositionAndConfirmedAgeAgree() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_Kids))
        val chooser = SelreZaBinding.inflate(inflater, null, false).seekbar
        val seekBar = chooser.findViewById<android.widget.SeekBar>(R.id.seekBar)
        val ok = chooser.findViewById<android.view.View>(R.id.okButton)
        val confirmed = mutableListOf<Int>()
        chooser.setClickListenerOnValidateButton { confirmed += it }

        chooser.setAge(7)
        // setAge(7) puts the bar at 399.
        assertEquals(399, seekBar.progress)
        ok.performClick()

        chooser.setAge(12)
        // The top age 12 puts the bar at 1000.
        assertEquals(1000, seekBar.progress)
        // Each later click follows a 350 ms pause; the confirmed list shows that all three clicks
        // went through.
        Thread.sleep(350)
        ok.performClick()

        // A position set directly on the bar, 650, falls in the stretch for age 9, so OK reports
        // 9.
        seekBar.progress = 650
        Thread.sleep(350)
        ok.performClick()
        assertEquals(listOf(7, 12, 9), confirmed)
    }
}
