/*
 * Provides a new state provider on each call, backed by the given storage.
 */
package di;

import state.PerijaStateProvider;
import storage.PerijaStorage;

public final class StateModule {
    private StateModule() {
    }

    public static PerijaStateProvider provideStateProvider(PerijaStorage storage) {
        return new PerijaStateProvider(storage);
    }
}
