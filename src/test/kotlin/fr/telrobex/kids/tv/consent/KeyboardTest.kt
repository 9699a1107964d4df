/*
 * Drives the consent digit pad with plain Views: ten digit views and a back view go into Keyboard,
 * and every change the listener reports is collected in order.
 */
package fr.telrobex.kids.tv.consent

import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ui.Keyboard

/** The consent gate's digit pad: a key's position is its digit, back takes the last digit off, restart empties. */
@RunWith(RobolectricTestRunner::class)
class KeyboardTest {
    @Test fun keysTypeTheirDigitBackErasesRestartEmpties() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val digits = List(10) { View(context) }
        val back = View(context)
        val inputs = mutableListOf<String>()
        Keyboard(digits, back).apply { setOnInputChangedListener { inputs += it } }.also { keyboard ->
            digits[7].performClick()
            digits[0].performClick()
            back.performClick()
            digits[5].performClick()
            back.performClick()
            back.performClick()
            back.performClick()
            digits[9].performClick()
            keyboard.restart()
        }
        // Nine actions give eight strings: 7, 70, back to 7, 75, back to 7, back to empty, a third
        // back on the empty input reports nothing, 9 gives "9", and restart reports "".
        assertEquals(listOf("7", "70", "7", "75", "7", "", "9", ""), inputs)
    }
}
