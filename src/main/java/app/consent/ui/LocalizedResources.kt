/*
 * Gives string lookups, screen size and density through a Resources object configured for one
 * locale, and loads fonts from the base context. getLocalizedString rebuilds that Resources object
 * whenever the requested language does not match the stored tag, so language and resources change
 * together.
 */
package app.consent.ui

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Build
import androidx.core.content.res.ResourcesCompat

open class LocalizedResources(private val context: Context) {

    private lateinit var resources: Resources

    private var language: String? = null

    /**
     * Must stay after the language declaration: initializers run in order, and a later null
     * initializer would overwrite the tag applyLocale stores.
     */
    init {
        applyLocale(language)
    }

    private fun applyLocale(language: String?) {
        val defaultConfiguration = context.resources.configuration
        val sdkVersion = Build.VERSION.SDK_INT
        val locale = LocaleResolver.toLocale(language)
        val configuration = Configuration(defaultConfiguration)
        configuration.setLocale(locale)
        val updatedContext = context.createConfigurationContext(configuration)

        resources = updatedContext.resources

        // Update language value
        this.language = if (sdkVersion >= Build.VERSION_CODES.N) {
            configuration.locales[0].toLanguageTag()
        } else {
            configuration.locale.toLanguageTag()
        }
    }

    open fun loadFont(resourceName: String): Typeface? {
        val resourceId = context.getResourceId(resourceName, "font")
        return if (resourceId > 0) {
            ResourcesCompat.getFont(context, resourceId)
        } else {
            null
        }
    }

    open fun getLocalizedString(resourceName: String, language: String?): String? {
        if (!LocaleResolver.localesMatch(language, this.language)) {
            applyLocale(language)
        }

        // The name is prefixed before lookup, e.g. "title" becomes "didomi_title"; the id is found
        // in the base context but the text is read from the localized resources.
        val resourceNameWithPrefix = "didomi_${resourceName}"
        val resourceId = context.getResourceId(resourceNameWithPrefix, "string")
        return if (resourceId > 0) {
            resources.getString(resourceId)
        } else {
            null
        }
    }

    open fun isLargeScreen(): Boolean {
        val configuration = resources.configuration
        val screenLayoutSize =
            configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return screenLayoutSize == Configuration.SCREENLAYOUT_SIZE_LARGE || screenLayoutSize == Configuration.SCREENLAYOUT_SIZE_XLARGE
    }

    open fun getDensity(): Float {
        return resources.displayMetrics.density
    }
}
