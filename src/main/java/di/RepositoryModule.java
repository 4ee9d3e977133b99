/*
 * Provides a new signal data repository around the given DAO on each call.
 */
package di;

import database.SignalDataDao;
import repository.SignalDataRepository;

public final class RepositoryModule {
    private RepositoryModule() {
    }

    public static SignalDataRepository provideSignalDataRepository(AppModule module, SignalDataDao dao) {
        return new SignalDataRepository(dao);
    }
}
