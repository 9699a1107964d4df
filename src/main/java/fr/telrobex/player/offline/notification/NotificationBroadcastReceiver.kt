/*
 * Turns taps on download notification buttons into FtvOffline calls. Nothing happens unless both
 * extras are present and the action name matches an Action. Cancel acts on the given video, while
 * pause and resume are called without it.
 */
package fr.telrobex.player.offline.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import fr.telrobex.player.offline.FtvOffline

/**
 * This [BroadcastReceiver] handle the broadcast sent by the actions from the [NotificationManagerImpl]
 */
internal class NotificationBroadcastReceiver : BroadcastReceiver() {

    /**
     * The values travel by name in an intent extra, so a renamed value no longer matches intents
     * that are already posted.
     */
    internal enum class Action {
        PAUSE, RESUME, CANCEL_CURRENT
    }

    override fun onReceive(context: Context, intent: Intent?) {
        val actionString = intent?.getStringExtra("key_extra_notif_action")
        val videoId = intent?.getStringExtra("key_extra_video_id")

        if (actionString != null && videoId != null) {
            when (actionString) {
                Action.CANCEL_CURRENT.name -> {
                    FtvOffline.with(context).removeOrCancel(videoId)
                }

                Action.PAUSE.name -> {
                    FtvOffline.with(context).pauseDownloads()
                }

                Action.RESUME.name -> {
                    FtvOffline.with(context).resumeDownloads()
                }
            }
        }
    }
}
