/*
 * Cuts incoming byte arrays into two-byte pairs. An odd trailing byte is carried over and prefixed
 * to the next call's input.
 */
package app.protocol;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FrameAssembler {
    /**
     * Counts consecutive odd-length inputs; an even-length input resets it.
     */
    private int chunkCount;
    private Byte pendingByte;

    private final void reset() {
        pendingByte = null;
        chunkCount = 0;
    }

    public final List<byte[]> splitFrames(byte[] message) {
        Intrinsics.checkNotNullParameter(message, "message");

        byte[] fullMessage = message;

        // E.g. input [a,b,c] returns [[a,b]] and keeps c; a following input [d] becomes [c,d] and
        // yields [[c,d]].
        if (pendingByte != null) {
            byte saved = pendingByte.byteValue();
            fullMessage = ArraysKt.plus(new byte[]{saved}, message);
        }

        List<List<Byte>> chunks = CollectionsKt.chunked(ArraysKt.asList(fullMessage), 2);

        if (fullMessage.length % 2 == 0) {
            reset();
        } else {
            pendingByte = ((List<Byte>) CollectionsKt.last(chunks)).get(0);
            chunks = CollectionsKt.chunked(ArraysKt.asList(fullMessage), 2);
            chunks = (List<List<Byte>>) CollectionsKt.dropLast(chunks, 1);

            // On the seventh consecutive odd input the count exceeds 5, so the byte just saved is
            // discarded and counting restarts at 1.
            if (chunkCount > 5) {
                reset();
            }
            chunkCount++;
        }

        List<byte[]> result = new ArrayList<>();
        Iterator<List<Byte>> iterator = chunks.iterator();
        while (iterator.hasNext()) {
            List<Byte> chunk = iterator.next();
            result.add(CollectionsKt.toByteArray(chunk));
        }

        return result;
    }
}
