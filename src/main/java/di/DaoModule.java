/*
 * Provides the DAO for stored signal measurements, taken from the app's Room database.
 */
package di;

import ca.zennera.perijamini.data.db.AppDatabase;
import database.SignalDataDao;

public final class DaoModule {
    private DaoModule() {
    }

    public static SignalDataDao provideSignalDataDao(AppModule module, AppDatabase database) {
        return database.signalDataDao();
    }
}
