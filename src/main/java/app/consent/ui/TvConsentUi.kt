/*
 * Provides the consent UI for TV by launching activities. The purpose dialog opens the notice
 * activity. setPurposeEnabled opens the preferences activity, with requireConfirmation passed as
 * the OPEN_VENDORS extra. Both methods then run the interface's default implementation. The
 * purpose and vendor flows start false.
 */
package app.consent.ui

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import io.didomi.sdk.notice.ctv.TVNoticeDialogActivity
import io.didomi.sdk.preferences.ctv.TVPreferencesDialogActivity
import kotlinx.coroutines.flow.MutableStateFlow

class TvConsentUi() : UiProvider {

    override val purposeState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val vendorState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override fun showPurposeDialog(activity: FragmentActivity) {
        activity.startActivity(
            Intent(
                activity.applicationContext,
                TVNoticeDialogActivity::class.java
            ).addFlags(0)
        )

        super.showPurposeDialog(activity)
    }

    override fun setPurposeEnabled(activity: FragmentActivity, requireConfirmation: Boolean) {
        activity.startActivity(
            Intent(
                activity.applicationContext,
                TVPreferencesDialogActivity::class.java
            ).addFlags(0).putExtra("OPEN_VENDORS", requireConfirmation)
        )
        super.setPurposeEnabled(activity, requireConfirmation)
    }

    /**
     * Both enabled checks return the interface defaults unchanged.
     */
    override val isPurposeEnabled: Boolean
        get() = super.isPurposeEnabled

    override val isVendorEnabled: Boolean
        get() = super.isVendorEnabled

    companion object
}
