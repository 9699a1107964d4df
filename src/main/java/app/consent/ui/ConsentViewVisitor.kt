/*
 * Declares one callback per consent screen, dialog or view type, so an implementer can run
 * type-specific handling for each of them through a single object. The parameters mix this
 * package's fragments and dialogs with SDK types such as HeaderView, DidomiToggle,
 * PurposeSaveView, TVPreferencesDialogActivity and the Didomi entry object. Every method is
 * abstract, so each implementer must handle every type.
 */
package app.consent.ui

import io.didomi.sdk.Didomi
import io.didomi.sdk.preferences.ctv.TVPreferencesDialogActivity
import io.didomi.sdk.purpose.mobile.PurposeSaveView
import io.didomi.sdk.view.mobile.DidomiToggle
import io.didomi.sdk.view.mobile.HeaderView

interface ConsentViewVisitor {
    fun visitPurposesFragment(view: PurposesFragment)
    fun visitPurposeDetailFragment(view: PurposeDetailFragment)
    /**
     * A numeric suffix names a separate class, so it gets its own method. Adding a type means
     * adding a method here and implementing it in every implementer, because none of these methods
     * has a default body.
     */
    fun visitPurposeDetailFragment2(view: PurposeDetailFragment2)
    fun visitDeviceStorageDisclosuresFragment(view: DeviceStorageDisclosuresFragment)
    fun visitDeviceStorageDisclosureFragment(view: DeviceStorageDisclosureFragment)
    fun visitDeviceStorageDisclosureFragment2(view: DeviceStorageDisclosureFragment2)
    fun visitLegalBasisFragment(view: LegalBasisFragment)
    fun visitModelDetailFragment(view: ModelDetailFragment)
    fun visitDataProcessingDetailFragment(view: DataProcessingDetailFragment)
    fun visitDataProcessingDetailFragment2(view: DataProcessingDetailFragment2)
    fun visitSettingsFragment(view: SettingsFragment)
    fun visitPurposeHeaderFragment(view: PurposeHeaderFragment)
    fun visitHeaderView(view: HeaderView)
    fun visitPurposesDialogFragment(view: PurposesDialogFragment)
    fun visitConsentNoticeFragment(view: ConsentNoticeFragment)
    fun visitConsentNoticeFragment3(view: ConsentNoticeFragment3)
    fun visitConsentNoticeFragment2(view: ConsentNoticeFragment2)
    fun visitConsentBottomSheet(view: ConsentBottomSheet)
    fun visitPurposesDialogFragment2(view: PurposesDialogFragment2)
    fun visitVendorDetailFragment(view: VendorDetailFragment)
    fun visitVendorDetailFragment2(view: VendorDetailFragment2)
    fun visitVendorDetailDialog(view: VendorDetailDialog)
    fun visitVendorsDialogFragment(view: VendorsDialogFragment)
    fun visitLegitimateInterestFragment(view: LegitimateInterestFragment)
    /**
     * This callback receives the SDK's Didomi object itself rather than a screen.
     */
    fun visitDidomi(view: Didomi)
    fun visitTvVendorDetailFragment(view: TvVendorDetailFragment)
    fun visitCategoryDetailDialog(view: CategoryDetailDialog)
    fun visitTvRequiredVendorFragment(view: TvRequiredVendorFragment)
    fun visitDidomiToggle(view: DidomiToggle)
    fun visitTvPreferencesDialog(view: TVPreferencesDialogActivity)
    fun visitPurposeSaveView(view: PurposeSaveView)
    fun visitTvVendorsFragment(view: TvVendorsFragment)
}
