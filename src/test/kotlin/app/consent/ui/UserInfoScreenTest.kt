/*
 * Opens the user-info screen over a ready SDK, clicks its save button and checks that the
 * clipboard then holds text containing the SDK's user id. The screen is looked up by its fragment
 * tag once the looper has drained. It is dismissed at the end so it does not stay open.
 */
package app.consent.ui

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.consent.DidomiProvider
import fr.telrobex.zouzous.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The user-info screen copies the stored consent token and the user id for support. */
@RunWith(RobolectricTestRunner::class)
class UserInfoScreenTest {

    @Test
    fun copyPutsTheUserIdOnTheClipboard() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val didomi = DidomiProvider(app, "00000000-0000-4000-8000-000000000000", isTv = false).provideReadyDidomi()!!
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        SettingsFragment2.show(activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        val screen = activity.supportFragmentManager.findFragmentByTag("io.didomi.dialog.USER_INFO") as SettingsFragment2

        screen.requireView().findViewById<android.view.View>(R.id.save_button).performClick()

        // The clipboard is read right after the click with no looper drain, so the copy must
        // happen during the click; a missing clip throws here.
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        val copied = clip.getItemAt(0).text.toString()
        // The copied text doubles as the failure message, and it only has to contain the id, since
        // other text is copied with it.
        assertTrue(copied, copied.contains(didomi.component.userIds.userId))
        screen.dismiss()
    }
}
