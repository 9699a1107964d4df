// Stand-in for the Didomi SDK's TV notice screen io.didomi.sdk.notice.ctv.TVNoticeDialogActivity:
// not served by the registry. It hosts the project's popup notice (app.consent.ui.ZoomDialogFragment)
// and closes when the SDK hides the notice (the UiProvider's purpose flow turns false).
package io.didomi.sdk.notice.ctv

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.consent.ui.ZoomDialogFragment
import io.didomi.sdk.Didomi
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class TVNoticeDialogActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) ZoomDialogFragment.show(supportFragmentManager)
        val ui = Didomi.getInstance().uiProvider ?: return finish()
        lifecycleScope.launch {
            ui.purposeFlow.drop(1).first { !it }
            finish()
        }
    }
}
