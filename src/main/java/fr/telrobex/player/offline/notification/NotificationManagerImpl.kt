/*
 * Shows one notification per video for each stage of a download. Each is posted under an id
 * derived from the video id, so a new stage replaces the previous one. Tapping the notification
 * opens an activity class configured on FtvOffline, with the video id as an extra. The pause,
 * resume and cancel buttons send broadcasts to NotificationBroadcastReceiver. Progress updates are
 * throttled by a shared timestamp and lock, while every other stage is posted at once.
 */
package fr.telrobex.player.offline.notification

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import fr.telrobex.player.offline.FtvOffline
import fr.telrobex.player.offline.R
import fr.telrobex.player.offline.model.FtvOfflineState
import fr.telrobex.player.offline.utils.OfflineUtil

/**
 * This is one implementation of the [NotificationManager] interface
 */
internal open class NotificationManagerImpl(
    private val context: Context,
    private val updateInterval: Long
) : NotificationManager {

    /**
     * PendingIntents for the same video differ by request code, one per button of the progress and
     * paused notifications.
     */
    companion object {
        const val REQUEST_CODE_PAUSE = 0
        const val REQUEST_CODE_RESUME = 1
        const val REQUEST_CODE_PROGRESS_CANCEL_CURRENT = 2
        const val REQUEST_CODE_PAUSE_CANCEL_CURRENT = 3
    }

    /**
     * Time in milliseconds of the last posted progress notification, shared by all videos of this
     * instance; starting at 0 lets the first progress update through.
     */
    private var latestUpdate: Long = 0

    /**
     * Returns null when no activity class is configured, which leaves the notification without a
     * tap action. The notification id serves as the request code, so each video gets its own
     * PendingIntent, and FLAG_UPDATE_CURRENT refreshes its video id extra if one already exists.
     */
    private fun getPendingIntent(
        context: Context,
        notificationId: Int,
        videoId: String,
        intentClass: Class<*>?
    ): PendingIntent? {

        intentClass?.let {
            val intent = Intent(context, it)
            intent.putExtra("key_extra_video_id", videoId)

            return PendingIntent.getActivity(
                context,
                notificationId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        return null
    }

    /**
     * Builds the broadcast behind a notification button; the receiver needs both extras, the video
     * id and the action name, or it ignores the tap.
     */
    private fun getPendingIntentForWorker(
        context: Context, videoId: String, requestCode: Int, action: NotificationBroadcastReceiver.Action
    ): PendingIntent {
        val intent = Intent(context, NotificationBroadcastReceiver::class.java)
        intent.putExtra("key_extra_video_id", videoId)
        intent.putExtra("key_extra_notif_action", action.name)
        // The video id in the data keeps each video's action intents apart.
        intent.data = Uri.fromParts("ftvoffline", videoId, null)

        // The request code separates the buttons of one video, and FLAG_IMMUTABLE means extras
        // supplied when the PendingIntent is sent cannot alter this intent.
        return PendingIntent.getBroadcast(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Uses the completed activity class and posts under the same id as progress, so the finished
     * notification replaces the bar, with no buttons and not ongoing.
     */
    override fun onDownloadCompleted(videoId: String, title: String?, thumbnail: Bitmap?) {
        val pendingIntent =
            getPendingIntent(
                context,
                OfflineUtil.buildNotificationId(videoId),
                videoId,
                FtvOffline.with(context).completedPendingIntentClass
            )

        NotificationManagerCompat.from(context)
            .notify(
                context,
                OfflineUtil.buildNotificationId(videoId),
                R.drawable.ftv_player_ic_offline_play,
                title,
                context.getString(R.string.ftv_offline_notification_completed),
                contentIntent = pendingIntent,
                bitmap = thumbnail,
            )
    }

    /**
     * Same as completion, but with the error activity class and error text.
     */
    override fun onDownloadError(videoId: String, title: String?, thumbnail: Bitmap?) {
        val pendingIntent =
            getPendingIntent(
                context,
                OfflineUtil.buildNotificationId(videoId),
                videoId,
                FtvOffline.with(context).errorPendingIntentClass
            )

        NotificationManagerCompat.from(context)
            .notify(
                context,
                OfflineUtil.buildNotificationId(videoId),
                R.drawable.ftv_player_ic_download,
                title,
                context.getString(R.string.ftv_offline_notification_error),
                contentIntent = pendingIntent,
                bitmap = thumbnail,
            )
    }

    override fun onDownloadProgress(
        videoId: String, title: String?, progress: Int, thumbnail: Bitmap?, byteDownloaded: Long
    ) {
        // Example with updateInterval 1000 and latestUpdate 5000: a call at 5800 is dropped, and
        // one at 6100 posts and sets latestUpdate to 6100. The test is strict, so a call at
        // exactly 6000 is dropped too. The timestamp is not kept per video, so an update for one
        // video also holds back another video's update in that window.
        val now = System.currentTimeMillis()
        // The unlocked check lets most calls return without taking the lock; the lock is on the
        // class, so every instance shares it.
        if (latestUpdate + updateInterval < now) {
            // Checked again under the lock so that only one thread updates the notification per interval
            synchronized(NotificationManagerImpl::class.java) {
                if (latestUpdate + updateInterval < now) {
                    val pendingIntent =
                        getPendingIntent(
                            context,
                            OfflineUtil.buildNotificationId(videoId),
                            videoId,
                            FtvOffline.with(context).progressPendingIntentClass
                        )

                    NotificationManagerCompat.from(context)
                        .notify(
                            context,
                            OfflineUtil.buildNotificationId(videoId),
                            R.drawable.ftv_player_ic_download,
                            title,
                            context.getString(R.string.ftv_offline_notification_downloading),
                            contentIntent = pendingIntent,
                            bitmap = thumbnail,
                            progress = progress,
                            actions = listOf(
                                NotificationCompat.Action(
                                    0,
                                    context.getString(R.string.ftv_offline_notification_pause),
                                    getPendingIntentForWorker(
                                        context,
                                        videoId,
                                        REQUEST_CODE_PAUSE,
                                        NotificationBroadcastReceiver.Action.PAUSE
                                    )
                                ),
                                NotificationCompat.Action(
                                    0,
                                    context.getString(R.string.ftv_offline_notification_cancel),
                                    getPendingIntentForWorker(
                                        context,
                                        videoId,
                                        REQUEST_CODE_PROGRESS_CANCEL_CURRENT,
                                        NotificationBroadcastReceiver.Action.CANCEL_CURRENT
                                    )
                                )
                            ),
                            byteDownloaded = byteDownloaded
                        )
                    // Set only after the notification is posted and still inside the lock, so the
                    // next caller's check sees it.
                    latestUpdate = now
                }
            }
        }
    }

    /**
     * Not throttled, so a pause always shows at once with the last progress. It is ongoing, so it
     * cannot be swiped away, and it offers resume instead of pause.
     */
    override fun onDownloadPaused(
        videoId: String, title: String?, progress: Int, thumbnail: Bitmap?
    ) {
        val pendingIntent =
            getPendingIntent(
                context,
                OfflineUtil.buildNotificationId(videoId),
                videoId,
                FtvOffline.with(context).progressPendingIntentClass
            )

        NotificationManagerCompat.from(context)
            .notify(
                context,
                OfflineUtil.buildNotificationId(videoId),
                R.drawable.ftv_player_ic_download,
                title,
                context.getString(R.string.ftv_offline_notification_downloading_paused),
                contentIntent = pendingIntent,
                bitmap = thumbnail,
                progress = progress,
                actions = listOf(
                    NotificationCompat.Action(
                        0,
                        context.getString(R.string.ftv_offline_notification_resume),
                        getPendingIntentForWorker(
                            context,
                            videoId,
                            REQUEST_CODE_RESUME,
                            NotificationBroadcastReceiver.Action.RESUME
                        )
                    ),
                    NotificationCompat.Action(
                        0,
                        context.getString(R.string.ftv_offline_notification_cancel),
                        getPendingIntentForWorker(
                            context,
                            videoId,
                            REQUEST_CODE_PAUSE_CANCEL_CURRENT,
                            NotificationBroadcastReceiver.Action.CANCEL_CURRENT
                        )
                    )
                ),
                ongoing = true
            )
    }

    override fun onDownloadCancelled(
        videoId: String, title: String?, thumbnail: Bitmap?, state: FtvOfflineState
    ) {
        // A download in the DELETING or COMPLETED state reads as deleted and any other state as
        // cancelled; for example, COMPLETED gives the deleted text.
        val textRes =
            if (state == FtvOfflineState.DELETING || state == FtvOfflineState.COMPLETED) {
                R.string.ftv_offline_notification_deleted
            } else {
                R.string.ftv_offline_notification_cancelled
            }

        // Posted without a content intent, thumbnail, progress or buttons, so it replaces the
        // richer notification with plain text.
        NotificationManagerCompat.from(context)
            .notify(
                context,
                OfflineUtil.buildNotificationId(videoId),
                R.drawable.ftv_player_ic_download,
                title,
                context.getString(textRes)
            )
    }

    /**
     * Posts nothing, so whatever notification is showing for the video stays.
     */
    override fun onDownloadDeleted(videoId: String, title: String?) {}
    override fun onDownloadDeleteError(videoId: String, title: String?) {
        NotificationManagerCompat.from(context).notify(
            context,
            OfflineUtil.buildNotificationId(videoId),
            R.drawable.ftv_player_ic_download,
            title,
            context.getString(R.string.ftv_offline_notification_delete_error)
        )
    }

    /**
     * Shows only text and thumbnail, with no bar or buttons; unlike onDownloadProgress it is not
     * throttled and does not touch latestUpdate.
     */
    override fun onWaitingForNetwork(
        videoId: String, title: String?, progress: Int, thumbnail: Bitmap?
    ) {
        val pendingIntent =
            getPendingIntent(
                context,
                OfflineUtil.buildNotificationId(videoId),
                videoId,
                FtvOffline.with(context).progressPendingIntentClass
            )

        NotificationManagerCompat.from(context)
            .notify(
                context,
                OfflineUtil.buildNotificationId(videoId),
                R.drawable.ftv_player_ic_download,
                title,
                context.getString(R.string.ftv_offline_notification_waiting_for_network),
                contentIntent = pendingIntent,
                bitmap = thumbnail
            )
    }
}
