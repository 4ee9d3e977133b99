/*
 * Checks that SignalFilter, run on a main-dispatcher coroutine scope, calls its callback every
 * four seconds after start and not at all after stop. The test advances Robolectric's main looper
 * clock by hand.
 */
package app.filter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignalFilterTest {
    @Test
    public void ticksEveryFourSecondsUntilStopped() {
        AtomicInteger ticks = new AtomicInteger();
        SignalFilter filter = new SignalFilter(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), ticks::incrementAndGet);
        filter.start();
        // At 3.9 s no tick has come yet. Adding 4.2 s reaches 8.1 s, which passes the ticks at 4
        // and 8 seconds, so two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertEquals(0, ticks.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4200));
        assertEquals(2, ticks.get());
        filter.stop();
        // Twelve more seconds would bring three more ticks if stop had not ended them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(2, ticks.get());
    }
}
