package app.consent.ui

/**
 * A mutable holder. noticeWasHidden stays false until something sets it.
 */
internal data class UIStateRepository(
    var noticeWasHidden: Boolean = false
)
