/*
 * A Room database with one SignalEntity table. Room generates the class and its signalDataDao
 * accessor.
 */
package ca.zennera.perijamini.data.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import database.SignalDataDao;
import database.SignalEntity;

@Database(entities = {SignalEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract SignalDataDao signalDataDao();
}
