/*
 * Validates a builder, then builds from it a user info provider, a session manager over that
 * provider and, through BehaviorFactory, the stream's behaviour. The provider is shared state. The
 * setters below change its extras and tags while holding a lock on the provider, and the behaviour
 * holds the same provider, so changes reach later hits. T is the concrete subclass, a self type,
 * so each setter can return this as T for chaining.
 */
package streaming.tagger

import app.analytics.EventBuilder
import app.analytics.LiveEventBuilder
import app.analytics.SessionBuilder
import app.playback.behavior.BehaviorFactory
import app.playback.behavior.EventBehavior
import app.session.SessionManager
import app.userinfo.DefaultUserInfoProvider
import app.userinfo.UserInfoProvider
import auth.AuthServiceImpl
import app.streamtag.StreamTagValidator
import params.ParamKey
import tracking.events.Event2

/**
 * The streaming tag built from an [EventBuilder]: the builder's values become the user info that
 * every hit of its sessions carries, and the behaviour chosen for the stream kind (live, replay,
 * timeshifting) turns player states into hits. Values set after the build go into later hits.
 */
@Suppress("UNCHECKED_CAST")
abstract class BaseStreamingTagger<T : BaseStreamingTagger<T>>(builder: EventBuilder) : Event2 {

    protected val userInfoProvider: UserInfoProvider

    private val behavior: EventBehavior

    init {
        // Throws TagCreationException for the first value the builder lacks.
        StreamTagValidator.validate(builder)
        userInfoProvider = DefaultUserInfoProvider(
            builder.streamingType!!,
            builder.serial!!,
            builder.consentType!!,
            builder.implementation,
            builder.streamName!!,
        ).also { info ->
            info.extras.putAll(builder.params)
            // Copies the builder's list, so later changes to the builder do not reach this tag.
            info.tags = ArrayList(builder.tags)
            // The position, the duration and the live offset come from the builder kind.
            (builder as? SessionBuilder)?.let {
                info.sampleRate = it.position
                info.version = it.duration
            }
            (builder as? LiveEventBuilder)?.timeshiftOffset?.let { info.bitrate = it }
        }
        // The session manager and the behaviour share userInfoProvider with the setters.
        val sessionManager = SessionManager(AuthServiceImpl(), builder.environmentDataProvider, userInfoProvider)
        behavior = BehaviorFactory().create(sessionManager, userInfoProvider)
    }

    /** Where the player states of this tag go. */
    protected fun behavior(): EventBehavior? = behavior

    private fun putParam(key: ParamKey, value: String): T {
        synchronized(userInfoProvider) { userInfoProvider.extras[key] = value }
        // Unchecked cast: it holds only while T is the subclass being built.
        return this as T
    }

    override fun setCasting(isCasting: Boolean): T {
        synchronized(userInfoProvider) {
            // Turning casting off removes the key instead of storing "0", so the extras hold
            // IS_CASTING only while casting.
            if (isCasting) userInfoProvider.extras[ParamKey.IS_CASTING] = "1"
            else userInfoProvider.extras.remove(ParamKey.IS_CASTING)
        }
        return this as T
    }

    /** The ad status is the multi-level entry at [AD_STATUS_LEVEL] (1-based). */
    override fun setAdStatus(adStatus: String): T {
        synchronized(userInfoProvider) {
            // Works on a copy and assigns it back, so the list already in the provider is never
            // changed in place. Example: with 3 levels, 8 empty strings are added and index 10,
            // the eleventh entry, gets adStatus. A longer list keeps its other entries.
            val levels = ArrayList(userInfoProvider.tags)
            while (levels.size < AD_STATUS_LEVEL) levels.add("")
            levels[AD_STATUS_LEVEL - 1] = adStatus
            userInfoProvider.tags = levels
        }
        return this as T
    }

    override fun setMultiLevelList(levels: List<String>): T {
        // Replaces every level, including an ad status set before; a later setAdStatus pads this
        // new list again.
        synchronized(userInfoProvider) { userInfoProvider.tags = ArrayList(levels) }
        return this as T
    }

    override fun setMediaChannel(mediaChannel: String): T = putParam(ParamKey.MEDIA_CHANNEL, mediaChannel)

    override fun setMediaContentId(mediaContentId: String): T = putParam(ParamKey.MEDIA_CONTENT_ID, mediaContentId)

    override fun setMediaDiffMode(mediaDiffMode: String): T = putParam(ParamKey.MEDIA_DIFF_MODE, mediaDiffMode)

    override fun setNetMeasurement(netMeasurement: String): T = putParam(ParamKey.NET_MEASUREMENT, netMeasurement)

    companion object {
        const val AD_STATUS_LEVEL = 11
    }
}
