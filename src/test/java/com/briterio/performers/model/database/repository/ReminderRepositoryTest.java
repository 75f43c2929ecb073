package com.briterio.performers.model.database.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import co.selrania.android.orm.base.DatabaseCollectionManager;

import com.briterio.performers.model.database.entity.Reminder;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReminderRepositoryTest {

    @Test
    public void aReminderHasItsNewIdRightAfterAdd() {
        ReminderRepository reminders = (ReminderRepository) DatabaseCollectionManager.getInstance()
                .buildDatabaseManager(RuntimeEnvironment.getApplication(), "test").getRepository(Reminder.class);
        Reminder first = new Reminder();
        first.performance_id = 7;
        reminders.add(first);
        Reminder second = new Reminder();
        second.performance_id = 8;
        reminders.add(second);

        assertNotEquals(0, first.id);
        assertNotEquals(first.id, second.id);
        assertEquals(8, reminders.findById(String.valueOf(second.id)).performance_id);

        reminders.deleteBy(Map.of("performance_id", "7"));
        assertEquals(1, reminders.findAll().size());
    }
}
