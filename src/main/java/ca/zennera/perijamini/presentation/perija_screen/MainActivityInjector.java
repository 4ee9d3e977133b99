/*
 * Contract through which the generated component injects dependencies into MainActivity.
 */
package ca.zennera.perijamini.presentation.perija_screen;

public interface MainActivityInjector {
    void inject(MainActivity mainActivity);
}
