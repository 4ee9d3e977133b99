/*
 * Assigns the given storage straight to the splash activity's perijaStorage field, replacing any
 * earlier value.
 */
package ca.zennera.perijamini.presentation.splash_screen;

import storage.PerijaStorage;

public final class SplashScreenFieldInjector {


    public static void injectPerijaStorage(SplashScreenActivity activity, PerijaStorage storage) {
        activity.perijaStorage = storage;
    }
}
