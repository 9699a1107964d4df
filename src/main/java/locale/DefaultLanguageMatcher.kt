package locale

import java.io.Serializable
import java.util.Locale

class DefaultLanguageMatcher : LanguageMatcher, Serializable {

    // Accepts a bare language code ("fr") or a language_COUNTRY code ("fr_FR")
    // whose language part is the current default locale's language.
    override fun matches(value: String): Boolean {
        return when (value.length) {
            2 -> value == Locale.getDefault().language
            // The language part is the text before '_', so "fr_FR" gives "fr"; without '_' the
            // whole value is compared.
            5 -> value.substringBefore(LANGUAGE_DELIMITER) == Locale.getDefault().language
            else -> false
        }
    }

    // Stateless: every instance is equivalent to any other.
    override fun equals(other: Any?): Boolean {
        return true
    }

    /**
     * All instances are equal, so one fixed hash keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int {
        return DefaultLanguageMatcher::class.java.hashCode()
    }

    private companion object {

        const val LANGUAGE_DELIMITER = '_'
    }
}
