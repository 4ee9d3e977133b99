/*
 * Tests the handshake that PacketAssembler runs before value frames flow. It asks for the serial
 * with SN?, then for the firmware with FW?, and reports each step to a BleLink.Listener, which the
 * test records as strings. accepts says whether bytes belong to the handshake, and assemble(null)
 * starts it. The tests move the main looper's clock to check that a missing answer fails after
 * about five seconds and that a finished handshake leaves no pending failure.
 */
package ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import connection.DeviceConnection;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PacketAssemblerTest {
    private final List<String> events = new ArrayList<>();
    private final PacketAssembler assembler = new PacketAssembler(new BleLink.Listener() {
        @Override public void onHandshakeStart() { events.add("start"); }
        @Override public void onHandshakeSuccess() { events.add("success"); }
        @Override public void onHandshakeFailed() { events.add("failed"); }
        @Override public void onSerialReceived(String serial) { events.add("serial " + serial); }
        @Override public void onFirmwareReceived(String firmware) { events.add("firmware " + firmware); }
        @Override public void onByteArrayReceived(byte[] bytes) { events.add("send " + new String(bytes, StandardCharsets.US_ASCII).trim()); }
        @Override public void onConnectionStateChanged(DeviceConnection.ConnectionState state) { events.add("state " + state); }
    });

    private void answer(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        // Each answer must be accepted before assemble sees it, so a reply the handshake does not
        // take fails right here.
        assertTrue(assembler.accepts(bytes));
        assembler.assemble(bytes);
    }

    @Test
    public void verifiesAKnownDevice() {
        assertFalse(assembler.accepts("SN:PM1".getBytes(StandardCharsets.US_ASCII)));
        // A null chunk starts the handshake: it reports start and sends SN?.
        assembler.assemble(null);
        answer("SN:PM000123");
        answer("FW:10M");
        // A PM serial and then a firmware answer lead to success, and FW? is sent only after the
        // serial has come.
        assertEquals(Arrays.asList("start", "send SN?", "serial PM000123", "send FW?", "firmware 10M", "success"), events);
        // the handshake is over: answers and value frames go elsewhere, and no timeout follows
        assertFalse(assembler.accepts("FW:10".getBytes(StandardCharsets.US_ASCII)));
        assertFalse(assembler.accepts(new byte[]{(byte) 0xFA, 1}));
        // Ten seconds of looper time add no event, so success leaves no timeout behind.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(6, events.size());
    }

    @Test
    public void anUnknownModelEndsTheLink() {
        assembler.assemble(null);
        answer("SN:XX000001");
        // An XX serial is reported, then the link ends as an unknown device without FW? being
        // sent.
        assertEquals(Arrays.asList("start", "send SN?", "serial XX000001", "state DISCONNECTED_UNKNOWN_DEVICE"), events);
    }

    @Test
    public void noAnswerFailsAfterTheTimeout() {
        assembler.assemble(null);
        answer("SN:PM000123");
        // The firmware question gets no answer: nothing has failed at 4.9 s, and failed is the
        // last event by 5.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertFalse(events.contains("failed"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("failed", events.get(events.size() - 1));
    }
}
