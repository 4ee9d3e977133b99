package ca.zennera.perijamini.presentation;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/** Runs the main looper a while, giving background threads (decoder, Room, RxJava) time to post. */
final class Idle {
    private Idle() {
    }

    static void run(int rounds) {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until the condition holds, for at most the given milliseconds of real time. */
    static void until(java.util.function.BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            run(1);
        }
    }
}
