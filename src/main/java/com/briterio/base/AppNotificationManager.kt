/*
 * Builds and posts the app's system notifications: push messages and performance reminders. On
 * Android 8.0 and later, constructing the class registers three channels (push, reminders, media),
 * and the builders then post to them by id, so an instance must exist before anything is shown.
 * showPushNotification reads a JSON context payload to choose what a tap opens, falling back to
 * the app's launch screen. showReminder posts an alarm-style notification whose tap opens the
 * performance's artist page and whose snooze and dismiss actions start ReminderService. Every
 * notification is auto-cancelled on tap and posted under an id that a later notify with the same
 * id replaces.
 */
package com.briterio.base

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.text.TextUtils

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import co.selrania.android.serviceprovider.core.ServiceProvider
import co.selrania.android.serviceprovider.core.logging.LoggingService

import com.briterio.base.analytics.Analytics
import com.briterio.performers.model.database.entity.Performance
import com.briterio.performers.model.database.entity.Reminder
import com.briterio.performers.model.service.ReminderService

import org.json.JSONException
import org.json.JSONObject

import java.util.Date

class AppNotificationManager(private val ctx: Context) {

    /**
     * These strings serve both as the NotificationChannel ids and as the channel ids given to
     * NotificationCompat.Builder, so the two uses must stay identical.
     */
    private val NOTIFICATION_CATEGORY_PUSH = "push"
    private val NOTIFICATION_CATEGORY_REMINDERS = "reminders"
    private val NOTIFICATION_CATEGORY_MEDIA = "media"

    init {

        // Create notification channels (only on 8.0 or later)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannels()
        }
    }

    /**
     * Shows a push notification.
     * @throws JSONException
     */
    @Throws(JSONException::class)
    fun showPushNotification(message: String?, context: String?) {
        // A null or empty message shows nothing and records no analytics event.
        if (message == null || TextUtils.isEmpty(message))
            return

        val name = ctx.getString(R.string.applicationName)

        // This is tracked before the context JSON is parsed, so it is recorded even when parsing
        // later throws.
        Analytics.getAnalytics().trackPushNotificationOpened(message)

        // Derive id from the last five digits of the current time
        val time = Date().time.toString()
        // The id is the last five digits of the millisecond time: a time ending in 04217 gives
        // 4217. Ids repeat every 100000 ms, and pushes in the same millisecond share an id.
        val timestamp = time.substring(time.length - 5)
        // uniqueId is both the PendingIntent request code and the notification id, so a push with
        // the same id replaces both the earlier notification and its tap intent
        // (FLAG_UPDATE_CURRENT).
        val uniqueId = Integer.valueOf(timestamp)!!

        // Parsing
        val pendingIntent: PendingIntent?
        if (!TextUtils.isEmpty(context)) {
            // getString throws JSONException when a key is missing, and that exception reaches the
            // caller. A JSON null comes back as the text "null", which is why the uri checks below
            // compare against it.
            val obj = JSONObject(context)

            val uri: String? = obj.getString("uri")
            val uriType = obj.getString("uri_type")

            var intent: Intent? = null

            if (uriType != null) {
                // Any other uri_type leaves intent null, which falls through to the launch-intent
                // fallback below.
                when (uriType) {
                    "internal_link" -> {
                        // We do a best effort to open this in-app.
                        if (!TextUtils.isEmpty(uri) && !TextUtils.equals(uri, "null")) {
                            val uriObj = Uri.parse(uri)
                            // CoreApp maps the uri to an in-app screen intent.
                            intent = CoreApp.from(ctx).getIntent(ctx, uriObj)
                        }
                    }
                    "link" -> {

                        if (!TextUtils.isEmpty(uri) && !TextUtils.equals(uri, "null")) {
                            val uriObj = Uri.parse(uri)

                            // Parse link
                            intent = Intent(Intent.ACTION_VIEW)
                            intent.data = uriObj
                        }
                    }
                    "external_app" -> {

                        // For external_app both keys must be present, or getString throws, even
                        // when only "uri" ends up being used.
                        val packageId = obj.getString("android_app_id")
                        val appUri = obj.getString("android_app_uri")

                        // If package id != null, either open the package, or send them to Google Play. Otherwise, try to open the uri.
                        if (!TextUtils.isEmpty(packageId)) {
                            // A non-null launch intent means the package is installed. It is then
                            // replaced by a VIEW intent on android_app_uri when that value is set.
                            intent = ctx.packageManager.getLaunchIntentForPackage(packageId)

                            if (intent != null) {

                                if (!TextUtils.isEmpty(appUri) && !TextUtils.equals(appUri, "null")) {
                                    // Parse link
                                    intent = Intent(Intent.ACTION_VIEW)
                                    intent.data = Uri.parse(appUri)
                                }
                            } else {
                                intent = Intent(Intent.ACTION_VIEW)
                                intent.data = Uri.parse("market://details?id=" + packageId)
                            }
                        } else if (!TextUtils.isEmpty(uri) && !TextUtils.equals(uri, "null")) {
                            // Parse link
                            intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse(uri)
                        }
                    }
                }
            }

            // If we didn't find an intent based on the uri, we fall back to the app's launch intent
            if (intent == null) {
                // Falls back to this app's own launch intent.
                intent = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)
            }

            // Create notification pending intent.
            pendingIntent = PendingIntent.getActivity(ctx, uniqueId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        } else {
            // Default Launch Intent
            val intent = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)
            // With no context payload, tapping opens the app's launch screen.
            pendingIntent = PendingIntent.getActivity(ctx, uniqueId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }

        // Get main color
        val iColorMain = ctx.resources.getColor(R.color.main_brand_color)

        // Create notification builder
        val builder = NotificationCompat.Builder(ctx, NOTIFICATION_CATEGORY_PUSH)
                .setContentTitle(name)
                .setContentText(message)
                .setTicker(message)
                .setSmallIcon(R.drawable.ico_stat_notify)
                .setLargeIcon(BitmapFactory.decodeResource(ctx.resources, R.mipmap.ic_launcher))
                .setColor(iColorMain)
                .setLights(iColorMain, 500, 1500)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message).setBigContentTitle(name))
                .setGroup("notifications")

        if (pendingIntent != null)
            builder.setContentIntent(pendingIntent)

        val compat = NotificationManagerCompat.from(ctx)
        val notification = builder.build()
        // With FLAG_AUTO_CANCEL, tapping the notification also removes it.
        notification.flags += Notification.FLAG_AUTO_CANCEL
        compat.notify(uniqueId, notification)
    }

    /**
     * Creates notification channels for different notification categories. Only needed for 8.0 or later.
     */
    private fun createNotificationChannels() {
        // NotificationChannel exists only from API 26. This guard keeps the method from touching
        // it on older versions, whoever calls it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return

        // Once a channel exists on a device, Android ignores later changes to its importance,
        // vibration or DND settings from the app. Editing these values only affects fresh installs
        // or new channel ids.
        val notificationManager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Setup channels
        val channels = listOf(
                // PUSH
                NotificationChannel(NOTIFICATION_CATEGORY_PUSH, ctx.getString(R.string.notification_channel_pushes_title), NotificationManager.IMPORTANCE_HIGH).apply {
                    enableVibration(true)
                },
                // REMINDERS
                NotificationChannel(NOTIFICATION_CATEGORY_REMINDERS, ctx.getString(R.string.notification_channel_reminders_title), NotificationManager.IMPORTANCE_HIGH).apply {
                    enableVibration(true)
                    // Reminders may sound through Do Not Disturb, matching the alarm category and
                    // max priority used in showReminder.
                    setBypassDnd(true)
                },
                // MEDIA
                NotificationChannel(NOTIFICATION_CATEGORY_MEDIA, ctx.getString(R.string.notification_channel_media_title), NotificationManager.IMPORTANCE_LOW).apply {
                    // Low importance posts media notifications without sound.
                    enableVibration(false)
                }
        )

        // Register channels
        notificationManager.createNotificationChannels(channels)
    }

    /**
     * Creates and shows a new reminder notification for a given reminder and performance.
     */
    fun showReminder(reminder: Reminder, performance: Performance, largeIcon: Bitmap?) {
        ServiceProvider.get(LoggingService::class.java).log(this, "Building notification for performance ${performance.id} with reminder ${reminder.id}")

        // Create intent for applications tap.
        val artistIntent = CoreApp.from(ctx).getIntent(ctx, CoreApp.from(ctx).uriBuilder.setPath("artist/" + performance.id).setParam("tracking", "notification").build())
        // Request codes for one performance are id*10 for the tap, id*10+1 for snooze and id*10+2
        // for dismiss, e.g. id 42 gives 420, 421 and 422. They stay distinct between performances
        // while id*10+2 fits in an Int.
        val artistPendingIntent = PendingIntent.getActivity(ctx, performance.id * 10, artistIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        // Create intents for snooze/dismiss
        val snoozeIntent = Intent().apply {
            // Snooze and dismiss differ only in the "type" extra. Both carry reminder_id so
            // ReminderService can tell which reminder the action belongs to.
            setClass(ctx, ReminderService::class.java)
            putExtra("type", "snooze")
            putExtra("reminder_id", reminder.id)
        }

        val dismissIntent = Intent().apply {
            setClass(ctx, ReminderService::class.java)
            putExtra("type", "dismiss")
            putExtra("reminder_id", reminder.id)
        }

        // PendingIntent matching ignores extras, so without separate request codes the snooze and
        // dismiss intents would collapse into one and FLAG_UPDATE_CURRENT would overwrite the
        // first one's extras.
        val snoozePendingIntent = PendingIntent.getService(ctx, performance.id * 10 + 1, snoozeIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val dismissPendingIntent = PendingIntent.getService(ctx, performance.id * 10 + 2, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        val name = ctx.getString(R.string.applicationName)
        // Artist and stage are read through get() with null-safe access, so a missing relation
        // passes null into the message format.
        val message = ctx.getString(R.string.reminder_message_stage_android, performance.artist.get()?.name, performance.stage.get()?.name)
        // With no large icon supplied, the launcher icon is used both as the large icon and as the
        // wearable background.
        val iconBackLg = largeIcon ?: BitmapFactory.decodeResource(ctx.resources, R.mipmap.ic_launcher)
        val iColorMain = ctx.resources.getColor(R.color.main_brand_color)

        // Wearable extender
        val wearableExtender = NotificationCompat.WearableExtender()
                .setBackground(iconBackLg)

        // Notification builder.
        val builder = NotificationCompat.Builder(ctx, NOTIFICATION_CATEGORY_REMINDERS)
                .setContentTitle(name)
                .setContentText(message)
                .setTicker(message)
                .setSmallIcon(R.drawable.ico_stat_notify)
                .setLargeIcon(iconBackLg)
                .setColor(iColorMain)
                .setPriority(Notification.PRIORITY_MAX)
                .setCategory(Notification.CATEGORY_ALARM)
                .setLights(iColorMain, 1000, 2000)
                .addAction(R.drawable.ic_snooze, ctx.getString(R.string.reminder_btn_snooze), snoozePendingIntent)
                .addAction(R.drawable.ic_dismiss, ctx.getString(R.string.reminder_btn_dismiss), dismissPendingIntent)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message).setBigContentTitle(name))
                .setContentIntent(artistPendingIntent)
                .setDefaults(Notification.DEFAULT_SOUND)
                .extend(wearableExtender)

        // Show notification.
        val compat = NotificationManagerCompat.from(ctx)
        val notification = builder.build()
        notification.flags += Notification.FLAG_AUTO_CANCEL
        // The notification id is the reminder id, so showing the same reminder again replaces its
        // earlier notification instead of adding another.
        compat.notify(reminder.id, notification)
    }
}
