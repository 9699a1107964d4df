/*
 * Backs the consent notice screen by turning configuration and translations into labels,
 * accessibility info and styled text, and by turning button clicks into consent updates and SDK
 * events. Most settings are lazy: they are read from ConfigLoader on first use and then stay fixed
 * for the ViewModel's life. Texts prefer the custom labels in the notice config and fall back to
 * translation keys from a LabelSource chosen by whether CCPA applies. Click handlers update
 * ConsentManager first, then dispatch the event, then hide the notice.
 */
package app.consent.ui

import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import androidx.lifecycle.ViewModel
import io.didomi.sdk.Didomi
import io.didomi.sdk.events.Event
import io.didomi.sdk.events.NoticeClickAgreeEvent
import io.didomi.sdk.events.NoticeClickDisagreeEvent
import io.didomi.sdk.events.NoticeClickMoreInfoEvent
import io.didomi.sdk.events.NoticeClickViewVendorsEvent

open class NoticeViewModel(private val apiEvents: ApiEventsRepository, private val configuration: ConfigLoader, private val consent: ConsentManager, private val events: DidomiEventDispatcher, resourcesHelper: LocalizedResources, protected val languages: TranslationManager, val logoProvider: LogoProvider) : ViewModel() {
    
    protected fun getConfiguration(): ConfigLoader = configuration
    
    /**
     * Resolved from the SDK singleton on first use, so constructing the ViewModel does not touch
     * it.
     */
    val didomi: Didomi by lazy { Didomi.getInstance() }
    
    val isCcpa: Boolean by lazy { getConfiguration().isCcpa() }
    
    /**
     * Under CCPA, CcpaNoticeStrings supplies the fallback texts; otherwise NoticeTexts does.
     */
    private val theme: LabelSource by lazy { if (isCcpa) CcpaNoticeStrings else NoticeTexts }
    
    private val noticeConfig: AppConfiguration.Notice by lazy { getConfiguration().getAppConfig().notice }
    
    /**
     * Under CCPA no legal-basis button style applies, and the notice config is not read here.
     */
    val buttonType: AppConfiguration.Theme.ButtonType by lazy { if (isCcpa) AppConfiguration.Theme.ButtonType.NONE else noticeConfig.getLegalBasisType() }
    
    val showDisagreeButton: Boolean by lazy { !isCcpa && noticeConfig.hasLegitimateInterest() }
    
    val showAgreeButton: Boolean by lazy { !isCcpa && noticeConfig.isOptedIn() }
    
    private val labels: Map<String, String> by lazy { getConfiguration().getAppConfig().notice.content.manageSpiChoicesButtonLabel }
    
    /**
     * Needs both the personal-data feature flag and at least one entry in the label map.
     */
    val showVendorsLink: Boolean by lazy { getConfiguration().getAppConfig().featureFlags.personalDataEnabled && !labels.isEmpty() }
    
    val resourceFlag: Boolean by lazy { resourcesHelper.isLargeScreen() }
    
    private fun getTitleText(): String = languages.getCustomTranslationWithDefault(noticeConfig.content.learnMoreButtonLabel, theme.getDescription())
    
    fun getAcceptLabel(): String = languages.getCustomTranslationWithDefault(noticeConfig.content.noticeText, theme.getSubtitle())
    
    fun getRefuseLabel(): String = languages.getCustomTranslationWithDefault(noticeConfig.content.title, theme.getActionLabel())
    
    /**
     * Recomputed on every read. Each read returns a new SpannableString, requested in upper case
     * and underlined across its whole length.
     */
    val partnersLinkText: CharSequence
        get() {
            val text = languages.getTranslatedText("view_our_partners", TextCase.UPPER_CASE)
            return SpannableString(text).apply {
                setSpan(UnderlineSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    
    /**
     * Sets all four consent flags to true with the 'click' action, then records the event, then
     * hides the notice.
     */
    fun onAgree() {
        consent.updateConsentStatuses(true, true, true, true, "click", apiEvents, events)
        trackEvent(NoticeClickAgreeEvent())
        didomi.hideNotice()
    }
    
    fun onDisagree() {
        val denyAppliesToLI = !noticeConfig.denyAppliesToLI
        consent.updateConsentStatuses(false, denyAppliesToLI, false, denyAppliesToLI, "click", apiEvents, events)
        trackEvent(NoticeClickDisagreeEvent())
        didomi.hideNotice()
    }
    
    fun getAgreeButton(): AccessibilityInfo = AccessibilityInfo(
        label = getDescriptionLabel(), 
        actionDescription = languages.getTranslatedText("accept_our_data_processing_and_close_notice")
    )
    
    fun getDisagreeButton(showDisagreeText: Boolean): AccessibilityInfo = AccessibilityInfo(
        label = getDisagreeText(showDisagreeText), 
        actionDescription = languages.getTranslatedText("refuse_our_data_processing_and_close_notice")
    )
    
    /**
     * Quotes and backticks are stripped first, so show('vendors'), show("vendors") and
     * show(`vendors`) all match.
     */
    fun isPreferencesLink(contentText: String): Boolean {
        return contentText.replace("'", "").replace("`", "").replace("\"", "").contains("javascript:Didomi.preferences.show(vendors)")
    }
    
    /**
     * With showDisagreeText false, this returns the plain disagree label. Otherwise it returns the
     * variant label, upper-cased in the current locale and followed by an arrow.
     */
    fun getAgreeText(showDisagreeText: Boolean): CharSequence {
        if (!showDisagreeText) {
            return getDisagreeText(false)
        }
        
        val locale = languages.currentLocale
        val disagreeText = getDisagreeText(true)
        val upperCaseText = disagreeText.uppercase(locale)
        val textWithArrow = "$upperCaseText \u2192"
        
        return SpannableString(textWithArrow).apply {
            // The last two characters are the space and the arrow. For CONTINUE (8 chars) the text
            // has 10, so the underline covers 0 to 8 and the BaselineShiftSpan covers 8 to 10.
            val endIndex = length - 2
            setSpan(UnderlineSpan(), 0, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(BaselineShiftSpan(5), endIndex, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    
    fun getDescriptionLabel(): String = languages.getCustomTranslationWithDefault(noticeConfig.content.agreeButtonLabel, theme.getTitle())
    
    fun getCloseButton(): AccessibilityInfo = AccessibilityInfo(
        label = languages.getTranslatedText("close"), 
        actionDescription = languages.getTranslatedText("close_consent_notice")
    )
    
    /**
     * When asLink is false, the title text is returned unchanged; when true, it is upper-cased in
     * the current locale and underlined in full.
     */
    fun getDescriptionText(asLink: Boolean): CharSequence {
        if (!asLink) {
            return getTitleText()
        }
        
        val locale = languages.currentLocale
        val titleText = getTitleText()
        val upperCaseText = titleText.uppercase(locale)
        
        return SpannableString(upperCaseText).apply {
            setSpan(UnderlineSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    
    /**
     * Drops an arrow suffix if there is one; substringBefore returns the whole text when there is
     * none.
     */
    fun getPurposesButton(): AccessibilityInfo = AccessibilityInfo(
        label = getTitleText().substringBefore(" \u2192"), 
        actionDescription = languages.getTranslatedText("go_to_purpose_configuration_view")
    )
    
    /**
     * A custom disagreeButtonLabel in the notice config wins in both cases; the flag only picks
     * which translation key is the fallback.
     */
    private fun getDisagreeText(showVariant: Boolean): String {
        val key = if (showVariant) "continue_without_agreeing" else "decline_7eeb5ff4"
        return languages.getCustomTranslationWithDefault(noticeConfig.content.disagreeButtonLabel, key)
    }
    
    fun getNoticeText(): String = languages.getCustomTranslation(labels)
    
    fun getPrivacyPolicyLabel(): String = languages.getCustomTranslationWithDefault(noticeConfig.content.privacyButtonLabel, "our_privacy_policy")
    
    fun onMoreInfo() {
        trackEvent(NoticeClickMoreInfoEvent())
    }
    
    fun onViewVendors() {
        trackEvent(NoticeClickViewVendorsEvent())
    }
    
    /**
     * Every click handler sends its event through this one dispatcher call.
     */
    fun trackEvent(event: Event) {
        events.triggerEvent(event)
    }
    
    companion object
}
