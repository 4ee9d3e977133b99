/*
 * Checks that FrameAssembler splits incoming bytes into two-byte frames, and that a trailing odd
 * byte is kept to start the first frame of the next call.
 */
package app.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class FrameAssemblerTest {
    private final FrameAssembler assembler = new FrameAssembler();

    @Test
    public void splitsIntoPairsAndCarriesAnOddByteOver() {
        // Three bytes give one frame, and 0xBA waits. It pairs with the 2 that opens the next
        // chunk, which leaves 0xBF and 3 as a second frame.
        List<byte[]> frames = assembler.splitFrames(new byte[]{(byte) 0xFA, 1, (byte) 0xBA});
        assertEquals(1, frames.size());
        assertArrayEquals(new byte[]{(byte) 0xFA, 1}, frames.get(0));

        frames = assembler.splitFrames(new byte[]{2, (byte) 0xBF, 3});
        assertEquals(2, frames.size());
        assertArrayEquals(new byte[]{(byte) 0xBA, 2}, frames.get(0));
        assertArrayEquals(new byte[]{(byte) 0xBF, 3}, frames.get(1));
    }
}
