package di;

import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

public final class BluetoothModule {
    private BluetoothModule() {
    }

    public static FusedLocationProviderClient provideBluetoothSource(Context context) {
        return LocationServices.getFusedLocationProviderClient(context);
    }
}
