package app.consent.ui

import android.util.Base64
import androidx.lifecycle.ViewModel

/**
 * ViewModel that prepares the content for user consent information display.
 * 
 * This ViewModel is responsible for:
 * - Retrieving the user's consent token and ID
 * - Preparing the formatted information for display and copying
 * - Providing accessibility information for UI elements
 * - Managing localized strings for the consent information
 * 
 * The ViewModel constructs a comprehensive information text that includes:
 * - The user's consent token (encoded in Base64)
 * - The user's ID
 * - The SDK version information
 * 
 * This information is formatted with proper labels and is used both for
 * display purposes and for copying to clipboard functionality.
 */
internal class UserInfoViewModel(
    private val configurationRepository: ConfigLoader,
    consentRepository: ConsentManager,
    contextHelper: ApiConfig,
    private val languagesHelper: TranslationManager,
    userRepository: UserIdStore,
    val logoProvider: LogoProvider
) : ViewModel() {
    
    /**
     * Text showing the SDK version information.
     * Combines localized label with the current SDK version.
     */
    private val sdkVersionInfo =
        languagesHelper.getTranslation("user_information_sdk_version") +
        " " +
        contextHelper.sdkVersion
    
    /**
     * Lazily initialized Base64-encoded consent token.
     * Retrieves the token from consent repository and encodes it for display.
     */
    private val tokenText by lazy {
        // copyText is built eagerly in the constructor, so this lazy value is computed when the
        // object is created. The token JSON is turned into UTF-8 bytes and Base64-encoded; NO_WRAP
        // keeps the result on one line. For example, the JSON "{}" becomes "e30=". copyText then
        // reads "<token label>:\n<base64>\n\n<user id label>:\n<id>\n\n<version label> <version>".
        consentRepository.getConsentToken().toJson().toString()
            .toByteArray()
            .let { bytes -> Base64.encodeToString(bytes, Base64.NO_WRAP) }
            .let { token: String -> 
                languagesHelper.getTranslation("user_information_token") +
                ":\n" + 
                token 
            }
    }
    
    /**
     * Text containing the user's ID information.
     * Formats the user ID with a localized label.
     */
    private val userIdInfo =
        languagesHelper.getTranslation("user_information_user_id") +
        ":\n" + 
        userRepository.userId

    /**
     * The complete text to be copied to clipboard.
     * Combines the consent token, user ID, and SDK version information.
     */
    val copyText: String =
        tokenText + 
        "\n\n" + 
        userIdInfo + 
        "\n\n" + 
        sdkVersionInfo

    /**
     * Accessibility information for the close button.
     * Provides proper labels for screen readers.
     */
    val closeSectionModel: AccessibilityInfo
        get() = AccessibilityInfo(
            languagesHelper.getTranslation("close"),
            languagesHelper.getTranslation("go_back_to_partners_list")
        )

    /**
     * Accessibility information for the copy button.
     * Provides proper labels for screen readers.
     */
    val copySectionModel: AccessibilityInfo
        get() = AccessibilityInfo(
            languagesHelper.getTranslation("user_information_description"),
            languagesHelper.getTranslation("copy_to_clipboard_action")
        )

    /**
     * The localized title for the user information dialog.
     */
    public val title: String
        get() = languagesHelper.getTranslation("user_information_title")

    /**
     * The localized message shown when text is copied to clipboard.
     */
    val copiedMessage: String
        get() = languagesHelper.getTranslation("user_information_copied")

    /**
     * Text resolved from the configuration and the translations, shown in the header.
     */
    val sdkVersion: String
        get() = TextResolver.resolveText(configurationRepository, languagesHelper)
}
