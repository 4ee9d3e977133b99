/*
 * Assigns the storage that BaseProfileFragment.getStorage returns, replacing any earlier value.
 */
package app.profile;

import storage.PerijaStorage;

public final class StorageInjector {

    public static void setStorage(BaseProfileFragment baseProfileFragment, PerijaStorage perijaStorage) {
        baseProfileFragment.storage = perijaStorage;
    }

}
