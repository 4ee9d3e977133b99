package datasource;

import android.content.Context;

import ca.zennera.perijamini.data.db.AppDatabase;

/** The connector the service is handed, with the app's context and database. */
public class BleConnector {
    private final Context context;
    private final AppDatabase database;

    public BleConnector(Context context, AppDatabase database) {
        this.context = context;
        this.database = database;
    }
}
