/*
 * Implements the Cast Connect receiver as a single object around CastReceiverContext. init must
 * run first: it creates the receiver context, whose instance every other method reads, and it ties
 * start and stop of that context to the process lifecycle. Sender-side stop events go to at most
 * one registered callback, held in eventCallback. Load requests from senders become FtvCastVideo
 * lists for the Listener, and onFirstImpression publishes the local video's media status back to
 * senders.
 */
package fr.telrobex.player.tv.cast

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLiveSeekableRange
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.tv.CastReceiverContext
import com.google.android.gms.cast.tv.media.MediaLoadCommandCallback
import com.google.android.gms.common.images.WebImage
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

import fr.telrobex.player.FtvPlayer
import fr.telrobex.player.cast.FtvCastVideo
import fr.telrobex.player.core.init.FtvMedia

object FtvCastConnectManager : CastConnectManager {

    /**
     * Holds the callback that is currently registered, so that it can be unregistered later.
     */
    private var eventCallback: CastReceiverContext.EventCallback? = null

    // region Sender
    override fun setSenderListener(listener: CastConnectManager.SenderListener) {
        // Unregisters any earlier callback first, so only one listener is ever registered here.
        removeSenderListener()

        val callback = object : CastReceiverContext.EventCallback() {
            override fun onStopApplication() {
                super.onStopApplication()
                listener.onStopApplication()
            }
        }

        val castIntegrationManager = CastReceiverContext.getInstance()
        castIntegrationManager.registerEventCallback(callback)
        eventCallback = callback
    }

    override fun removeSenderListener() {
        eventCallback?.let {
            CastReceiverContext.getInstance().unregisterEventCallback(it)
        }
        eventCallback = null
    }
    // endregion

    // region Receiver
    override fun init(applicationContext: Context) {
        CastReceiverContext.initInstance(applicationContext)
        // From here on, the receiver context starts whenever the process resumes and stops
        // whenever it pauses.
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver())
    }

    override fun onCreate() {
        val mediaManager = CastReceiverContext.getInstance().mediaManager
        // Clears any media status overrides left over from an earlier session.
        mediaManager.mediaStatusModifier.clear()
    }

    override fun onFirstImpression(video: FtvMedia.FtvVideo?) {
        if (video == null) return

        val mediaManager = CastReceiverContext.getInstance().mediaManager

        val loadRequestData = MediaLoadRequestData.Builder()
            .setMediaInfo(buildMediaInfo(FtvCastVideo.toFtvCastVideo(video)))
            .setAutoplay(true)
            .apply {
                // A value of -1 leaves the current time unset; any other value is converted from
                // seconds, so 90 becomes 90,000 ms.
                if (video.startPositionSec != -1) {
                    setCurrentTime(video.startPositionSec * 1000L)
                }
            }
            .build()

        mediaManager.setDataFromLoad(loadRequestData)

        if (video.internalMedia?.live == true) {
            // The duration is converted to milliseconds and then reduced: a duration of 3600 gives
            // 3,600,000 - 30,000 = 3,570,000, and a missing duration gives -30,000.
            val newSeekPosition = (video.internalMedia?.duration ?: 0) * 1000L - 30_000L
            val advanceLiveDisplacement = MediaLiveSeekableRange.Builder()
                .b(newSeekPosition)
                .build()

            mediaManager.mediaStatusModifier.setLiveSeekableRange(advanceLiveDisplacement)
        }

        // Publishes the load data, and any live range set above, to connected senders.
        mediaManager.broadcastMediaStatus()
    }

    override fun onMediaStarted(player: FtvPlayer?) {
        val mediaManager = CastReceiverContext.getInstance().mediaManager
        // A null player or media session clears the token, the same as onMediaStopped does.
        mediaManager.setSessionCompatToken(player?.mediaSession?.sessionToken)
    }

    override fun onMediaStopped() {
        val mediaManager = CastReceiverContext.getInstance().mediaManager
        mediaManager.setSessionCompatToken(null)
    }

    override fun onNewIntent(intent: Intent?): Boolean {
        val mediaManager = CastReceiverContext.getInstance().mediaManager

        return if (mediaManager.onNewIntent(intent)) {
            true
        } else {
            // An intent the media manager does not handle clears the status overrides and is left
            // for the caller.
            mediaManager.mediaStatusModifier.clear()
            false
        }
    }

    override fun setListener(listener: CastConnectManager.Listener?) {
        val mediaManager = CastReceiverContext.getInstance().mediaManager
        mediaManager.setMediaLoadCommandCallback(if (listener != null) FtvMediaLoadCommandCallback(listener) else null)
    }
    // endregion

    private fun buildMediaInfo(castVideo: FtvCastVideo): MediaInfo {
        val metadata = MediaMetadata().apply {
            // Missing titles are stored as empty strings rather than left out.
            putString(MediaMetadata.KEY_SUBTITLE, castVideo.additionalTitle ?: "")
            putString(MediaMetadata.KEY_TITLE, castVideo.title ?: "")
            castVideo.imageUrls?.forEach { addImage(WebImage(Uri.parse(it))) }
        }

        // The same value serves as both the content ID and the content URL.
        return MediaInfo.Builder(castVideo.value)
            .setStreamType(if (castVideo.live) MediaInfo.STREAM_TYPE_LIVE else MediaInfo.STREAM_TYPE_BUFFERED)
            .setMetadata(metadata)
            .setContentUrl(castVideo.value)
            .build()
    }

    class FtvMediaLoadCommandCallback(private val listener: CastConnectManager.Listener) : MediaLoadCommandCallback() {
        override fun onLoad(senderId: String?, mediaLoadRequestData: MediaLoadRequestData): Task<MediaLoadRequestData> {
            return Tasks.call {
                // Defaults to 0 when the request has no queue.
                val startIndex = mediaLoadRequestData.queueData?.startIndex ?: 0

                // castVideos is null when there is no queue or item list, and items lacking media
                // or a content URL are skipped.
                val castVideos = mediaLoadRequestData.queueData?.items?.mapNotNull { mediaQueueItem ->
                    val mediaInfo = mediaQueueItem.media
                    val url = mediaInfo?.contentUrl

                    if (mediaInfo != null && url != null) {
                        FtvCastVideo(url).apply {
                            title = mediaInfo.metadata?.getString(MediaMetadata.KEY_TITLE)
                            additionalTitle = mediaInfo.metadata?.getString(MediaMetadata.KEY_SUBTITLE)
                            imageUrls = mediaInfo.metadata?.images?.map { webImage -> webImage.url.toString() }
                            live = mediaInfo.streamType == MediaInfo.STREAM_TYPE_LIVE
                            // The start time is a fractional second count and is truncated, so
                            // 12.9 becomes 12.
                            startPositionSec = mediaQueueItem.startTime.toInt()
                            castItemId = mediaQueueItem.itemId
                        }
                    } else null
                }

                listener.onLoad(castVideos, startIndex)

                // The request is returned unchanged as the task's result.
                mediaLoadRequestData
            }
        }
    }

    /**
     * Keeps the receiver context running only while the process is in the foreground.
     */
    class AppLifecycleObserver : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            CastReceiverContext.getInstance().start()
        }

        override fun onPause(owner: LifecycleOwner) {
            CastReceiverContext.getInstance().stop()
        }
    }
}
