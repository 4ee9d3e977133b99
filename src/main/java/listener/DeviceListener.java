package listener;

import android.bluetooth.BluetoothDevice;

import connection.DeviceConnection;

/** What the device link reports: its state, the bytes the device sends, and its end. */
public interface DeviceListener {
    void onDeviceFound(BluetoothDevice device);

    void onConnectionStateChanged(DeviceConnection.ConnectionState connectionState);

    /** Bytes that the device sent; null once the link is up and the handshake may start. */
    void onRawDataReceived(byte[] bytes);

    void onDisconnected();
}
