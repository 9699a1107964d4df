/*
 * Implementations hand a hit on and report a failed handover through onError, which by default
 * ignores it.
 */
package sender

import fr.evdevio.streamingtagkotlin.hit.Hit

/**
 * Where the hits of a session go: the collect server, or the offline store while the device is
 * not connected. [onError] is called (on the sender's thread) when the hit could not be handed on.
 */
interface HitSender {
    fun sendHit(hit: Hit, onError: (Exception) -> Unit = {})
}
