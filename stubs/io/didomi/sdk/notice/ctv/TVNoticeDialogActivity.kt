// Stand-in for the Didomi SDK's TV notice screen io.didomi.sdk.notice.ctv.TVNoticeDialogActivity:
// not served by the registry. On the SDK's TV dialog base (app.consent.ui.BackgroundFadeActivity) it
// shows the project's TV notice (app.consent.ui.ConsentNoticeFragment2); the notice's privacy-policy
// button shows its page (app.consent.ui.PurposeHeaderFragment) over the dimmed background, back
// returns to the notice; it closes when the notice is dismissed (the SDK hid it).
package io.didomi.sdk.notice.ctv

import android.os.Bundle
import app.consent.ui.BackgroundFadeActivity
import app.consent.ui.ConsentNoticeFragment2
import app.consent.ui.PurposeHeaderFragment
import fr.telrobex.zouzous.R
import io.didomi.sdk.Didomi

class TVNoticeDialogActivity : BackgroundFadeActivity(), ConsentNoticeFragment2.Listener {

    private fun notice() = supportFragmentManager.findFragmentByTag(NOTICE) as? ConsentNoticeFragment2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.consent_tv_notice_activity)
        background = findViewById(R.id.notice_background)
        if (Didomi.getInstance().uiProvider == null) return finish()
        if (savedInstanceState == null) ConsentNoticeFragment2().show(supportFragmentManager, NOTICE)
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0) {
                fadeOut()
                notice()?.dialog?.show()
            }
        }
    }

    override fun onActionClicked() {
        notice()?.dialog?.hide()
        fadeIn()
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, PurposeHeaderFragment())
            .addToBackStack(PRIVACY)
            .commit()
    }

    override fun onDismissed() {
        finish()
    }

    private companion object {
        const val NOTICE = "io.didomi.dialog.TV_NOTICE"
        const val PRIVACY = "io.didomi.dialog.TV_PRIVACY_POLICY"
    }
}
