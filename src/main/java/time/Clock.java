/*
 * Supplies int readings through subclasses, with one shared SystemClock as the default; ProxyClock
 * forwards each read to that default.
 */
package time;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class Clock {


    private static final Clock DEFAULT = new SystemClock();

    public static final Clock getDefault() {
        return DEFAULT;
    }

    public static final class ProxyClock extends Clock implements Serializable {
        private ProxyClock() {
        }

        public ProxyClock(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public int read() {
            // The default is looked up on every call, not captured when the proxy is built.
            return Clock.getDefault().read();
        }

    }

    public abstract int read();

    public static final ProxyClock PROXY = new ProxyClock(null);
}
