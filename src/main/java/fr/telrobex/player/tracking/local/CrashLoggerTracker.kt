/*
 * Turns player track events into crash logger custom keys by passing key names and text values to
 * the listener. Because it is a Function1, an instance can be used anywhere a
 * (FtvPlayerTrackEvent) -> Unit callback is expected. A media STARTED event first clears all five
 * keys, then writes version, state, origin id and URL, so values from an earlier video do not
 * remain. Later init, media and error events only overwrite the state key or the error details
 * key. Any event that is not matched is ignored.
 */
package fr.telrobex.player.tracking.local

import fr.telrobex.player.tracking.tracker.ErrorAction
import fr.telrobex.player.tracking.tracker.FtvPlayerTrackEvent
import fr.telrobex.player.tracking.tracker.MediaEventType
import fr.telrobex.player.tracking.tracker.VideoInitEventType
import fr.telrobex.player.util.InternalApi

/**
 * Reports the player lifecycle and error details as crash logger custom keys
 */
@InternalApi
class CrashLoggerTracker(private val listener: Listener) :
    Function1<FtvPlayerTrackEvent, Unit> {

    /**
     * Receives every key update. An empty value means the key was cleared at the start of a new
     * playback.
     */
    interface Listener {
        fun onCustomKeyUpdate(tag: String, value: String)
    }

    /**
     * Sets all five keys to empty strings. It is called only on STARTED.
     */
    private fun resetData() {
        listener.onCustomKeyUpdate(Data.PlayerVersion.key, "")
        listener.onCustomKeyUpdate(Data.PlayerState.key, "")
        listener.onCustomKeyUpdate(Data.PlayerOriginId.key, "")
        listener.onCustomKeyUpdate(Data.PlayerErrorDetails.key, "")
        listener.onCustomKeyUpdate(Data.PlayerVideoUrl.key, "")
    }

    private enum class PlayerState(val value: String) {
        Created("CREATED"),
        Setup("SETUP"),
        TokenRequestReceived("TOKEN_REQUEST_RECEIVED"),
        PlaybackStarted("PLAYBACK_STARTED"),
        PlaybackComplete("PLAYBACK_COMPLETE"),
        Killed("KILLED")
    }

    private enum class Data(val key: String) {
        PlayerVersion("FTVP_VERSION"),
        PlayerState("FTVP_PLAYERSTATE"),
        PlayerOriginId("FTVP_ORIGINID"),
        PlayerErrorDetails("FTVP_ERRORDETAILS"),
        PlayerVideoUrl("FTVP_VIDEOURL")
    }

    override fun invoke(event: FtvPlayerTrackEvent) {
        val injectValue = listener::onCustomKeyUpdate

        when (event) {
            is FtvPlayerTrackEvent.VideoInitEvent -> when (event.eventType) {
                // TOKENIZER_END is matched by equality, but FIRST_IMPRESSION is matched by type,
                // so any FIRST_IMPRESSION instance sets PLAYBACK_STARTED.
                VideoInitEventType.TOKENIZER_END -> injectValue(
                    Data.PlayerState.key,
                    PlayerState.TokenRequestReceived.value
                )

                is VideoInitEventType.FIRST_IMPRESSION -> injectValue(
                    Data.PlayerState.key,
                    PlayerState.PlaybackStarted.value
                )

                else -> Unit // ignore
            }

            is FtvPlayerTrackEvent.MediaEvent -> when (event.action) {
                MediaEventType.STARTED -> {
                    resetData()

                    injectValue(Data.PlayerVersion.key, "6.24.1")
                    // CREATED is written and then overwritten at once by SETUP, so the listener
                    // gets two updates and the key ends at SETUP.
                    injectValue(Data.PlayerState.key, PlayerState.Created.value)
                    injectValue(
                        Data.PlayerState.key,
                        PlayerState.Setup.value
                    )
                    // The origin id comes from the video's value. The URL key is written only when
                    // both media and url are non-null; otherwise it stays empty from the reset.
                    event.video?.run {
                        injectValue(Data.PlayerOriginId.key, value)
                        media?.run {
                            url?.let { injectValue(Data.PlayerVideoUrl.key, it) }
                        }
                    }
                }

                MediaEventType.STOPPED -> injectValue(Data.PlayerState.key, PlayerState.Killed.value)
                MediaEventType.COMPLETED -> injectValue(
                    Data.PlayerState.key,
                    PlayerState.PlaybackComplete.value
                )

                else -> Unit // ignore
            }

            is FtvPlayerTrackEvent.ErrorEvent -> if (event.action == ErrorAction.ON_ERROR) {
                // Error details change only for ON_ERROR events whose exception has a message.
                // Otherwise the earlier details stay until the next STARTED reset.
                event.exception?.message?.let {
                    injectValue(Data.PlayerErrorDetails.key, it)
                }
            }

            else -> Unit // ignore
        }
    }
}
