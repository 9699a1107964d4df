/*
 * Notification message with an optional icon resource, action button and share link.
 */
package ui.model

data class NotificationItem(
    val message: String,
    val iconRes: Int? = null,
    val action: ActionButton? = null,
    val shareLink: String? = null
)
