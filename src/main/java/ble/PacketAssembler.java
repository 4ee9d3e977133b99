package ble;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;

import connection.DeviceConnection;
import device.SerialNumber;

/**
 * The handshake after the link is up. It asks the device for its serial number ("SN?\r"), then
 * for its firmware ("FW?\r"); the device answers "SN:&lt;serial&gt;" and "FW:&lt;version&gt;". A serial
 * number of a known model verifies the device; any other ends the link as an unknown device, and
 * no complete answer within {@link #TIMEOUT_MS} fails the handshake.
 */
public class PacketAssembler {
    public static final byte[] SERIAL_REQUEST = "SN?\r".getBytes(StandardCharsets.US_ASCII);
    public static final byte[] FIRMWARE_REQUEST = "FW?\r".getBytes(StandardCharsets.US_ASCII);
    static final long TIMEOUT_MS = 5000;

    private final BleLink.Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = this::fail;
    private boolean running;
    private boolean busy;
    private String serial;

    public PacketAssembler(BleLink.Listener listener) {
        this.listener = listener;
    }

    /** True while an answer is being handled. */
    public boolean isBusy() {
        return busy;
    }

    /** True for an answer to the handshake that is running. */
    public boolean accepts(byte[] bytes) {
        return running && bytes.length >= 3 && bytes[2] == ':'
                && (bytes[0] == 'S' && bytes[1] == 'N' || bytes[0] == 'F' && bytes[1] == 'W');
    }

    /** Null starts the handshake; otherwise an answer that {@link #accepts} took. */
    public void assemble(byte[] bytes) {
        busy = true;
        try {
            if (bytes == null) {
                start();
            } else if (running) {
                answer(new String(bytes, 3, bytes.length - 3, StandardCharsets.US_ASCII).trim(), bytes[0] == 'S');
            }
        } finally {
            busy = false;
        }
    }

    private void start() {
        running = true;
        serial = null;
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, TIMEOUT_MS);
        listener.onHandshakeStart();
        listener.onByteArrayReceived(SERIAL_REQUEST);
    }

    private void answer(String text, boolean isSerial) {
        if (isSerial) {
            serial = text;
            listener.onSerialReceived(text);
            if (new SerialNumber(text).getDeviceInfo() == null) {
                stop();
                listener.onConnectionStateChanged(DeviceConnection.ConnectionState.DISCONNECTED_UNKNOWN_DEVICE);
                return;
            }
            listener.onByteArrayReceived(FIRMWARE_REQUEST);
        } else if (serial != null) {
            listener.onFirmwareReceived(text);
            stop();
            listener.onHandshakeSuccess();
        }
    }

    private void fail() {
        if (running) {
            stop();
            listener.onHandshakeFailed();
        }
    }

    /** Ends the handshake without a result, as when the link closes. */
    public void stop() {
        running = false;
        handler.removeCallbacks(timeout);
    }
}
