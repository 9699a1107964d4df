/*
 * Supplies one fixed string key as this LabelProvider's text.
 */
package app.consent.ui

object DefaultSaveKey : LabelProvider {
    override fun getText(): String {
        return SAVE_KEY
    }

    private const val SAVE_KEY: String = "save_11a80ec3"
}
