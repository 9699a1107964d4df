/*
 * Callback contract for when a notification is opened; every field may be null.
 */
package notifications

interface NotificationOpenHandler {
    fun openNotification(id: String?, title: String?, body: String?)
}
