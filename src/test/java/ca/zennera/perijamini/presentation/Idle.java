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
}
