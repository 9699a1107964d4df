/*
 * Returns fixed string keys for the CCPA notice's title, subtitle, description and action label
 * through the LabelSource methods.
 */
package app.consent.ui

internal object CcpaNoticeStrings : LabelSource {
    override fun getTitle(): String {
        return "ccpa_notice_title"
    }

    override fun getSubtitle(): String {
        return "ccpa_notice_consent"
    }

    override fun getDescription(): String {
        return "ccpa_notice_dismiss"
    }

    override fun getActionLabel(): String {
        return "ccpa_notice_learn_more"
    }
}
