/*
 * Provides the Google Play services fused location client for the given context; the device module
 * then wraps it into the controller.
 */
package di;

import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

public final class LocationModule {
    private LocationModule() {
    }

    public static FusedLocationProviderClient provideFusedLocationClient(Context context) {
        return LocationServices.getFusedLocationProviderClient(context);
    }
}
