/*
 * Turns reminder alarms and notification actions into work done by a started service. Each start
 * first makes sure the channel exists and puts the service in the foreground with one fixed-id
 * notification. It then dispatches on the "type" extra. Snooze reschedules the reminder through
 * ReminderDataProvider, dismiss cancels its notification, and anything else looks up the reminder
 * and its performance. That last path loads the artist image off the main thread and hands
 * everything to the app's notification manager. Each handler calls stopSelf(startId) when it
 * finishes or when a lookup fails, so the service stops only once the most recent start is done.
 */
package com.briterio.performers.model.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import co.selrania.android.serviceprovider.core.ServiceProvider
import co.selrania.android.serviceprovider.core.logging.LoggingService

import com.briterio.base.CoreApp
import com.briterio.base.R
import com.briterio.base.model.provider.DataProviders
import com.briterio.performers.model.provider.ArtistDataProvider
import com.briterio.performers.model.provider.ReminderDataProvider
import com.squareup.picasso.Picasso

class ReminderService : Service() {

    /**
     * Id of the foreground notification; every start reuses it, so a new start replaces the
     * previous foreground notification instead of adding another.
     */
    val NOTIFICATION_ID = 235
    /**
     * Must match the channel created in createNotificationChannel, since the foreground
     * notification below is posted to this channel id.
     */
    private val channelID = "CROWDCONNECTED_CHANNEL"

    /**
     * Returning null means clients cannot bind; the service only runs through start intents
     * handled in onStartCommand.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {

        // Android 8 needs a notification channel
        createNotificationChannel()

        // Run in the foreground with a notification
        val builder = NotificationCompat.Builder(
            this,
            channelID
        ).apply {
            setContentTitle(getString(R.string.notification_crowdconnected_title))
            setSmallIcon(R.drawable.ico_stat_notify)
        }
        // Entering the foreground before any dispatch keeps it in place while the lookups and the
        // background image load below are still running.
        startForeground(NOTIFICATION_ID, builder.build())

        val context = this
        // Only "snooze" and "dismiss" are special; a missing extra (null) or any other value takes
        // the alarm path, so an intent carrying just reminder_id shows the reminder.
        when (intent.getStringExtra("type")) {
            "snooze" -> onReceivedSnooze(context, intent, startId)
            "dismiss" -> onReceivedDismiss(context, intent, startId)
            else -> onReceivedNotification(context, intent, startId)
        }

        // If the process is killed, the system does not restart the service with a null intent,
        // which fits the non-null Intent parameter.
        return START_NOT_STICKY
    }

    private fun onReceivedDismiss(context: Context, intent: Intent, startId: Int) {
        // -1 is the default when the extra is missing.
        val reminderId = intent.getIntExtra("reminder_id", -1)
        ServiceProvider.get(LoggingService::class.java).log(this, "Received dismiss for reminder $reminderId")

        // Cancels the notification whose id equals the reminder id.
        NotificationManagerCompat.from(context).cancel(reminderId)
        stopSelf(startId)
    }

    private fun onReceivedSnooze(context: Context, intent: Intent, startId: Int) {

        val reminderId = intent.getIntExtra("reminder_id", -1)
        ServiceProvider.get(LoggingService::class.java).log(this, "Received snooze for reminder $reminderId")

        NotificationManagerCompat.from(context).cancel(reminderId)

        // If the reminder no longer exists, the service stops without rescheduling; its
        // notification has already been cancelled above.
        val reminder = DataProviders.from(context).get<ReminderDataProvider>(ReminderDataProvider::class.java)!!
            .find(reminderId) ?: return stopSelf(startId)
        DataProviders.from(context).get<ReminderDataProvider>(ReminderDataProvider::class.java)!!
            .scheduleReminder(context, reminder, true)

        stopSelf(startId)
    }
    private fun onReceivedNotification(context: Context, intent: Intent, startId: Int) {
        val id = intent.getIntExtra("reminder_id", -1)
        ServiceProvider.get(LoggingService::class.java).log(this, "Alarm received for reminder $id")

        // -1 can only come from the missing-extra default, so the service stops before any lookup.
        if (id == -1)
            return stopSelf(startId)

        val reminder =
            DataProviders.from(context).get<ReminderDataProvider>(ReminderDataProvider::class.java)!!.find(
                id
            ) ?: return stopSelf(startId)
        ServiceProvider.get(LoggingService::class.java)
            .log(this, "Alarm received for performance ${reminder.performance_id}")
        // The provider looks performances up by string id, so the numeric performance_id is
        // converted first.
        var performance =
            DataProviders
                .from(context).get<ArtistDataProvider>(ArtistDataProvider::class.java)!!.findPerformance(reminder.performance_id.toString())
                ?: return stopSelf(startId)

        ServiceProvider.get(LoggingService::class.java)
            .log(this, "Alarm received for performance at ${performance.start_time!!}")
        // Picasso's get() loads synchronously and must not run on the main thread, so the image is
        // fetched in doInBackground.
        @Suppress("DEPRECATION")
        object : AsyncTask<Void, Void, Bitmap?>() {
            override fun doInBackground(vararg params: Void?): Bitmap? {

                return try {
                    Picasso.with(context).load(performance.artist.get().lineup_image!!.getUrl(-1))
                        .error(
                            R.drawable.img_thumbs_artist_bigger // TODO better defaults
                        )
                        .priority(Picasso.Priority.HIGH).get()
                } catch (ignored: Exception) {
                    // Any failure, including a null lineup_image hitting !!, yields a null bitmap,
                    // and onPostExecute still shows the reminder with it.
                    null
                }
            }

            // Runs on the main thread after the load, with the same reminder and performance
            // captured from the enclosing method.
            override fun onPostExecute(bitmap: Bitmap?) {
                val app = CoreApp.from(context)
                app.notificationManager.showReminder(reminder, performance, bitmap)

                // The service stops only after the reminder is shown, so it stays alive while the
                // image loads, and only when no later start is still at work.
                stopSelf(startId)
            }
        }.execute()
    }

    private fun createNotificationChannel() {
        // notificationChannels do not exist pre-Oreo, no need to create it then
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val channel =
            notificationManager.getNotificationChannel(channelID)
        // The channel is created only when absent, so repeated starts leave an existing channel's
        // settings untouched.
        if (channel == null) {
            val channelName =
                this.getString(R.string.notification_channel_crowdconnected_title)
            // Minimum importance keeps the foreground notification on this channel unobtrusive.
            val importance = NotificationManager.IMPORTANCE_MIN
            val notificationChannel = NotificationChannel(channelID, channelName, importance)

            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

}
