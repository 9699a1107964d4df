/*
 * Carries one streaming event's position, offset, state and type as a kotlinx-serializable data
 * class, with mutable rank and previous position.
 */
package fr.evdevio.streamingtagkotlin.hit

import streaming.EventState
import streaming.EventType
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import app.userinfo.UserInfoProvider

@Serializable
public data class StreamingEvent(
    public val position: Int = 0,
    public val offset: Int?,
    public val eventState: EventState,
    public val eventType: EventType,
    @Transient public var userInfoProvider: UserInfoProvider? = null,
    public var previousPosition: Int? = null,
    public var rank: Int? = null,
)
