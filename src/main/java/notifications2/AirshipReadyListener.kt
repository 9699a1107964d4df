package notifications2

import app.viewmodel.ShareViewModel
import com.urbanairship.UAirship
import com.urbanairship.push.NotificationInfo

/**
 * Registered as the Airship ready callback. It installs a listener that forwards each
 * notification's message fields to the share view model.
 */
class AirshipReadyListener(private val notificationsViewModel: ShareViewModel) : UAirship.OnReadyCallback {
    override fun onAirshipReady(airship: UAirship) {
        val pushManager = airship.B()

        pushManager.h0(true)

        pushManager.g0(createPushListener())
    }

    private fun createPushListener(): NoOpPushListener {

        return object : NoOpPushListener() {
            override fun d(notificationInfo: NotificationInfo): Boolean {
                val message = notificationInfo.b()

                notificationsViewModel.shareItem(message.f(), message.B(), message.e())

                // Returns false after forwarding.
                return false
            }
        }
    }
}
