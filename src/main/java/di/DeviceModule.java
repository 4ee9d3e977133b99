/*
 * Provides the DeviceController as a LocationTracker that wraps the fused location provider client
 * it is given.
 */
package di;

import ca.zennera.perijamini.presentation.LocationTracker;
import com.google.android.gms.location.FusedLocationProviderClient;
import device.DeviceController;

public final class DeviceModule {
    private DeviceModule() {
    }

    public static DeviceController provideDeviceController(FusedLocationProviderClient client) {
        return new LocationTracker(client);
    }
}
