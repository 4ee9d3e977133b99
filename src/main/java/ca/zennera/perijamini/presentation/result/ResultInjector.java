/*
 * Declares a single injection entry point that takes a DataManagementFragment.
 */
package ca.zennera.perijamini.presentation.result;

public interface ResultInjector {
    void inject(DataManagementFragment fragment);
}
