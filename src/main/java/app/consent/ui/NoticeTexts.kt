package app.consent.ui

/**
 * Translation keys of the notice texts.
 */
object NoticeTexts : LabelSource {

    /**
     * Each getter returns a translation key, not display text. Resolve it before showing.
     */
    override val title: String
        get() = "agree_close_ea00d5ff"

    override val subtitle: String
        get() = "notice_banner_message"

    override val description: String
        get() = "learn_more_7a8d626"

    override val actionLabel: String
        get() = ""
}
