/*
 * Dagger factory returning the Perija view model's fully qualified class name, checked non-null as
 * a provided value.
 */
package ca.zennera.perijamini.presentation.perija_screen;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PerijaViewModelKey implements Factory<String> {
    public static String getViewModelKey() {
        return Preconditions.checkNotNullFromProvides(PerijaViewModelName.getViewModelClassName());
    }

    @Override
    public String get() {
        return getViewModelKey();
    }
}
