/*
 * Builds a database named "test" on the Robolectric application and fills it with four stages of
 * distinct priorities and four performances. It then checks the order and filtering of three stage
 * queries for day 1. Both repositories come from the one database manager, so the stage queries
 * see the performances added here. The performance factory is shared with the performance
 * repository test.
 */
package com.briterio.performers.model.database.repository;

import static com.briterio.performers.model.database.repository.PerformanceRepositoryTest.performance;
import static org.junit.Assert.assertEquals;

import co.selrania.android.orm.base.BaseDatabaseManager;
import co.selrania.android.orm.base.DatabaseCollectionManager;

import com.briterio.performers.model.database.entity.Performance;
import com.briterio.performers.model.database.entity.Stage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StageRepositoryTest {

    @Test
    public void stagesOfADayComeByPriorityAndOnlyWithARealPerformanceUnlessAllAreAsked() {
        BaseDatabaseManager db = DatabaseCollectionManager.getInstance().buildDatabaseManager(RuntimeEnvironment.getApplication(), "test");
        StageRepository stages = (StageRepository) db.getRepository(Stage.class);
        PerformanceRepository performances = (PerformanceRepository) db.getRepository(Performance.class);
        // Each row is {id, priority}. Sorted by ascending priority the ids run 4, 2, 3, 1, and
        // every expected list keeps that relative order, for example 2 (priority 1) before 3
        // (priority 2) before 1 (priority 3).
        int[][] idAndPriority = {{1, 3}, {2, 1}, {3, 2}, {4, 0}};
        for (int[] row : idAndPriority) {
            Stage stage = new Stage();
            stage.id = row[0];
            stage.priority = row[1];
            stages.add(stage);
        }
        performances.add(performance(1, "1", "1", 1, "20:00", "21:00"));
        performances.add(performance(2, "2", "2", 1, "18:00", "19:00"));
        // Starts and ends at 10:00, so this slot has zero length.
        performances.add(performance(3, "3", "3", 1, "10:00", "10:00"));
        performances.add(performance(4, "4", "4", 2, "18:00", "19:00"));

        assertEquals(List.of(2, 1), ids(stages, stages.cursorFindForDay(1)));
        assertEquals(List.of(2, 1), ids(stages, stages.cursorFindAllWithPerformanceForDay(1)));
        // Only this query lists stage 3 for day 1, and stage 4, the lowest priority, appears in
        // none of the three.
        assertEquals(List.of(2, 3, 1), ids(stages, stages.cursorFindAllForDay(1)));
    }

    /**
     * Turns every row of the cursor into a Stage through the repository and keeps only the ids in
     * cursor order, so the assertions check order as well as membership.
     */
    private static List<Integer> ids(StageRepository stages, android.database.Cursor cursor) {
        List<Integer> ids = new ArrayList<>();
        for (Stage stage : stages.getObjectListFromCursor(cursor))
            ids.add(stage.id);
        return ids;
    }
}
