/*
 * Supplies the fully qualified class name of PerijaViewModel as a string.
 */
package ca.zennera.perijamini.presentation.perija_screen;

public final class PerijaViewModelName {

    public static String getViewModelClassName() {
        return "ca.zennera.perijamini.presentation.perija_screen.PerijaViewModel";
    }
}
