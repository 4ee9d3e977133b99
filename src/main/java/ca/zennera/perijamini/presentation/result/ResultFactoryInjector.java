package ca.zennera.perijamini.presentation.result;

import repository.SignalDataRepository;

public final class ResultFactoryInjector {
    /**
     * Assigns the field directly, so signalDataRepository must stay package-visible.
     */
    public static void injectFactory(DataManagementFragment fragment, SignalDataRepository factory) {
        fragment.signalDataRepository = factory;
    }
}
