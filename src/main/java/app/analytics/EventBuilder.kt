/*
 * Collects analytics event data through chained setters until a subclass turns it into an Event2
 * in build(). Most setters write strings into the params map under a ParamKey. Serial, consent
 * type and stream name are instead kept in properties that only this class can assign. Every
 * setter returns the builder itself, so calls can be chained in any order, and a later call for
 * the same value replaces the earlier one.
 */
package app.analytics

import app.environment.EnvironmentDataProvider
import tracking.events.Event2
import params.ParamKey
import streaming.ConsentType
import streaming.ImplementationType
import streaming.ReplayMode
import java.util.AbstractMap
import java.util.EnumMap

abstract class EventBuilder(
    val environmentDataProvider: EnvironmentDataProvider,
    implementationType: ImplementationType,
    streamingType: ReplayMode,
) {
    val tags = mutableListOf<String>()
    /**
     * Starts as MANUAL only until init replaces it with the constructor's implementationType, so
     * every instance ends up with the value passed in.
     */
    var implementation: ImplementationType = ImplementationType.MANUAL
        private set
    /**
     * EnumMap keeps at most one value per ParamKey and iterates in the enum's declaration order,
     * so repeating a setter overwrites the earlier value.
     */
    val params: AbstractMap<ParamKey, String> = EnumMap(ParamKey::class.java)
    /**
     * Unlike the other properties, this one is publicly writable and can be set to null after
     * construction, even though the constructor takes a non-null ReplayMode.
     */
    var streamingType: ReplayMode? = streamingType
    var serial: String? = null
        private set
    var pageName: String? = null
        private set
    var appName: String? = null
        private set
    var consentType: ConsentType? = null
        private set
    var streamName: String? = null
        private set


    init {
        implementation = implementationType
    }

    abstract fun build(): Event2


    /**
     * Casting is recorded only by presence: true stores "1" and false deletes the key, so after
     * setCasting(false) the params carry no IS_CASTING entry at all.
     */
    open fun setCasting(isCasting: Boolean):EventBuilder {
        if (isCasting) {
            params[ParamKey.IS_CASTING] = "1"
        }
        else {
            params.remove(ParamKey.IS_CASTING)
        }
        return this
    }

    open fun setConsentType(consentType: ConsentType):EventBuilder{
        this.consentType = consentType
        return this
    }

    open fun setLevel1(level1: String):EventBuilder {
        params[ParamKey.LEVEL1] = level1
        return this
    }

    open fun setLevel2(level2: String):EventBuilder {
        params[ParamKey.LEVEL2] = level2
        return this
    }

    open fun setLevel3(level3: String):EventBuilder {
        params[ParamKey.LEVEL3] = level3
        return this
    }

    open fun setLevel4(level4: String):EventBuilder {
        params[ParamKey.LEVEL4] = level4
        return this
    }

    open fun setLevel5(level5: String):EventBuilder {
        params[ParamKey.LEVEL5] = level5
        return this
    }

    open fun setMediaChannel(mediaChannel: String):EventBuilder {
        params[ParamKey.MEDIA_CHANNEL] = mediaChannel
        return this
    }

    open fun setMediaContentId(mediaContentId: String):EventBuilder {
        params[ParamKey.MEDIA_CONTENT_ID] = mediaContentId
        return this
    }

    open fun setMediaDiffMode(mediaDiffMode: String):EventBuilder {
        params[ParamKey.MEDIA_DIFF_MODE] = mediaDiffMode
        return this
    }

    open fun setMediaProvider(mediaProvider: String):EventBuilder {
        params[ParamKey.MEDIA_PROVIDER] = mediaProvider
        return this
    }

    open fun setNetMeasurement(netMeasurement: String):EventBuilder {
        params[ParamKey.NET_MEASUREMENT] = netMeasurement
        return this
    }

    open fun setSerial(serial: String):EventBuilder {
        this.serial = serial
        return this
    }

    open fun setStreamCategory(streamCategory: String):EventBuilder {
        params[ParamKey.STREAM_CATEGORY] = streamCategory
        return this
    }

    open fun setStreamName(streamName: String):EventBuilder {
        this.streamName = streamName
        return this
    }
}
