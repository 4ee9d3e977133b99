package ca.zennera.perijamini.presentation.perija_screen;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless singleton. Each call returns a fresh MutableLiveData whose value stays null until set.
 */
final class PerijaViewModel$BooleanLiveDataFactory extends Lambda<MutableLiveData<Boolean>> implements Function0<MutableLiveData<Boolean>> {
    public static final PerijaViewModel$BooleanLiveDataFactory INSTANCE = new PerijaViewModel$BooleanLiveDataFactory();

    PerijaViewModel$BooleanLiveDataFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<Boolean> invoke() {
        return new MutableLiveData<>();
    }
}
