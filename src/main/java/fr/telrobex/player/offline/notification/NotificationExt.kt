/*
 * Builds and posts download notifications on a single channel. build applies only the non-null
 * optional parts to a NotificationCompat builder, registers the channel where the platform has
 * channels, and returns the result. notify wraps build and posts it under the caller's id, so a
 * later call with the same id replaces the earlier notification.
 */
package fr.telrobex.player.offline.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.os.Build

import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import fr.telrobex.player.offline.R
import fr.telrobex.player.offline.utils.OfflineUtil

private const val CHANNEL_ID = "download_channel"

fun NotificationManagerCompat.build(
    context: Context,
    @DrawableRes icon: Int,
    title: String?,
    text: String,
    contentIntent: PendingIntent? = null,
    bitmap: Bitmap? = null,
    progress: Int? = null,
    actions: List<NotificationCompat.Action>? = null,
    byteDownloaded: Long? = null,
    ongoing: Boolean = false
): Notification {
    val builder = NotificationCompat.Builder(context, CHANNEL_ID)
        .setSmallIcon(icon)
        .setContentText(text)
        .setOngoing(ongoing)

    title?.let {
        builder.setContentTitle(it)
    }

    bitmap?.let {
        builder.setLargeIcon(it)
    }

    contentIntent?.let {
        builder.setContentIntent(it)
    }

    // The bar is determinate with a fixed maximum of 100, so progress is read as a percentage; a
    // value of 45 shows a bar just under half full.
    progress?.let { p ->
        builder.setProgress(100, p, false)
    }

    byteDownloaded?.let {
        builder.setSubText(OfflineUtil.getFileSizeLabel(it))
    }

    builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)

    // Channels exist only from Android O. The channel is registered with low importance on every
    // build, and on older versions the builder's priority is what applies.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // Channel registration
        createNotificationChannel(NotificationChannel(
            CHANNEL_ID,
            context.getString(R.string.ftv_offline_notification_channel_name),
            android.app.NotificationManager.IMPORTANCE_LOW
        ))
        
        builder.setChannelId(CHANNEL_ID)
    }

    actions?.forEach { builder.addAction(it) }

    return builder.build()
}

fun NotificationManagerCompat.notify(
    context: Context,
    notificationId: Int,
    @DrawableRes icon: Int,
    title: String?,
    text: String,
    contentIntent: PendingIntent? = null,
    bitmap: Bitmap? = null,
    progress: Int? = null,
    actions: List<NotificationCompat.Action>? = null,
    byteDownloaded: Long? = null,
    ongoing: Boolean = false
): Notification {
    val notification = build(
        context, icon, title, text, contentIntent, bitmap, progress, actions, byteDownloaded, ongoing
    )

    notify(notificationId, notification)

    return notification
}
