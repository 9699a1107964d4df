/*
 * Tests whether a language code string matches; see DefaultLanguageMatcher.
 */
package locale

interface LanguageMatcher {
    fun matches(value: String): Boolean
}
