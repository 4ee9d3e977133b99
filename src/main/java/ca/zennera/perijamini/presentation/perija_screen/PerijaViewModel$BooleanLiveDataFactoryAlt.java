package ca.zennera.perijamini.presentation.perija_screen;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Same as BooleanLiveDataFactory: a stateless singleton, and each call yields a new
 * MutableLiveData that starts null.
 */
final class PerijaViewModel$BooleanLiveDataFactoryAlt extends Lambda<MutableLiveData<Boolean>> implements Function0<MutableLiveData<Boolean>> {
    public static final PerijaViewModel$BooleanLiveDataFactoryAlt INSTANCE = new PerijaViewModel$BooleanLiveDataFactoryAlt();

    PerijaViewModel$BooleanLiveDataFactoryAlt() {
        super(0);
    }

    @Override
    public final MutableLiveData<Boolean> invoke() {
        return new MutableLiveData<>();
    }
}
