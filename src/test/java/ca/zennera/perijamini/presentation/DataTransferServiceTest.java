/*
 * Drives DataTransferService under Robolectric against a device from DeviceStandIn, and checks the
 * connection states it publishes and what it broadcasts, stores, sends and closes. Most tests
 * start through connect, which binds the service, records every ConnectionState into the states
 * list and runs the looper. Later steps push frames with sendFrames and call idle before
 * asserting, because decoding and storage post their results from other threads. JUnit makes a new
 * instance for each test method, so each test gets its own service and states list.
 */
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
    /**
     * Built and created per test instance, but bound only inside connect, or by the test itself.
     */
    private final DataTransferService service = Robolectric.buildService(DataTransferService.class).create().get();
    /**
     * Every state the service's LiveData emits, in order; observeForever hands over the current
     * value at once, so the list starts with the state held before connecting.
     */
    private final List<ConnectionState> states = new ArrayList<>();

    private DeviceStandIn connect(String serial) {
        DeviceStandIn device = DeviceStandIn.switchOn(app, "00:11:22:33:44:55", serial, "10");
        service.onBind(new Intent());
        // The observer is added before connect is called, so no transition of this connection is
        // missed.
        service.getConnectionState().observeForever(states::add);
        service.connect(device.getDevice());
        // Lets the connection and the serial and firmware exchange finish before the caller
        // asserts.
        idle();
        return device;
    }

    private static void idle() {
        // Thirty rounds of main-looper idling, each followed by a 10 ms sleep, give roughly 300 ms
        // of real time.
        Idle.run(30);
    }

    /** The value last broadcast to the main screen. */
    private Integer lastBroadcastValue() {
        // Stays null when nothing was broadcast; becomes -1 when a matching intent lacks the
        // extra.
        Integer value = null;
        // Every broadcast is scanned and each match overwrites value, so the last matching intent
        // wins.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("ca.zennera.perijamini.bluetooth.le.ACTION_DATA_AVAILABLE".equals(intent.getAction())) {
                value = intent.getIntExtra("ca.zennera.perijamini.bluetooth.le.EXTRA_BYTE_ARRAY_DATA", -1);
            }
        }
        return value;
    }

    @Test
    public void connectsAndVerifiesTheDevice() {
        DeviceStandIn device = connect("PM000123");
        // The full path from the initial state to a verified device, in the exact order it was
        // emitted.
        assertEquals(Arrays.asList(ConnectionState.DISCONNECTED, ConnectionState.CONNECTING, ConnectionState.CONNECTED,
                ConnectionState.CONNECTED_WAIT_FOR_DEVICE_VERIFICATION, ConnectionState.CONNECTED_SUCCESSFUL_DEVICE_VERIFICATION), states);
        assertEquals("PM000123", service.getMutableSerialNumber().getValue());
        assertEquals(10, service.firmware.getVersion());
        // The device saw the serial request before the firmware request, and no other request.
        assertEquals(Arrays.asList("SN?", "FW?"), device.requests());
    }

    @Test
    public void anUnknownDeviceAndAFailedHandshakeEndInTheirStates() {
        DeviceStandIn unknown = connect("XX000001");
        // Only the last state is checked, since the earlier connecting states are also in the
        // list.
        assertEquals(ConnectionState.DISCONNECTED_UNKNOWN_DEVICE, states.get(states.size() - 1));
        // its link is closed: a battery frame it sends is not decoded
        unknown.sendFrames(0xBA, 77);
        idle();
        // Signal strength still reads -1, so the frame sent after the unknown-device disconnect
        // changed nothing.
        assertEquals(Integer.valueOf(-1), service.getSignalStrength().getValue());

        // Clearing the list keeps the observer, so only the second device's transitions are
        // checked from here.
        states.clear();
        DeviceStandIn silent = DeviceStandIn.switchOn(app, "00:11:22:33:44:66", "PM000124", "10");
        silent.stopAnswering();
        service.connect(silent.getDevice());
        idle();
        // Advancing the looper clock six seconds lets delayed tasks run, which plain idling does
        // not; that is what ends the wait on the silent device.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        assertTrue(states.contains(ConnectionState.DISCONNECTED_HANDSHAKE_FAILED));
        // The handshake failure is passed through on the way, and the service ends in plain
        // DISCONNECTED.
        assertEquals(ConnectionState.DISCONNECTED, states.get(states.size() - 1));
    }

    @Test
    public void valuesAreBroadcastAndAResetStoresTheMeasurementWithItsLocation() {
        DeviceStandIn device = connect("PM000123");
        // The location is set before the reset frame, so the stored row carries it.
        DataTransferService.Companion.setCurrentLocation(service, new model.SignalSample(45.5, -73.6));
        // the service sends one Intent object again and again, so each value is read before the next
        device.sendFrames(0xFA, 1, 0xFA, 2, 0xFA, 100);
        idle();
        // Only the last of the three broadcasts is read, and it carries 100.
        assertEquals(Integer.valueOf(100), lastBroadcastValue());
        device.sendFrames(0xFB, 10, 0xBF, 42);
        idle();
        // The next pair of frames leaves 266 as the last broadcast value.
        assertEquals(Integer.valueOf(266), lastBroadcastValue());
        device.sendFrames(0xB5, 0);
        idle();
        // The row written for the reset frame, read back through its own database.
        java.util.List<database.SignalEntity> stored = latest();
        assertEquals(1, stored.size());
        // The stored value is 42, from the second sendFrames call, not the broadcast 266.
        assertEquals(42, stored.get(0).getValue());
        assertEquals(45.5, stored.get(0).getLatitude(), 0);
        assertEquals(-73.6, stored.get(0).getLongitude(), 0);
    }

    private java.util.List<database.SignalEntity> latest() {
        // A second Room instance on the same file name reads what the service wrote; main-thread
        // queries are allowed because blockingFirst waits on the test thread, for at most 10 rows.
        return androidx.room.Room.databaseBuilder(app, ca.zennera.perijamini.data.db.AppDatabase.class, "perija.db")
                .allowMainThreadQueries().build().signalDataDao().getLatestSignals(10).blockingFirst();
    }

    @Test
    public void inAutomaticModeAResetJudgesTheMeasurement() {
        DeviceStandIn device = connect("PM000123");
        device.sendFrames(0xCF, 1, 0xFA, 1, 0xFA, 2);
        // Thirty frames, matching the sample count asserted after saving.
        for (int i = 0; i < 30; i++) {
            device.sendFrames(0xFB, 100);
        }
        idle();
        // a client saves the measurement so far
        service.saveLatestMeasurement();
        assertEquals(30, service.perijaStorage.getSamples());
        device.sendFrames(0xB5, 0);
        idle();
        assertEquals(alj.AljProcessor.Leakage.HIGH, service.aljProcessor.getLeakage());
        assertEquals(alj.AljProcessor.Quality.NOISY, service.aljProcessor.getQuality());
        // The reset frame judges the measurement without changing the saved count of 30.
        assertEquals(30, service.perijaStorage.getSamples());
    }

    @Test
    public void destroyedWhileConnectedItClosesTheLink() {
        DeviceStandIn device = connect("PM000123");
        // Called directly while the link is still up.
        service.onDestroy();
        List<android.bluetooth.BluetoothGatt> links = shadowOf(device.getDevice()).getBluetoothGatts();
        // Exactly one GATT link was opened for the device, and onDestroy closed it.
        assertEquals(1, links.size());
        assertTrue(shadowOf(links.get(0)).isClosed());
    }

    @Test
    public void aLowBatteryDisconnectsAndFramesReachTheDevice() {
        DeviceStandIn device = connect("PM000123");
        // A nine-byte frame that should reach the device unchanged.
        byte[] frame = {(byte) 0xA1, (byte) 0xB0, (byte) 0xC0, (byte) 0xD0, (byte) 0xE0, (byte) 0xF0, (byte) 0x90, 0, 0x0D};
        service.sendMessage(frame);
        // The first control frame the device received equals the sent one byte for byte.
        assertTrue(Arrays.equals(frame, device.controlFrames().get(0)));
        device.sendFrames(0xBA, 50);
        idle();
        // After 50 the device stays verified; after 30 the service disconnects.
        assertEquals(ConnectionState.CONNECTED_SUCCESSFUL_DEVICE_VERIFICATION, states.get(states.size() - 1));
        device.sendFrames(0xBA, 30);
        idle();
        assertEquals(ConnectionState.DISCONNECTED, states.get(states.size() - 1));
    }

    @Test
    public void unboundWhileConnectedItNotifiesAndItsDisconnectActionStopsIt() {
        // Granted so the service can post its foreground notification.
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        connect("PM000123");
        // Unbinding while connected puts the service in the foreground with a notification.
        service.onUnbind(new Intent());
        assertTrue(shadowOf(service).getLastForegroundNotification() != null);
        // The notification's disconnect extra arrives as a start command with start id 1.
        service.onStartCommand(new Intent().putExtra("ca.zennera.perijamini.extra.DISCONNECT_DEVICE_FROM_NOTIFICATION", true), 0, 1);
        assertEquals(ConnectionState.DISCONNECTED, states.get(states.size() - 1));
        // The service disconnected and then stopped itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
