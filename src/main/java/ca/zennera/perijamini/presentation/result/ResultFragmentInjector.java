/*
 * Declares a single injection entry point that takes a ResultFragment.
 */
package ca.zennera.perijamini.presentation.result;

public interface ResultFragmentInjector {
    void inject(ResultFragment fragment);
}
