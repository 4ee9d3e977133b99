/*
 * Drives one GATT link at a time through connection, service discovery and notification setup,
 * then relays notifications and writes frames. Calling open replaces any earlier link. The
 * callback runs off the main thread, so every listener call is posted through the main handler.
 * The gatt field marks the current link: a disconnect from a link that has since been replaced or
 * closed is ignored, and once close clears the field, send returns false.
 */
package connection;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import ble.PacketAssembler;
import listener.DeviceListener;

/**
 * GATT client of the device's UART service: opens the link to the device picked, finds the
 * service, turns on notifications of its TX characteristic and hands what arrives to the listener
 * (null first, when the link is ready for the handshake); writes frames to its RX characteristic.
 * The listener hears everything on the main thread.
 */
@SuppressLint("MissingPermission")
public class DeviceConnection {
    public enum ConnectionState {
        DISCONNECTED,
        CONNECTING,
        CONNECTED,
        CONNECTED_WAIT_FOR_DEVICE_VERIFICATION,
        CONNECTED_SUCCESSFUL_DEVICE_VERIFICATION,
        DISCONNECTED_HANDSHAKE_FAILED,
        DISCONNECTED_UNKNOWN_DEVICE
    }

    public static final UUID SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID RX = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID TX = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * This is the standard Client Characteristic Configuration descriptor; writing the enable
     * value to it makes the device send notifications.
     */
    public static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final DeviceListener listener;
    private final PacketAssembler assembler;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * The current link, or null when closed; open sets it and close clears it.
     */
    private BluetoothGatt gatt;

    public DeviceConnection(DeviceListener listener, PacketAssembler assembler) {
        this.listener = listener;
        this.assembler = assembler;
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt link, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Services must be discovered before the TX characteristic can be found.
                link.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                main.post(() -> {
                    // A disconnect from a link that was already closed or replaced by open is
                    // ignored, so it cannot tear down the newer link.
                    if (gatt == link) {
                        close();
                        listener.onDisconnected();
                    }
                });
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt link, int status) {
            BluetoothGattService service = link.getService(SERVICE);
            BluetoothGattCharacteristic tx = service == null ? null : service.getCharacteristic(TX);
            if (tx == null) {
                main.post(() -> listener.onConnectionStateChanged(ConnectionState.DISCONNECTED_UNKNOWN_DEVICE));
                return;
            }
            link.setCharacteristicNotification(tx, true);
            BluetoothGattDescriptor config = tx.getDescriptor(CLIENT_CONFIG);
            // When the descriptor is missing or its write is not started, no onDescriptorWrite
            // will follow, so the link is declared ready at once. Otherwise readiness waits for
            // that callback.
            if (config == null || link.writeDescriptor(config, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                    != BluetoothGatt.GATT_SUCCESS) {
                ready();
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt link, BluetoothGattDescriptor descriptor, int status) {
            // The link is declared ready after the write whatever its status.
            ready();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt link, BluetoothGattCharacteristic characteristic, byte[] value) {
            // Copied before crossing to the main thread, so the listener gets an array of its own.
            byte[] copy = value.clone();
            main.post(() -> listener.onRawDataReceived(copy));
        }
    };

    private void ready() {
        main.post(() -> {
            listener.onConnectionStateChanged(ConnectionState.CONNECTED);
            listener.onRawDataReceived(null);
        });
    }

    /** Starts opening the link; false when the device gives no GATT client. */
    public boolean open(Context context, BluetoothDevice device) {
        // Closing first keeps a single link and stops the packet assembler before the new link
        // starts.
        close();
        listener.onConnectionStateChanged(ConnectionState.CONNECTING);
        // Connects directly (no auto-connect) over the LE transport; the outcome arrives in the
        // callback.
        gatt = device.connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE);
        return gatt != null;
    }

    /** Writes a frame to the device; false without an open link. */
    public boolean send(byte[] frame) {
        BluetoothGattService service = gatt == null ? null : gatt.getService(SERVICE);
        BluetoothGattCharacteristic rx = service == null ? null : service.getCharacteristic(RX);
        // Returns false when there is no link, no service, no RX characteristic, or the write is
        // not accepted.
        return rx != null && gatt.writeCharacteristic(rx, frame, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT)
                == BluetoothGatt.GATT_SUCCESS;
    }

    public void close() {
        // The assembler is stopped even when no link is open.
        assembler.stop();
        if (gatt != null) {
            gatt.disconnect();
            // disconnect ends the link and close frees the client. Clearing gatt makes later
            // callbacks from this link fail the gatt == link check.
            gatt.close();
            gatt = null;
        }
    }
}
