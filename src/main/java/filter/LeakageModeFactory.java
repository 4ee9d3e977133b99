package filter;

import model.LeakageMode;

/** Maps the mode value that the device reports to its mode. */
public final class LeakageModeFactory {
    private LeakageModeFactory() {
    }

    /** The mode with this code; NORMAL for any other. */
    public static LeakageMode from(int code) {
        for (LeakageMode mode : LeakageMode.values()) {
            if (mode.getCode() == code) {
                return mode;
            }
        }
        return LeakageMode.NORMAL;
    }
}
