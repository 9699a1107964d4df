// Stand-in for Airship's com.urbanairship.push.NotificationInfo (urbanairship-core): not served by the registry.
package com.urbanairship.push

class NotificationInfo(private val message: PushMessage, val notificationId: Int, val notificationTag: String?) {
    fun getMessage(): PushMessage = message
}
