// Stand-in for the Didomi SDK's TV preferences screen
// io.didomi.sdk.preferences.ctv.TVPreferencesDialogActivity: not served by the registry. On the SDK's
// TV dialog base (app.consent.ui.BackgroundFadeActivity) it hosts
// the project's TV purposes list (app.consent.ui.PurposesDialogFragment, filled by the SDK's
// component, PreferencesInjection) beside the SDK's menu, here only its save button: save stores
// the choices through the list's model (which hides the notice and the preferences). It closes when
// the list is dismissed (the list closes once the SDK hides the preferences). The notice's partners link
// (OPEN_VENDORS) adds the project's TV vendors list (VendorDetailFragment2) over the purposes; the same save
// stores the vendors switched there (both lists share the SDK's pending choices).
package io.didomi.sdk.preferences.ctv

import android.os.Bundle
import android.widget.Button
import app.consent.ui.BackgroundFadeActivity
import app.consent.ui.ConsentActions
import app.consent.ui.PurposesDialogFragment
import app.consent.ui.VendorDetailFragment2
import fr.telrobex.zouzous.R

class TVPreferencesDialogActivity : BackgroundFadeActivity(), ConsentActions {

    private fun purposes() = supportFragmentManager.findFragmentByTag(PURPOSES) as? PurposesDialogFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.consent_tv_preferences)
        val save = findViewById<Button>(R.id.save_button)
        save.setOnClickListener { onAccept() }
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            if (fragment is PurposesDialogFragment) save.text = fragment.model.getSaveLabel()
        }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, PurposesDialogFragment(), PURPOSES).commit()
            // the notice's partners link (OPEN_VENDORS) opens the TV vendors list over the purposes
            if (intent.getBooleanExtra("OPEN_VENDORS", false)) {
                supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, VendorDetailFragment2(), VENDORS).commit()
            }
        }
    }

    override fun onAccept() {
        purposes()?.model?.onSaveClicked()
    }

    override fun onDismiss() {
        finish()
    }

    private companion object {
        const val PURPOSES = "io.didomi.dialog.TV_PURPOSES"
        const val VENDORS = "io.didomi.dialog.TV_VENDORS"
    }
}
