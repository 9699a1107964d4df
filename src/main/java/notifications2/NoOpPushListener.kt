/*
 * Open base for Airship's NotificationListener with empty posted, dismissed and action callbacks,
 * so a subclass such as the one in AirshipReadyListener overrides only the events it handles.
 */
package notifications2

import com.urbanairship.push.NotificationActionButtonInfo
import com.urbanairship.push.NotificationInfo
import com.urbanairship.push.NotificationListener

open class NoOpPushListener : NotificationListener {
    override fun onNotificationBackgroundAction(notificationInfo: NotificationInfo, notificationActionButtonInfo: NotificationActionButtonInfo) {
    }

    override fun onNotificationForegroundAction(notificationInfo: NotificationInfo, notificationActionButtonInfo: NotificationActionButtonInfo): Boolean {
        // Returns false so that Airship keeps its default handling for foreground action buttons.
        return false
    }

    override fun onNotificationPosted(notificationInfo: NotificationInfo) {
    }

    override fun onNotificationDismissed(notificationInfo: NotificationInfo) {
    }
}
