package app.consent.ui

/**
 * Save and close action of the CCPA view
 */
internal object CcpaSaveAndCloseAction : LabelProvider {

    private const val ACTION_NAME = "ccpa_save_and_close"

    /**
     * Returns the fixed action key, not translated text.
     */
    override fun getText(): String = ACTION_NAME

}
