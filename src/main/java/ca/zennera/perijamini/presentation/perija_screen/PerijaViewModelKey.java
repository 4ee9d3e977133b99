package ca.zennera.perijamini.presentation.perija_screen;

import h5.b_2;

public final class PerijaViewModelKey implements g6.a_2 {
    /**
     * The key is derived from the class name string returned by PerijaViewModelName.
     */
    public static String getViewModelKey() {
        return b_2.c(PerijaViewModelName.getViewModelClassName());
    }
}
