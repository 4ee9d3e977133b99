package ca.zennera.perijamini.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import connection.DeviceConnection.ConnectionState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.DeviceStandIn;

@RunWith(RobolectricTestRunner.class)
public class DataTransferServiceTest {
    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    private final DataTransferService service = Robolectric.buildService(DataTransferService.class).create().get();
    private final List<ConnectionState> states = new ArrayList<>();

    private DeviceStandIn connect(String serial) {
        DeviceStandIn device = DeviceStandIn.switchOn(app, "00:11:22:33:44:55", serial, "10");
        service.onBind(new Intent());
        service.getConnectionState().observeForever(states::add);
        service.connect(device.getDevice());
        idle();
        return device;
    }

    private static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void connectsAndVerifiesTheDevice() {
        DeviceStandIn device = connect("PM000123");
        assertEquals(Arrays.asList(ConnectionState.DISCONNECTED, ConnectionState.CONNECTING, ConnectionState.CONNECTED,
                ConnectionState.CONNECTED_WAIT_FOR_DEVICE_VERIFICATION, ConnectionState.CONNECTED_SUCCESSFUL_DEVICE_VERIFICATION), states);
        assertEquals("PM000123", service.getMutableSerialNumber().getValue());
        assertEquals(10, service.firmware.getVersion());
        assertEquals(Arrays.asList("SN?", "FW?"), device.requests());
    }
}
