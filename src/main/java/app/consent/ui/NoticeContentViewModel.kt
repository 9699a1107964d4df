package app.consent.ui

import android.graphics.Bitmap
import io.didomi.sdk.events.NoticeClickPrivacyPolicyEvent

/**
 * A view model for the notice content.
 *
 */
class NoticeContentViewModel(
    apiEventsRepository: ApiEventsRepository,
    configurationRepository: ConfigLoader,
    consentRepository: ConsentManager,
    eventsRepository: DidomiEventDispatcher,
    languagesHelper: TranslationManager,
    resourcesHelper: LocalizedResources,
    private val uiStateRepository: UIStateRepository,
    logoProvider: LogoProvider
) : NoticeViewModel(
    apiEventsRepository,
    configurationRepository,
    consentRepository,
    eventsRepository,
    resourcesHelper,
    languagesHelper,
    logoProvider
) {
    /**
     * The external link description, filled with the privacy policy URL.
     */
    val externalLinkDescription: String
        get() {
            // "{url}" in the translated text is replaced with the privacy policy URL. The map
            // accepts a null URL.
            val params: Map<String, String> = mapOf(
                "{url}" to getConfiguration().appConfig.app.privacyPolicyURL
            )
            // Recomputed on every read, so it follows language and config changes.
            return languages.getTranslatedText(
                "external_link_description",
                additionalMacros = params
            )
        }

    /**
     * The upper-cased label of the privacy policy action.
     */
    val privacyPolicyText: String
        get() = languages.getCustomTranslationWithDefault(
            getConfiguration().appConfig.notice.content.privacyButtonLabel,
            "our_privacy_policy",
            TextCase.UPPER_CASE
        )

    /**
     * The title of the partners.
     */
    val partnersTitle: String
        get() = languages.getCustomTranslationWithDefault(
            getConfiguration().appConfig.notice.content.partnersButtonLabel,
            "our_partners_title"
        )

    /**
     * The translated "select" label.
     */
    val selectColon: String
        get() = languages.getTranslatedText("select_colon")

    /**
     * Marks the details as expanded in the UI state.
     */
    fun expandDetails() {
        // Expanding the details records noticeWasHidden as true in the shared UI state.
        uiStateRepository.noticeWasHidden = true
    }

    /**
     * Triggered when the privacy policy button is clicked.
     */
    fun onPrivacyPolicyClicked() {
        // Sent through the base view model's event tracking.
        trackEvent(NoticeClickPrivacyPolicyEvent())
    }

    /**
     * Use [QrCodeGenerator] to create a QR code of the specified size.
     * The contents of the QR code is a link to the privacy policy
     *
     * @param size the width/height for the output bitmap
     */
    fun getLogo(size: Int): Bitmap? {
        // The QR code encodes the privacy policy URL. The size is used for both width and height,
        // so the bitmap is square.
        return QrCodeGenerator.createQrCode(
            getConfiguration().appConfig.app.privacyPolicyURL,
            size
        )
    }

    /** The footer button's label: it opens the privacy policy page (the QR code of its link). */
    val closeLabel: String
        get() = privacyPolicyText

    /** The label of the button that holds the focus first, before the parent selects an action. */
    val focusedLabel: String
        get() = selectColon

    /** The notice text. */
    val description: String
        get() = getAcceptLabel()

    /** The label of the button that agrees to everything and closes the notice. */
    val acceptText: String
        get() = getDescriptionLabel()

    /** The label of the button that opens the preferences ("learn more"). */
    fun getPreferencesText(asLink: Boolean): CharSequence = getDescriptionText(asLink)

    /** The label of the button that refuses and closes the notice. */
    fun getDeclineText(uppercase: Boolean): String =
        getAgreeText(false).toString().let { if (uppercase) it.uppercase(languages.currentLocale) else it }

    fun onAcceptClicked() = onAgree()

    fun onDeclineClicked() = onDisagree()

    fun onPreferencesClicked() = onMoreInfo()

    fun onVendorsClicked() = onViewVendors()
}
