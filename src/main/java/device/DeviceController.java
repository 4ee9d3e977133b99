package device;

import kotlinx.coroutines.flow.Flow;
import model.SignalSample;

/** The phone's location while a device is in use: started and stopped on demand, observed as a flow. */
public interface DeviceController {
    void startUpdates();

    void stopUpdates();

    /** The latest location, null until the first fix. */
    Flow<SignalSample> observeLocation();
}
