/*
 * Checks the SimpleQueue contract on both queues: one shared routine checks order, null refusal
 * and empty reporting, and the array queue is then checked for its bound.
 */
package concurrent.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class QueueTest {
    /**
     * Offers 0 to 4 and takes back 0 then 1; clear must then drop the three remaining elements, so
     * poll gives null again.
     */
    private static void keepsOrderRefusesNullAndReportsEmpty(SimpleQueue<Integer> queue) {
        assertTrue(queue.isEmpty());
        assertNull(queue.poll());
        assertThrows(NullPointerException.class, () -> queue.offer(null));
        for (int i = 0; i < 5; i++) {
            assertTrue(queue.offer(i));
        }
        assertFalse(queue.isEmpty());
        assertEquals(Integer.valueOf(0), queue.poll());
        assertEquals(Integer.valueOf(1), queue.poll());
        queue.clear();
        assertTrue(queue.isEmpty());
        assertNull(queue.poll());
    }

    @Test
    public void linkedQueue() {
        keepsOrderRefusesNullAndReportsEmpty(new LinkedQueue<>());
    }

    @Test
    public void spscArrayQueueAlsoRefusesWhenFull() {
        SpscArrayQueue<Integer> queue = new SpscArrayQueue<>(6);
        // The routine leaves this queue empty after clear, so the fill below starts from an empty
        // queue.
        keepsOrderRefusesNullAndReportsEmpty(queue);
        // capacity rounds up to 8
        for (int i = 0; i < 8; i++) {
            assertTrue(queue.offer(i));
        }
        // With 8 elements held, the ninth offer returns false instead of throwing, and 0 is still
        // the first out.
        assertFalse(queue.offer(8));
        assertEquals(Integer.valueOf(0), queue.poll());
    }
}
