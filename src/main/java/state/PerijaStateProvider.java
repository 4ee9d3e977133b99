package state;

import androidx.lifecycle.MutableLiveData;

import lombok.Getter;
import model.FilterType;
import model.LeakageMode;
import model.NotchFilter;
import storage.PerijaStorage;

/**
 * The one holder of the main screen's state: the view model writes what the user picks, the
 * service what the device reports. The chosen filter band and mode are kept in storage too.
 */
@Getter
public class PerijaStateProvider {
    /** How sensitively the device listens: the index of the filter band in use. */
    public record Sensitivity(int level) {
    }

    private final PerijaStorage storage;
    private final MutableLiveData<FilterType> filterData;
    private final MutableLiveData<LeakageMode> modeData;
    private final MutableLiveData<Integer> levelData = new MutableLiveData<>(0);
    /** One level under two names: the seek bar, the volume keys and the proximity dialog all step it. */
    private final MutableLiveData<Integer> countData = levelData;
    private final MutableLiveData<Boolean> enabledData = new MutableLiveData<>(false);
    private final MutableLiveData<NotchFilter> notchFilterData = new MutableLiveData<>(NotchFilter.OFF);
    private final MutableLiveData<Boolean> loadingData = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> busy = new MutableLiveData<>(false);
    private final MutableLiveData<Sensitivity> sensitivity;
    private final MutableLiveData<LeakageMode> leakageMode = new MutableLiveData<>(LeakageMode.NORMAL);
    private final MutableLiveData<Integer> sampleCount = new MutableLiveData<>(0);
    private final MutableLiveData<Boolean> measuring = new MutableLiveData<>(false);
    private final MutableLiveData<Integer> status = new MutableLiveData<>(0);

    public PerijaStateProvider(PerijaStorage storage) {
        this.storage = storage;
        FilterType filter = FilterType.fromIndex(storage.getFilterIndex());
        filterData = new MutableLiveData<>(filter);
        sensitivity = new MutableLiveData<>(new Sensitivity(filter.getIndex()));
        modeData = new MutableLiveData<>("AUTOMATIC_LEAKAGE_JUDGEMENT".equals(storage.getMode())
                ? LeakageMode.AUTOMATIC_LEAKAGE_JUDGEMENT : LeakageMode.NORMAL);
    }

    public void selectFilter(FilterType filter) {
        filterData.setValue(filter);
        sensitivity.setValue(new Sensitivity(filter.getIndex()));
        storage.setFilterIndex(filter.getIndex());
    }

    public void selectMode(LeakageMode mode) {
        modeData.setValue(mode);
        storage.setMode(mode.name());
    }

    /** The notch filter, chosen on the screen or reported by the device. */
    public void selectNotchFilter(NotchFilter notchFilter) {
        notchFilterData.setValue(notchFilter);
    }

    public void setLevel(int level) {
        levelData.setValue(level);
    }

    public void setCount(int count) {
        countData.setValue(count);
    }

    public void setEnabled(boolean enabled) {
        enabledData.setValue(enabled);
    }

    public void setLoading(boolean loading) {
        loadingData.setValue(loading);
    }

    public void setBusy(boolean value) {
        busy.setValue(value);
    }

    public void setLeakageMode(LeakageMode mode) {
        leakageMode.setValue(mode);
    }

    public void setSampleCount(int count) {
        sampleCount.setValue(count);
    }

    public void setMeasuring(boolean value) {
        measuring.setValue(value);
    }

    /**
     * The device's status frame: 0 while its signal generator is off, 1 while on, 2 while off and
     * waiting for its proximity sensor to switch it on (automatic). It sets the screen's enabled and
     * automatic state.
     */
    public void setStatus(int value) {
        status.setValue(value);
        enabledData.setValue(value == 1);
        loadingData.setValue(value == 2);
    }

    /** Clears what the device reported, when the link ends. */
    public void reset() {
        leakageMode.setValue(LeakageMode.NORMAL);
        sampleCount.setValue(0);
        measuring.setValue(false);
        status.setValue(0);
        busy.setValue(false);
    }
}
