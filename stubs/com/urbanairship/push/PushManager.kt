// Stand-in for Airship's com.urbanairship.push.PushManager (urbanairship-core): not served by the registry.
package com.urbanairship.push

/** Holds the user's notification opt-in and the app's notification listener. */
class PushManager internal constructor() {
    @Volatile private var userNotificationsEnabled = false
    @Volatile private var notificationListener: NotificationListener? = null

    fun setUserNotificationsEnabled(enabled: Boolean) {
        userNotificationsEnabled = enabled
    }

    fun getUserNotificationsEnabled(): Boolean = userNotificationsEnabled

    fun setNotificationListener(listener: NotificationListener?) {
        notificationListener = listener
    }

    fun getNotificationListener(): NotificationListener? = notificationListener
}
