package notifications2

import bi.b_2
import com.urbanairship.push.NotificationActionButtonInfo
import com.urbanairship.push.NotificationInfo

/**
 * Open base with empty overrides and a false return, so subclasses override only the callbacks
 * they need.
 */
open class NoOpPushListener : b_2 {
    override fun a(notificationInfo: NotificationInfo, notificationActionButtonInfo: NotificationActionButtonInfo) {
    }

    override fun b(notificationInfo: NotificationInfo, notificationActionButtonInfo: NotificationActionButtonInfo): Boolean {
        return false
    }

    override fun c(notificationInfo: NotificationInfo) {
    }

    override fun e(notificationInfo: NotificationInfo) {
    }
}
