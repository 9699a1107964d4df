// Stand-in for Airship's com.urbanairship.push.NotificationActionButtonInfo (urbanairship-core): not served by the registry.
package com.urbanairship.push

class NotificationActionButtonInfo(val buttonId: String, val isForeground: Boolean)
