/*
 * Declares the injection entry point the splash base activity calls with itself once its context
 * is available.
 */
package ca.zennera.perijamini.presentation.splash_screen;

public interface SplashActivityInjector {

    void inject(SplashScreenActivity activity);
}
