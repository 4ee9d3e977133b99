package database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import lombok.Getter;
import lombok.Setter;

/** One stored measurement: its value, filter band, mode, duration and location. */
@Entity(tableName = "signal_data")
@Getter
@Setter
public class SignalEntity {
    @PrimaryKey(autoGenerate = true)
    private long id;
    private long timestamp;
    private int value;
    private int filterIndex;
    private String mode;
    private int duration;
    private Double latitude;
    private Double longitude;
}
