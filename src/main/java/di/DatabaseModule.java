package di;

import android.content.Context;

import androidx.room.Room;

import ca.zennera.perijamini.data.db.AppDatabase;

public final class DatabaseModule {
    private DatabaseModule() {
    }

    /** The database is small; its queries may run on the calling thread. */
    public static AppDatabase provideDatabase(AppModule module, Context context) {
        return Room.databaseBuilder(context, AppDatabase.class, "perija.db").allowMainThreadQueries().build();
    }
}
