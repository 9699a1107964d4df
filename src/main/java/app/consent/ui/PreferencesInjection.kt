/*
 * Fills the consent screens' fields from the SDK components. Each inject overload sets the view
 * models a screen needs, plus a ThemeProvider where the screen has one. Every model goes through
 * activityModel, so it lives in the host activity's ViewModelStore, and screens in the same
 * activity get the same instance. Many overloads first read the SDK's UiProvider and return early
 * when there is none, leaving the screen's fields unset.
 */
package app.consent.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import consent.PurposeDetailViewModel
import io.didomi.sdk.Didomi

/**
 * The preferences screens' view models, as the SDK's component provides them: one per activity,
 * so the list and the screens it opens share the selected purpose or vendor and the pending
 * choices (the shared [ConsentSelection.instance], as ComponentFactory.getDefaultConfig gives it)
 * and the SDK's UiProvider.
 */
private inline fun <reified T : ViewModel> Fragment.activityModel(crossinline create: () -> T): T =
    ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
        // The store calls this factory only when it holds no model under T's class, so arguments
        // given on later calls are ignored. create returns a T and T's class is the one requested,
        // so the cast to M holds.
        @Suppress("UNCHECKED_CAST")
        override fun <M : ViewModel> create(modelClass: Class<M>): M = create() as M
    })[T::class.java]

/**
 * The purpose detail, category detail and purposes dialog share this one instance per activity.
 * The UiProvider passed by whichever screen creates it first is the one kept.
 */
private fun Didomi.Components.preferencesModel(screen: Fragment, ui: UiProvider): PurposeDetailViewModel =
    screen.activityModel {
        PurposeDetailViewModel(
            apiEvents, configuration, consent, apiConfig, events, translations,
            ConsentSelection.instance, userStatus, ui, vendors, logoProvider,
        )
    }

/** On TV the list's model is the activity's preferences model, so the purpose detail it opens shares it. */
private fun Didomi.Components.tvPurposesModel(screen: Fragment, ui: UiProvider): PurposeListModel =
    screen.activityModel<PurposeDetailViewModel> {
        // Built as a PurposeDetailViewModel and stored under that class, which is the slot
        // preferencesModel also uses. Whichever of the two runs first in an activity decides the
        // instance both receive.
        PurposeListModel(
            apiEvents, configuration, consent, apiConfig, events, translations,
            ConsentSelection.instance, userStatus, ui, vendors, logoProvider,
        )
    } as PurposeListModel

/**
 * One model per activity, shared by the vendors dialog and the vendor detail. The ThemeProvider
 * inside it is built only when the model is first created.
 */
private fun Didomi.Components.vendorsModel(screen: Fragment): VendorConsentViewModel = screen.activityModel {
    VendorConsentViewModel(
        apiEvents, configuration, events, translations, ThemeProvider(configuration, resources),
        ConsentSelection.instance, vendors, logoProvider,
    )
}

private fun Didomi.Components.disclosuresModel(screen: Fragment): DisclosuresViewModel =
    screen.activityModel { DisclosuresViewModel(configuration, translations, vendors, logoProvider) }

/**
 * Without a UiProvider, the screen gets neither a model nor a theme provider.
 */
internal fun Didomi.Components.inject(screen: PurposeDetailFragment) {
    val ui = Didomi.getInstance().uiProvider ?: return
    screen.model = preferencesModel(screen, ui)
    screen.themeProvider = ThemeProvider(configuration, resources)
}

internal fun Didomi.Components.inject(screen: CategoryDetailDialog) {
    val ui = Didomi.getInstance().uiProvider ?: return
    screen.model = preferencesModel(screen, ui)
    screen.themeProvider = ThemeProvider(configuration, resources)
}

internal fun Didomi.Components.inject(screen: PurposesDialogFragment2) {
    val ui = Didomi.getInstance().uiProvider ?: return
    screen.model = preferencesModel(screen, ui)
    screen.themeProvider = ThemeProvider(configuration, resources)
}

internal fun Didomi.Components.inject(screen: VendorsDialogFragment) {
    // The UiProvider is assigned only when it is non-null. Otherwise the return skips every later
    // assignment.
    screen.uiProvider = Didomi.getInstance().uiProvider ?: return
    screen.model = vendorsModel(screen)
    screen.themeProvider = ThemeProvider(configuration, resources)
}

internal fun Didomi.Components.inject(screen: VendorDetailFragment) {
    screen.uiProvider = Didomi.getInstance().uiProvider ?: return
    screen.model = vendorsModel(screen)
    screen.disclosuresModel = disclosuresModel(screen)
    screen.themeProvider = ThemeProvider(configuration, resources)
}

internal fun Didomi.Components.inject(screen: DeviceStorageDisclosureFragment) {
    screen.uiProvider = Didomi.getInstance().uiProvider ?: return
    screen.model = disclosuresModel(screen)
    screen.themeProvider = ThemeProvider(configuration, resources)
}

/**
 * Unlike the other disclosure screen, this one is set up even when the SDK has no UiProvider.
 */
internal fun Didomi.Components.inject(screen: DeviceStorageDisclosureFragment2) {
    screen.model = disclosuresModel(screen)
    screen.themeProvider = ThemeProvider(configuration, resources)
}

internal fun Didomi.Components.inject(screen: PurposesDialogFragment) {
    screen.uiProvider = Didomi.getInstance().uiProvider ?: return
    // The provider just stored on the screen is passed on, but it reaches the model only if this
    // call creates it.
    screen.model = tvPurposesModel(screen, screen.uiProvider)
}

/** On TV the vendors list's model is the activity's vendors model, so the vendor detail it opens shares it. */
private fun Didomi.Components.tvVendorsModel(screen: Fragment): VendorDetailViewModel =
    screen.activityModel<VendorConsentViewModel> {
        // Stored under VendorConsentViewModel, the same slot vendorsModel uses, so the first of
        // the two to run in an activity decides which instance every vendor screen gets.
        VendorDetailViewModel(
            apiEvents, configuration, events, translations, ThemeProvider(configuration, resources),
            ConsentSelection.instance, vendors, logoProvider,
        )
    } as VendorDetailViewModel

private fun Didomi.Components.tvDisclosuresModel(screen: Fragment): DeviceStorageDetails =
    screen.activityModel { DeviceStorageDetails(configuration, translations, vendors, logoProvider) }

internal fun Didomi.Components.inject(screen: VendorDetailFragment2) {
    screen.uiProvider = Didomi.getInstance().uiProvider ?: return
    screen.model = tvVendorsModel(screen)
}

/** The TV vendor detail and the pages it opens: the list's model (the selected vendor) and the disclosures. */
internal fun Didomi.Components.inject(screen: VendorDetailDialog) {
    // No UiProvider check here: the TV vendor screens from this point on always get their models.
    screen.model = tvVendorsModel(screen)
    screen.disclosuresModel = tvDisclosuresModel(screen)
}

internal fun Didomi.Components.inject(screen: DeviceStorageDisclosuresFragment) {
    screen.model = tvVendorsModel(screen)
    screen.disclosuresModel = tvDisclosuresModel(screen)
}

internal fun Didomi.Components.inject(screen: TvVendorDataFragment) {
    screen.model = tvVendorsModel(screen)
}

internal fun Didomi.Components.inject(screen: TvVendorsFragment) {
    screen.model = tvVendorsModel(screen)
}

internal fun Didomi.Components.inject(screen: ModelDetailFragment) {
    screen.model = tvVendorsModel(screen)
}

internal fun Didomi.Components.inject(screen: ConsentNoticeFragment) {
    screen.model = tvVendorsModel(screen)
}

/** The TV purpose detail, its legal-text page and the TV data-processing detail share the TV list's model. */
internal fun Didomi.Components.inject(screen: PurposeDetailFragment2) {
    // The elvis return sits inside the argument, so with no UiProvider the model is neither looked
    // up nor assigned.
    screen.model = tvPurposesModel(screen, Didomi.getInstance().uiProvider ?: return)
}

internal fun Didomi.Components.inject(screen: PurposesFragment) {
    screen.model = tvPurposesModel(screen, Didomi.getInstance().uiProvider ?: return)
}

internal fun Didomi.Components.inject(screen: TvDataProcessingDetailFragment) {
    screen.purposesModel = tvPurposesModel(screen, Didomi.getInstance().uiProvider ?: return)
    // Built anew on every inject rather than kept in the activity, and only after the purposes
    // model was set.
    screen.model = AdditionalDataProcessingViewModel(configuration, events, logoProvider, translations)
}

/** The TV notice and its privacy-policy page share the activity's notice model. */
private fun Didomi.Components.noticeContentModel(screen: Fragment): NoticeContentViewModel = screen.activityModel {
    // The UIStateRepository is created only together with the model, so the notice and its privacy
    // page share it too.
    NoticeContentViewModel(apiEvents, configuration, consent, events, translations, resources, UIStateRepository(), logoProvider)
}

internal fun Didomi.Components.inject(screen: ConsentNoticeFragment2) {
    screen.uiProvider = Didomi.getInstance().uiProvider ?: return
    screen.model = noticeContentModel(screen)
}

/**
 * Needs no UiProvider. It reuses the activity's notice model, creating it if the notice has not
 * done so already.
 */
internal fun Didomi.Components.inject(screen: PurposeHeaderFragment) {
    screen.model = noticeContentModel(screen)
}
