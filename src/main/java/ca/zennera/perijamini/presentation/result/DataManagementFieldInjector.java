/*
 * Gives a fragment its repository by assigning it straight to the fragment's field.
 */
package ca.zennera.perijamini.presentation.result;

import repository.SignalDataRepository;

public final class DataManagementFieldInjector {
    public static void injectSignalDataRepository(DataManagementFragment fragment, SignalDataRepository repository) {
        // Replaces any repository already set, and a null argument is stored as given.
        fragment.signalDataRepository = repository;
    }
}
