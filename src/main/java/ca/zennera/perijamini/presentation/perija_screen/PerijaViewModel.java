/*
 * ViewModel for the Perija screen. Most of its LiveData comes straight from PerijaStateProvider,
 * so the provider's state is shared with anything else that holds it. Setter methods forward
 * changes to that provider. A few local flags and the measurement settings are owned by this view
 * model. Construction clears the busy state and falls back to a default filter when none is
 * selected.
 */
package ca.zennera.perijamini.presentation.perija_screen;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

import lombok.Getter;
import lombok.Setter;

import model.FilterType;
import model.LeakageMode;
import model.MeasurementSettings;
import model.NotchFilter;
import state.PerijaStateProvider;
import storage.PerijaStorage;

/**
 * View model of the Perija screen.
 */
public final class PerijaViewModel extends ViewModel {

    /**
     * Stored but not read by any method of this class.
     */
    private final PerijaStorage storage;
    private final PerijaStateProvider stateProvider;

    /**
     * These seven LiveData fields are the provider's own objects, not copies, so observers see
     * every change made through the provider.
     */
    private @Getter final LiveData<FilterType> selectedFilter;
    private @Getter final LiveData<LeakageMode> modeData;
    private @Getter final LiveData<Integer> levelData;
    private @Getter final LiveData<Boolean> enabledData;
    private @Getter final LiveData<NotchFilter> notchFilterData;
    private @Getter final LiveData<Boolean> loadingData;
    private @Getter final LiveData<Integer> countData;
    /**
     * A plain boolean, separate from the pendingToggle LiveData; nothing here keeps the two in
     * sync.
     */
    private @Getter @Setter boolean pendingFlag;
    private final MutableLiveData<Boolean> pendingToggle;
    /**
     * Locally owned and exposed through its getter; it starts false and is reset again below.
     */
    private @Getter final MutableLiveData<Boolean> busyToggle;
    private @Getter final MutableLiveData<MeasurementSettings> measurementSettings;
    /**
     * Kotlin lazies that build an empty MutableLiveData on first access. The two differ only in
     * their factory class.
     */
    private final Lazy filterLazy = LazyKt.lazy(BooleanLiveDataFactory.INSTANCE);
    private final Lazy stateLazy = LazyKt.lazy(BooleanLiveDataFactoryAlt.INSTANCE);
    private final MutableLiveData<ArrayList<Object>> itemsData;

    public PerijaViewModel(final PerijaStorage storage,
                           final PerijaStateProvider stateProvider) {
        super();

        this.storage = storage;
        this.stateProvider = stateProvider;

        this.selectedFilter = stateProvider.getFilterData();
        this.modeData = stateProvider.getModeData();
        this.levelData = stateProvider.getLevelData();
        this.enabledData = stateProvider.getEnabledData();
        this.notchFilterData = stateProvider.getNotchFilterData();
        this.loadingData = stateProvider.getLoadingData();
        this.countData = stateProvider.getCountData();
        this.pendingToggle = new MutableLiveData<>(false);
        this.busyToggle = new MutableLiveData<>(false);
        this.measurementSettings = new MutableLiveData<>(new MeasurementSettings());

        // Clears the provider's shared busy state each time this view model is created, along with
        // both local toggles.
        stateProvider.setBusy(false);
        this.busyToggle.setValue(false);
        this.pendingToggle.setValue(false);

        // Fall back to the default filter when no valid one is selected
        if (!(this.selectedFilter.getValue() != null && ArraysKt.contains(FilterType.values(), this.selectedFilter.getValue()))) {
            stateProvider.selectFilter(FilterType.FILTER_200_2400);
        }

        this.itemsData = new MutableLiveData<>();
        // postValue delivers on the main thread later, so getValue right after construction can
        // still return null.
        this.itemsData.postValue(new ArrayList<Object>());
    }

    public void selectFilter(FilterType filterType) {
        stateProvider.selectFilter(filterType);
    }

    public void setEnabled(boolean value) {
        stateProvider.setEnabled(value);
    }

    /**
     * Despite its name, this writes only pendingToggle. Neither busyToggle nor the provider's busy
     * state is touched.
     */
    public void setBusy(boolean value) {
        pendingToggle.setValue(value);
    }

    public void selectNotchFilter(NotchFilter notchFilter) {
        stateProvider.selectNotchFilter(notchFilter);
    }

    public void selectMode(LeakageMode mode) {
        stateProvider.selectMode(mode);
    }

    public void setLevel(final int value) {
        stateProvider.setLevel(value);
    }

    public void setCount(final int value) {
        stateProvider.setCount(value);
    }

    /**
     * Kotlin Function0 whose invoke returns a new MutableLiveData with no initial value. It is
     * used as the shared INSTANCE for filterLazy.
     */
    static final class BooleanLiveDataFactory extends Lambda<MutableLiveData<Boolean>> implements Function0<MutableLiveData<Boolean>> {
        public static final BooleanLiveDataFactory INSTANCE = new BooleanLiveDataFactory();

        BooleanLiveDataFactory() {
            super(0);
        }

        @Override
        public final MutableLiveData<Boolean> invoke() {
            return new MutableLiveData<>();
        }
    }

    static final class BooleanLiveDataFactoryAlt extends Lambda<MutableLiveData<Boolean>> implements Function0<MutableLiveData<Boolean>> {
        public static final BooleanLiveDataFactoryAlt INSTANCE = new BooleanLiveDataFactoryAlt();

        BooleanLiveDataFactoryAlt() {
            super(0);
        }

        @Override
        public final MutableLiveData<Boolean> invoke() {
            return new MutableLiveData<>();
        }
    }
}
