package time;

import java.io.Serializable;

import app.util.i_2;

public abstract class Clock {


    private static final Clock DEFAULT = o6.b_2.a.b();

    public static final Clock getDefault() {
        return DEFAULT;
    }

    public static final class ProxyClock extends Clock implements Serializable {
        private ProxyClock() {
        }

        /**
         * The marker argument is unused and only selects this public constructor.
         */
        public ProxyClock(i_2 marker) {
            this();
        }

        @Override
        public int read() {
            // Every read delegates to the shared default clock.
            return Clock.getDefault().read();
        }

    }

    public abstract int read();

    public static final ProxyClock PROXY = new ProxyClock(null);
}
