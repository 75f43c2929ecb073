/*
 * Keeps alarm-based reminders for performances in step with the reminder table. Each reminder row
 * points at a performance and stores its start time. Its alarm fires REMIND_ME_BEFORE earlier
 * through a PendingIntent to ReminderService. syncRemindersWithData cancels and deletes every
 * stored reminder, then rebuilds them from the favourite performances. createReminders and
 * removeReminders handle one performance at a time, and createReminders clears that performance's
 * reminders first, so repeated calls leave at most one row. onCreate must run before any other
 * method because it sets reminderRepo.
 */
package com.briterio.performers.model.provider

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils

import co.selrania.android.orm.type.ISO8601Date
import co.selrania.android.serviceprovider.core.ServiceProvider
import co.selrania.android.serviceprovider.core.logging.LoggingService

import com.briterio.base.CoreApp
import com.briterio.base.model.database.DatabaseStorage
import com.briterio.base.model.provider.DBDataProvider
import com.briterio.base.model.provider.DataProviders
import com.briterio.performers.model.database.entity.Performance
import com.briterio.performers.model.database.entity.Reminder
import com.briterio.performers.model.database.repository.PerformanceRepository
import com.briterio.performers.model.database.repository.ReminderRepository
import com.briterio.performers.model.service.ReminderService

class ReminderDataProvider : DBDataProvider() {

    companion object {
        /**
         * Fifteen minutes in milliseconds (15 * 60 * 1000 = 900000), subtracted from the start
         * time to get the alarm time.
         */
        const val REMIND_ME_BEFORE = 15 * 60 * 1000
    }

    /**
     * Set in onCreate; any earlier access throws UninitializedPropertyAccessException.
     */
    lateinit private var reminderRepo: ReminderRepository

    override fun onCreate(context: Context) {
        super.onCreate(context)

        reminderRepo = database.getRepository(Reminder::class.java) as ReminderRepository
    }

    fun find(reminderId: Int): Reminder? {
        return reminderRepo.findById(reminderId.toString())
    }

    fun syncRemindersWithData() {

        // Unschedule all
        val currentReminders = reminderRepo.findAll()
        // Alarms are cancelled before deleteAll, because each cancel needs the row's
        // performance_id to rebuild the matching PendingIntent.
        currentReminders?.forEach {
            unscheduleReminder(context, it)
        }

        reminderRepo.deleteAll()

        // In case we have favourites, recreate
        val favoritePerformances = DataProviders
                .from(context)
                .get(FavoritesDataProvider::class.java)!!
                .favoritePerformances
        favoritePerformances.forEach {
            createReminders(it)
        }
        // Closed only after the loop, since the loop reads from it.
        favoritePerformances.close()
    }

    fun createReminders(performanceId: Int) {
        // The performance must exist: casting a missing result to Performance throws.
        val repository = DatabaseStorage.get(context).getRepository(Performance::class.java) as PerformanceRepository
        createReminders(repository.select(performanceId.toString()) as Performance)
    }

    fun createReminders(performance: Performance) {

        removeReminders(performance)

        // Check if there is a reminder
        val start_time = performance.start_time
        // Equal start and end times, including both null, mean no reminder, and any old one was
        // already removed above.
        if (TextUtils.equals(start_time, performance.end_time)) {
            return
        }

        try {
            val reminder = Reminder()
            // A null or non-numeric artist_id is stored as -1.
            reminder.artist_id  = performance.artist_id?.toIntOrNull() ?: -1
            reminder.performance_id = performance.id
            // A null start_time or an unparseable date throws here; the catch below swallows it
            // and nothing is saved.
            val start = ISO8601Date.ISO8601.toCalendar(start_time!!)
            reminder.target_timestamp = start.timeInMillis

            // Only future starts are stored. A start less than 15 minutes away is saved, but the
            // unsnoozed scheduling then finds the alarm time past and sets no alarm; for example,
            // a start 10 minutes ahead gives an alarm time 5 minutes ago.
            if (reminder.target_timestamp > System.currentTimeMillis()) {
                // Save current reminder to database
                reminderRepo.add(reminder)

                // Schedule reminder
                scheduleReminder(context, reminder, false)
            }
        } catch (ex: Exception) {
            //Date could not be parsed.
        }

    }


    fun removeReminders(performanceId: Int) {
        val repository = DatabaseStorage.get(context).getRepository(Performance::class.java) as PerformanceRepository
        removeReminders(repository.select(performanceId.toString()) as Performance)
    }

    fun removeReminders(performance: Performance) {

        // Unschedule reminder
        val filter = HashMap<String, String>()
        // Selects every reminder row for this performance, both for cancelling and for the delete
        // below.
        filter["performance_id"] = performance.getId()

        val currentReminders = reminderRepo.findBy(filter)
        if (currentReminders != null  && currentReminders.size != 0) {
            for (reminder in currentReminders) {
                unscheduleReminder(context, reminder)
            }
        }

        // Delete reminder from database
        reminderRepo.deleteBy(filter)
    }

    fun scheduleReminder(context: Context, reminder: Reminder, snoozed: Boolean) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        scheduleReminder(context, alarmManager, reminder, snoozed)
    }

    @SuppressLint("NewApi")
    private fun scheduleReminder(context: Context, alarmManager: AlarmManager, reminder: Reminder, snoozed: Boolean) {

        val pendingIntent = getPendingIntent(context, reminder)

        // A start at T gives an alarm at T minus 900000 ms.
        var triggerTime = reminder.target_timestamp - REMIND_ME_BEFORE

        // If reminder is too late, and not just a snoozed one, don't schedule it
        while (triggerTime < System.currentTimeMillis())
        {
            // Snoozed reminders move forward in 5 minute steps until the time is no longer past:
            // 12 minutes late becomes -7, -2, then 3 minutes ahead.
            if (!snoozed) {
                ServiceProvider.get(LoggingService::class.java).log(this, "PendingIntent too late with id ${reminder.id}")
                return
            }

            // Snooze by 5 minutes
            triggerTime += 5 * 60 * 1000
        }

        ServiceProvider.get(LoggingService::class.java).log(this, "Schedule reminder with id ${reminder.id}")

        // Schedule notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // API 23 and up fires exactly even in Doze, API 19 to 22 fires exactly, and older
            // versions use set; these runtime checks are why NewApi is suppressed.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
        }

        ServiceProvider.get(LoggingService::class.java).log(this, "Notification set at $triggerTime")
    }

    private fun unscheduleReminder(context: Context, alarmManager: AlarmManager, reminder: Reminder) {
        val pendingIntent = getPendingIntent(context, reminder)

        ServiceProvider.get(LoggingService::class.java).log(this, "Cancel reminder with id ${reminder.id}")
        alarmManager.cancel(pendingIntent)
    }

    private fun unscheduleReminder(context: Context, reminder: Reminder) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        unscheduleReminder(context, alarmManager, reminder)
    }

    private fun getPendingIntent(context: Context, reminder: Reminder): PendingIntent {

        val reminderIntent = Intent(context, ReminderService::class.java)
        val uri = CoreApp.from(context)!!.uriBuilder
                .setPath("artist/${reminder.performance_id}")
                .setParam("tracking", "reminder")
                .build()

        // The request code is always 0, so the data URI, built from performance_id, is what tells
        // these PendingIntents apart. cancel therefore matches the alarm for the same performance,
        // and FLAG_UPDATE_CURRENT swaps in the newest reminder_id extra.
        reminderIntent.data = uri
        reminderIntent.putExtra("reminder_id", reminder.id)

        ServiceProvider.get(LoggingService::class.java).log(this, "PendingIntent created with id ${reminder.id}")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O the service is started as a foreground service.
            return PendingIntent.getForegroundService(context, 0, reminderIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        } else {
            return PendingIntent.getService(context, 0, reminderIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }


    private fun getArtistDetailPendingIntent(context: Context, artistId: Int): PendingIntent {

        // Create an Intent for the activity you want to start
        val app = CoreApp.from(this.context)
        val uri = app.uriBuilder.setPath("artist/$artistId").build()
        val resultIntent = app.getIntent(context, uri)

        // Request code 1 keeps this activity intent separate from the service intents above, which
        // use 0.
        return PendingIntent.getActivity(context, 1, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

}
