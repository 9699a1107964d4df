package app.analytics

import app.environment.EnvironmentDataProvider
import streaming.ConsentType
import streaming.ImplementationType
import streaming.ReplayMode

/**
 * Every subclass must pass itself as T, as in class X : TypedEventBuilder<X>. Each `as T` is
 * unchecked because T is erased, and the suppression only hides that warning. Nothing is checked
 * at runtime here, so a wrong T surfaces as a ClassCastException only where a caller uses the
 * result.
 */
@Suppress("UNCHECKED_CAST")
abstract class TypedEventBuilder<T : TypedEventBuilder<T>>(environmentDataProvider: EnvironmentDataProvider, implementationType: ImplementationType, streamingType: ReplayMode) : EventBuilder(environmentDataProvider,implementationType, streamingType) {

    // Ok, so nothing is changed in this override
    // so why implement it?
    // It is required to get the type return value
    override fun setCasting(isCasting: Boolean): T =
        super.setCasting(isCasting) as T

    // Ok, so nothing is changed in this override
    // so why implement it?
    // It is required to get the type return value
    override fun setConsentType(consentType: ConsentType): T = super.setConsentType(consentType) as T

    // Ok, so nothing is changed in this override
    // so why implement it?
    // It is required to get the type return value
    override fun setLevel1(level1: String): T = super.setLevel1(level1) as T

    // Ok, so nothing is changed in this override
    // so why implement it?
    // It is required to get the type return value
    override fun setLevel2(level2: String): T = super.setLevel2(level2) as T

    // Ok, so nothing is changed in this override
    // so why implement it?
    // It is required to get the type return value
    override fun setLevel3(level3: String): T = super.setLevel3(level3) as T

    // Ok, so nothing is changed in this override
    // so why implement it?
    // It is required to get the type return value
    override fun setLevel4(level4: String): T = super.setLevel4(level4) as T

    // Ok, so nothing is changed in this override
    // so why implement it?
    // It is required to get the type return value
    override fun setLevel5(level5: String): T = super.setLevel5(level5) as T

    // Ok, so nothing is changed in this override
    // so why implement it?
    // It is required to get the type return value
    override fun setMediaChannel(mediaChannel: String): T = super.setMediaChannel(mediaChannel) as T

    // Ok, so nothing is changed in this override
    // so why implement it?
    // It is required to get the type return value
    override fun setMediaContentId(mediaContentId: String): T = super.setMediaContentId(mediaContentId) as T

    // Ok, so nothing is changed in this override
    // so why implement it?
    // It is required to get the type return value
    override fun setMediaDiffMode(mediaDiffMode: String): T = super.setMediaDiffMode(mediaDiffMode) as T

    // Ok, so nothing is changed in this override
    // so why implement it?
    // It is required to get the type return value
    override fun setMediaProvider(mediaProvider: String): T = super.setMediaProvider(mediaProvider) as T

    // Ok, so nothing is changed in this override
    // so why implement it?
    // It is required to get the type return value
    override fun setNetMeasurement(netMeasurement: String): T = super.setNetMeasurement(netMeasurement) as T

    // Ok, so nothing is changed in this override
    // so why implement it?
    // It is required to get the type return value
    override fun setSerial(serial: String): T = super.setSerial(serial) as T

    // Ok, so nothing is changed in this override
    // so why implement it?
    // It is required to get the type return value
    override fun setStreamCategory(streamCategory: String): T = super.setStreamCategory(streamCategory) as T

    // Ok, so nothing is changed in this override
    // so why implement it?
    // It is required to get the type return value
    override fun setStreamName(streamName: String): T = super.setStreamName(streamName) as T

}
