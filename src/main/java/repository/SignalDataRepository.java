package repository;

import androidx.lifecycle.LiveData;

import database.SignalDataDao;
import database.SignalEntity;
import model.SignalSample;

/** Stores the service's measurements. */
public class SignalDataRepository {
    private final SignalDataDao dao;

    public SignalDataRepository(SignalDataDao dao) {
        this.dao = dao;
    }

    /** Stores a measurement: the device's result, the filter band's index, the mode and where it was taken. */
    public void save(int durationSeconds, int filterIndex, String mode, int value, SignalSample location) {
        SignalEntity entity = new SignalEntity();
        entity.setTimestamp(System.currentTimeMillis());
        entity.setDuration(durationSeconds);
        entity.setFilterIndex(filterIndex);
        entity.setMode(mode);
        entity.setValue(value);
        if (location != null) {
            entity.setLatitude(location.latitude());
            entity.setLongitude(location.longitude());
        }
        dao.insert(entity);
    }

    public LiveData<Integer> getCount() {
        return dao.getCount();
    }

    public void deleteAll() {
        dao.deleteAll();
    }
}
