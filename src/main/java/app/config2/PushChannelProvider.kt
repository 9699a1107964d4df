/*
 * Supplies the push channel id from the shared UAirship instance, possibly null.
 */
package app.config2

import com.urbanairship.UAirship
import config.PushChannelSource

class PushChannelProvider : PushChannelSource {
    override fun getChannelId(): String? =
        UAirship
            .shared()
            .getChannel()
            .getId()
}
