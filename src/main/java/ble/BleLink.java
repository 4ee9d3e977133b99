package ble;

import connection.DeviceConnection;

/** The handshake on an open link. */
public final class BleLink {
    private BleLink() {
    }

    /** What the handshake reports; bytes to send to the device come through onByteArrayReceived. */
    public interface Listener {
        void onHandshakeStart();

        void onHandshakeSuccess();

        void onHandshakeFailed();

        void onSerialReceived(String serial);

        void onFirmwareReceived(String firmware);

        void onByteArrayReceived(byte[] byteArray);

        void onConnectionStateChanged(DeviceConnection.ConnectionState connectionState);
    }
}
