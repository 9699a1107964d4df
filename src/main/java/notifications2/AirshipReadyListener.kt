/*
 * Once the Airship SDK reports that it is ready, this enables user notifications and installs a
 * listener that passes each opened push's send id, title and alert to ShareViewModel.shareItem.
 */
package notifications2

import app.viewmodel.ShareViewModel
import com.urbanairship.UAirship
import com.urbanairship.push.NotificationInfo

class AirshipReadyListener(private val notificationsViewModel: ShareViewModel) : UAirship.OnReadyCallback {
    override fun onAirshipReady(airship: UAirship) {
        val pushManager = airship.getPushManager()

        pushManager.setUserNotificationsEnabled(true)

        pushManager.setNotificationListener(createPushListener())
    }

    private fun createPushListener(): NoOpPushListener {

        return object : NoOpPushListener() {
            override fun onNotificationOpened(notificationInfo: NotificationInfo): Boolean {
                val message = notificationInfo.getMessage()

                notificationsViewModel.shareItem(message.getSendId(), message.getTitle(), message.getAlert())

                // Returning false lets Airship carry on with its default open handling after the
                // item is shared.
                return false
            }
        }
    }
}
