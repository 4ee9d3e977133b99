package database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import io.reactivex.Observable;

/** Stored measurements; the latest ones come as an RxJava stream around Room's plain query. */
@Dao
public abstract class SignalDataDao {
    @Query("SELECT * FROM (SELECT * FROM signal_data ORDER BY id DESC LIMIT :limit) ORDER BY id")
    public abstract List<SignalEntity> latest(int limit);

    /** The newest {@code limit} measurements, oldest first (the bar chart reads left to right), read when subscribed. */
    public Observable<List<SignalEntity>> getLatestSignals(int limit) {
        return Observable.fromCallable(() -> latest(limit));
    }

    @Query("SELECT COUNT(*) FROM signal_data")
    public abstract LiveData<Integer> getCount();

    @Insert
    public abstract void insert(SignalEntity entity);

    @Query("DELETE FROM signal_data")
    public abstract void deleteAll();
}
