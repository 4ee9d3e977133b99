/*
 * Declares the single member-injection method for the MyApp application class.
 */
package ca.zennera.perijamini.presentation;

public interface AppInjector {
    void inject(MyApp myApp);
}
