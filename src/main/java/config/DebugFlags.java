package config;

/** Debug switch (toasts, debug buttons, raw values): off unless a run starts with -Dperija.debug=true or sets it. */
public final class DebugFlags {
    private static boolean enabled = Boolean.getBoolean("perija.debug");

    private DebugFlags() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
