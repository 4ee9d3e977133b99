/*
 * Holds a bounded ring of slots where null marks a free slot, with the capacity rounded up to a
 * power of two so an index masked with length − 1 wraps around. One producer writes a slot and
 * then advances producerIndex; one consumer reads a slot, advances consumerIndex and clears the
 * slot. producerLimit is a plain field, read and written only in offer, that caches how far the
 * producer may write without checking slots.
 */
package concurrent.queue;

import io.reactivex.internal.util.Pow2;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SpscArrayQueue<E> extends AtomicReferenceArray<E> implements SimpleQueue<E> {

    private static final Integer MAX_LOOKAHEAD_STEP = Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);
    final int mask;
    final AtomicLong producerIndex;
    final AtomicLong consumerIndex;
    final int lookAheadLimit;
    long producerLimit;


    public SpscArrayQueue(final int capacity) {
        super(Pow2.roundToPowerOfTwo(capacity));
        mask = length() - 1;
        this.producerIndex = new AtomicLong();
        this.consumerIndex = new AtomicLong();
        // Uses the requested capacity, not the rounded one: capacity 10 becomes 16 slots with a
        // look-ahead of 2, and below 4 the look-ahead is 0, so every offer checks its own slot.
        lookAheadLimit = Math.min(capacity / 4, MAX_LOOKAHEAD_STEP);
    }

    int calcElementOffset(long index) {
        return (int) index & mask;
    }

    int calcOffset(long index, int mask) {
        return (int) index & mask;
    }

    E elementAt(int offset) {
        return get(offset);
    }

    @Override
    public void clear() {
        while (poll() != null || !isEmpty()) ;
    }

    void setConsumerIndex(long v) {
        consumerIndex.lazySet(v);
    }

    void soElement(int offset, E value) {
        lazySet(offset, value);
    }

    void setProducerIndex(long v) {
        producerIndex.lazySet(v);
    }

    @Override
    public boolean isEmpty() {
        return producerIndex.get() == consumerIndex.get();
    }

    @Override
    public boolean offer(E value) {

        if (value == null) {
            throw new NullPointerException("Null is not a valid element");
        }
        final int mask = this.mask;
        final long producerIndex = this.producerIndex.get();
        final int offset = calcOffset(producerIndex, mask);

        if (producerIndex >= producerLimit) {

            final long lookAheadElementOffset = producerIndex + lookAheadLimit;

            // A free slot lookAheadLimit ahead means the slots in between are free as well, since
            // the consumer frees them in order; otherwise only an occupied current slot makes the
            // queue full.
            if (null == elementAt(calcOffset(lookAheadElementOffset, mask))) {
                producerLimit = lookAheadElementOffset;
            } else if (null != elementAt(offset)) {
                return false;
            }
        }
        soElement(offset, value);
        setProducerIndex(producerIndex + 1);

        return true;
    }

    @Override
    public E poll() {
        long consumerIndex = this.consumerIndex.get();
        final int offset = calcElementOffset(consumerIndex);

        final E value = elementAt(offset);

        if (null == value) {
            return null;
        }
        setConsumerIndex(consumerIndex + 1);
        // 设置NULL
        soElement(offset, null);
        return value;
    }

}
