/*
 * Drives FrameDecoder with raw two-byte frames, an id and then a value, and records each listener
 * call as a string, so a test compares the whole ordered sequence. The tests wait by sleeping and
 * idling the main looper. Each check pushes its bytes and then waits for an end-marker level frame
 * to show up. Before every test, level 1 frames are pushed until one arrives, which shows the
 * decoder is ready. After every test, flush is called.
 */
package app.decode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.MeasurementSettings;
import model.NotchFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameDecoderTest {
    private final List<String> events = new ArrayList<>();
    private final FrameDecoder decoder = new FrameDecoder(new DecodeListener() {
        @Override public void onValue(int value) { events.add("value " + value); }
        @Override public void onCount(int value) { events.add("count " + value); }
        @Override public void onReset() { events.add("reset"); }
        @Override public void onIndex(int index) { events.add("index " + index); }
        @Override public void onMode(int value) { events.add("mode " + value); }
        @Override public void onLevel(int value) { events.add("level " + value); }
        @Override public void onStatus(int value) { events.add("status " + value); }
        @Override public void onType(NotchFilter notchFilter) { events.add("type " + notchFilter); }
    });

    /** The decoder subscribes on a background thread: what is pushed before that is lost. */
    @Before
    public void waitForSubscription() throws InterruptedException {
        // Pushes a level 1 frame every 10 ms, up to 500 times (about five seconds), until the
        // event appears.
        for (int i = 0; i < 500 && !events.contains("level 1"); i++) {
            decoder.push(new byte[]{(byte) 0xBA, 1});
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void flush() {
        decoder.flush();
    }

    /** Pushes the bytes, then a level frame as an end marker, and returns what reached the listener before it. */
    private List<String> decode(int... bytes) throws InterruptedException {
        // The two extra slots hold the end marker 0xBA 0x7E, which is reported as level 126.
        byte[] data = new byte[bytes.length + 2];
        for (int i = 0; i < bytes.length; i++) {
            data[i] = (byte) bytes[i];
        }
        data[bytes.length] = (byte) 0xBA;
        data[bytes.length + 1] = (byte) 0x7E;
        events.clear();
        decoder.push(data);
        for (int i = 0; i < 500 && !events.contains("level 126"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Stray level 1 events from the priming loop are removed, and the last event must be the
        // marker, so a decode that never finished fails here instead of returning a short list.
        events.removeIf("level 1"::equals);
        assertEquals("level 126", events.remove(events.size() - 1));
        return new ArrayList<>(events);
    }

    @Test
    public void valueFramesAfterTwoHeaderFrames() throws Exception {
        // 0xFA 1 and 0xFA 2 are the two header frames and produce nothing. 0xFB adds 256 to its
        // byte, so 0xFB 0xFF gives 511.
        assertEquals(Arrays.asList("value 5", "value 511", "value 0"),
                decode(0xFA, 1, 0xFA, 2, 0xFA, 5, 0xFB, 0xFF, 0xFA, 0));
        // The header count carries over between pushes: 0xFB 44 yields 300 at once, and 0xB5
        // yields the reset.
        assertEquals(Arrays.asList("value 300", "reset"), decode(0xFB, 44, 0xB5, 0));
        // after a reset the next two value frames count again
        assertEquals(Arrays.asList("value 9"), decode(0xFA, 7, 0xFA, 8, 0xFA, 9));
    }

    @Test
    public void otherFramesReachTheirListenerMethods() throws Exception {
        // Each id reaches one callback: 0xEF mode, 0xDF status, 0xBF count, 0xCF index, and 0xFF
        // notch type, where 2 is ON_60_HZ and 0 is OFF.
        assertEquals(Arrays.asList("mode 15", "status 200", "count 255", "index 3", "type ON_60_HZ", "type OFF"),
                decode(0xEF, 15, 0xDF, 200, 0xBF, 255, 0xCF, 3, 0xFF, 2, 0xFF, 0));
    }

    @Test
    public void outOfRangeValuesAndUnknownIdsAreDropped() throws Exception {
        // Mode 16 and index 4 lie just past the 15 and 3 accepted above, type 3 has no notch
        // value, and id 0x12 is unknown, so none of them produce an event.
        assertEquals(Arrays.asList(), decode(0xEF, 16, 0xCF, 4, 0xFF, 3, 0x12, 0x34));
    }

    @Test
    public void settingsChangeTheValues() throws Exception {
        MeasurementSettings settings = new MeasurementSettings();
        settings.setDiffEnabled(true);
        settings.setDiffLimit(10);
        settings.setDiffCorrectionFactor(4);
        // With a limit of 10 and a factor of 4, the first value 100 passes unchanged, and 140, a
        // jump of 40, becomes 100 + 40 / 4 = 110.
        decoder.setProperties(settings);
        // a jump of 40 over the limit of 10 is cut to a quarter; 145 is within the limit of 140
        assertEquals(Arrays.asList("value 100", "value 110", "value 145"),
                decode(0xFA, 0, 0xFA, 0, 0xFA, 100, 0xFA, 140, 0xFA, 145));

        // Diff is switched off before low pass is switched on, so only one stage shapes this case.
        // The header frames were used up by the previous call, so 10, 20 and 30 average to 20, and
        // 20, 30 and 40 average to 30.
        settings.setDiffEnabled(false);
        settings.setLowPassEnabled(true);
        settings.setFilterDelay(3);
        decoder.setProperties(settings);
        // nothing until three values have come, then the mean of the last three
        assertEquals(Arrays.asList("value 20", "value 30"),
                decode(0xFA, 10, 0xFA, 20, 0xFA, 30, 0xFA, 40));
    }
}
