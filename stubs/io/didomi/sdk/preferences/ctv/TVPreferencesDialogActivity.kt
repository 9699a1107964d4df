// Stand-in for the Didomi SDK's TV preferences screen
// io.didomi.sdk.preferences.ctv.TVPreferencesDialogActivity: not served by the registry. The
// project's TV preferences screens are not built, so it shows nothing: it tells the SDK the
// preferences are hidden and closes.
package io.didomi.sdk.preferences.ctv

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import io.didomi.sdk.Didomi

class TVPreferencesDialogActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Didomi.getInstance().hidePreferences()
        finish()
    }
}
