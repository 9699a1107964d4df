/*
 * Supplies fixed translation keys for the notice's title, subtitle and description through
 * LabelSource.
 */
package app.consent.ui

/**
 * Translation keys of the notice texts.
 */
object NoticeTexts : LabelSource {

    override fun getTitle(): String = "agree_close_ea00d5ff"

    override fun getSubtitle(): String = "notice_banner_message"

    override fun getDescription(): String = "learn_more_7a8d626"

    override fun getActionLabel(): String = ""
}
