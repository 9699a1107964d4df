/*
 * Concrete UserInfoProvider whose constructor sets all five lateinit properties, so reading them
 * on an instance never throws. All other properties keep their defaults.
 */
package app.userinfo

import streaming.ConsentType
import streaming.ImplementationType
import streaming.ReplayMode

class DefaultUserInfoProvider(
    streamingType: ReplayMode,
    serial: String,
    consentType: ConsentType,
    implementation: ImplementationType,
    streamName: String
) : UserInfoProvider() {

    init {
        this.streamingType = streamingType
        this.serial = serial
        this.consentType = consentType
        this.implementation = implementation
        this.streamName = streamName
    }
}
