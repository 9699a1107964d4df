/*
 * Declares the Cast Connect contract for a TV app: a sender side that reports an application stop,
 * and a receiver side that follows the media lifecycle and hands incoming load requests to a
 * Listener.
 */
package fr.telrobex.player.tv.cast

import android.content.Context
import android.content.Intent

import fr.telrobex.player.FtvPlayer
import fr.telrobex.player.cast.FtvCastVideo
import fr.telrobex.player.core.init.FtvMedia

interface CastConnectManager {

    fun interface Listener {
        /**
         * castVideos may be null, and startIndex is the queue position to start from.
         */
        fun onLoad(castVideos: List<FtvCastVideo>?, startIndex: Int)
    }

    fun interface SenderListener {
        fun onStopApplication()
    }

    // region Sender
    fun setSenderListener(listener: SenderListener)
    fun removeSenderListener()
    // endregion

    // region Receiver
    fun init(applicationContext: Context)
    fun onCreate()
    fun onFirstImpression(video: FtvMedia.FtvVideo?)
    fun onMediaStarted(player: FtvPlayer?)
    fun onMediaStopped()
    /**
     * Returns whether the cast layer consumed the intent.
     */
    fun onNewIntent(intent: Intent?): Boolean

    /**
     * Passing null removes the load handling.
     */
    fun setListener(listener: Listener?)
    // endregion
}
