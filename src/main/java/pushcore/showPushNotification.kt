package pushcore

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

/** The channel pushes are shown in. */
const val PUSH_CHANNEL_ID = "pushes"

/**
 * Shows a push as a system notification with [id]. A tap runs [pendingIntent], or else opens the
 * app with the push's [args] as the launch intent's extras (the app reads them as a push it was
 * opened by).
 */
fun showPushNotification(
    context: Context,
    id: Int,
    title: String?,
    text: String?,
    args: Bundle? = null,
    pendingIntent: PendingIntent? = null
) {
    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(PUSH_CHANNEL_ID) == null) {
        manager.createNotificationChannel(NotificationChannel(PUSH_CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT))
    }
    val tap = pendingIntent ?: context.packageManager.getLaunchIntentForPackage(context.packageName)?.let { launch ->
        launch.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        args?.let(launch::putExtras)
        PendingIntent.getActivity(context, id, launch, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }
    val notification = NotificationCompat.Builder(context, PUSH_CHANNEL_ID)
        .setSmallIcon(android.R.drawable.stat_notify_chat)
        .setContentTitle(title)
        .setContentText(text)
        .setAutoCancel(true)
        .setContentIntent(tap)
        .build()
    if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
        manager.notify(id, notification)
    }
}
