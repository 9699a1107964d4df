/*
 * Opens consent dialogs on the given activity's support fragment manager and exposes two
 * visibility flows through the UiProvider properties. Each show method first checks an interface
 * flag (isPurposeEnabled or isVendorEnabled) and returns early when it is true. Otherwise it shows
 * a fragment and then calls the UiProvider default implementation.
 */
package app.consent.ui

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * UI provider that opens the consent dialogs through the fragment manager of the given activity.
 */
internal class ConsentNoticeController(
    private val configurationRepository: ConfigLoader,
) : UiProvider {

    private val noticeVisible = MutableStateFlow(false)
    override val purposeState: MutableStateFlow<Boolean>
        get() = noticeVisible

    private val secondLayerVisible = MutableStateFlow(false)
    override val vendorState: MutableStateFlow<Boolean>
        get() = secondLayerVisible

    override fun showPurposeDialog(activity: FragmentActivity) = with(activity) {
        if (isPurposeEnabled) return@with
        // The configuration picks exactly one of the two first-layer dialogs per call: the bottom
        // sheet when preferences should show, otherwise the zoom dialog.
        if (configurationRepository.shouldShowPreferences()) {
            ConsentBottomSheet.show(supportFragmentManager)
        } else {
            ZoomDialogFragment.show(supportFragmentManager)
        }
        super.showPurposeDialog(activity)
    }

    override fun setPurposeEnabled(activity: FragmentActivity, value: Boolean) {
        val state = isVendorEnabled

        // The guard reads isVendorEnabled, so when that flag is true neither the purposes fragment
        // nor the super call runs.
        if (state) return

        with(activity) {
            PurposesDialogFragment2.show(supportFragmentManager, value)
        }
        super.setPurposeEnabled(activity, value)
    }
}
