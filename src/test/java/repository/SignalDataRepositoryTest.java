/*
 * Tests SignalDataRepository on an in-memory Room AppDatabase that is built anew for each test
 * instance and closed after each test. Rows are written through the repository and read back two
 * ways: directly with the DAO's getLatestSignals stream, via blockingFirst, and through the
 * repository's count LiveData, which countNow waits for.
 */
package repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import androidx.room.Room;
import org.robolectric.RuntimeEnvironment;

import ca.zennera.perijamini.data.db.AppDatabase;
import database.SignalDataDao;
import database.SignalEntity;

import java.util.List;

import model.SignalSample;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignalDataRepositoryTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Main-thread queries are allowed because the test calls the DAO and the repository on the
     * test thread; the database is in memory, so every test starts with no rows.
     */
    private final AppDatabase database = Room.inMemoryDatabaseBuilder(context, AppDatabase.class).allowMainThreadQueries().build();
    private final SignalDataDao dao = database.signalDataDao();
    private final SignalDataRepository repository = new SignalDataRepository(dao);

    @After
    public void close() {
        database.close();
    }

    @Test
    public void storesWithLocationCountsAndDeletesAll() {
        // Arguments in order: duration 12, filter index 2, a status string, value 140 and a
        // location; the asserts below map each one to its column.
        repository.save(12, 2, "NORMAL", 140, new SignalSample(45.5, -73.5));
        repository.save(10, 1, "NORMAL", 90, null);

        List<SignalEntity> latest = dao.getLatestSignals(10).blockingFirst();
        assertEquals(2, latest.size());
        // The first row saved comes first, and a save with a null location stores a null latitude.
        SignalEntity first = latest.get(0);
        assertEquals(140, first.getValue());
        assertEquals(2, first.getFilterIndex());
        assertEquals(12, first.getDuration());
        assertEquals(45.5, first.getLatitude(), 0);
        assertEquals(-73.5, first.getLongitude(), 0);
        assertNull(latest.get(1).getLatitude());
        assertEquals(2, countNow());

        // After deleteAll both the count and the latest list must be empty.
        repository.deleteAll();
        assertEquals(0, countNow());
        assertEquals(0, dao.getLatestSignals(10).blockingFirst().size());
    }

    @Test
    public void latestNInTheOrderStored() {
        for (int value = 1; value <= 5; value++) {
            repository.save(10, 0, "NORMAL", value, null);
        }
        // Of the five values saved, the limit of 3 keeps the three newest, 3, 4 and 5, returned
        // oldest first.
        List<SignalEntity> latest = dao.getLatestSignals(3).blockingFirst();
        assertEquals(3, latest.size());
        assertEquals(3, latest.get(0).getValue());
        assertEquals(4, latest.get(1).getValue());
        assertEquals(5, latest.get(2).getValue());
    }

    /** Observes a new count LiveData until Room delivers its first value. */
    private int countNow() {
        Integer[] seen = new Integer[1];
        // Room delivers the count asynchronously, so a single idle of the main looper may find no
        // value yet.
        repository.getCount().observeForever(count -> seen[0] = count);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Polls for at most 200 × 10 ms, about 2 s; if no value has come by then, unboxing the
        // null fails the test.
        for (int i = 0; i < 200 && seen[0] == null; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        return seen[0];
    }
}
