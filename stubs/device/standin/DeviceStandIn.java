/*
 * Stand-in for the leak-listening device (the hardware is not here): it plays the device's side of
 * the link over Robolectric's Bluetooth shadows. It advertises itself to scans, accepts the app's
 * GATT connection with the UART service, answers the handshake with its serial number and firmware
 * version, sends the frames a run gives it, and records the control frames it receives.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import connection.DeviceConnection;

public final class DeviceStandIn {
    private final BluetoothDevice device;
    private final String serial;
    private final String firmware;
    private final List<byte[]> received = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic tx;
    private boolean answering = true;

    private DeviceStandIn(BluetoothDevice device, String serial, String firmware) {
        this.device = device;
        this.serial = serial;
        this.firmware = firmware;
    }

    /** Switches the device on near the phone: it shows up in scans and accepts a connection. */
    public static DeviceStandIn switchOn(Context context, String address, String serial, String firmware) {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName("Perija Mini");
        DeviceStandIn standIn = new DeviceStandIn(device, serial, firmware);
        shadowOf(device).setGattConnectionInterceptor(standIn::accept);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0));
        return standIn;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /** A silent device: it accepts the link but answers no handshake. */
    public void stopAnswering() {
        answering = false;
    }

    private void accept(BluetoothGatt connection) {
        gatt = connection;
        BluetoothGattService service = new BluetoothGattService(DeviceConnection.SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        tx = new BluetoothGattCharacteristic(DeviceConnection.TX, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        tx.addDescriptor(new BluetoothGattDescriptor(DeviceConnection.CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(DeviceConnection.RX, BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(tx);
        service.addCharacteristic(rx);
        shadowOf(connection).addDiscoverableService(service);
        app = shadowOf(connection).getGattCallback();
        shadowOf(connection).setGattCallback(new Listener());
        main.post(() -> shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
    }

    /** Passes the app's callback everything, and reads what the app writes. */
    private final class Listener extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt link, int status, int newState) {
            app.onConnectionStateChange(link, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt link, int status) {
            app.onServicesDiscovered(link, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt link, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(link, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt link, BluetoothGattCharacteristic characteristic, int status) {
            byte[] frame = shadowOf(link).getLatestWrittenBytes();
            received.add(frame);
            app.onCharacteristicWrite(link, characteristic, status);
            String text = new String(frame, StandardCharsets.US_ASCII);
            if (!answering) {
                return;
            }
            if (text.equals("SN?\r")) {
                send(("SN:" + serial).getBytes(StandardCharsets.US_ASCII));
            } else if (text.equals("FW?\r")) {
                send(("FW:" + firmware).getBytes(StandardCharsets.US_ASCII));
            }
        }
    }

    /** Notifies the app of bytes from the device, while the app keeps the link open. */
    public void send(byte[] bytes) {
        byte[] copy = bytes.clone();
        main.post(() -> {
            if (!shadowOf(gatt).isClosed()) {
                app.onCharacteristicChanged(gatt, tx, copy);
            }
        });
    }

    /** Sends 2-byte frames: id, value, id, value… */
    public void sendFrames(int... idsAndValues) {
        byte[] bytes = new byte[idsAndValues.length];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) idsAndValues[i];
        }
        send(bytes);
    }

    /** The 9-byte control frames received, oldest first (handshake requests left out). */
    public List<byte[]> controlFrames() {
        List<byte[]> frames = new ArrayList<>();
        for (byte[] frame : received) {
            if (frame.length == 9) {
                frames.add(frame);
            }
        }
        return frames;
    }

    public List<String> requests() {
        List<String> requests = new ArrayList<>();
        for (byte[] frame : received) {
            requests.add(frame.length == 9 ? Arrays.toString(frame) : new String(frame, StandardCharsets.US_ASCII).trim());
        }
        return requests;
    }

    /** The link drops, as when the device is switched off. */
    public void switchOff() {
        main.post(() -> shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED));
    }
}
