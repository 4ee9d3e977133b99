package model;

/**
 * Measurement mode; its code is the mode byte of the control frame and the value of the device's
 * 0xCF frame.
 */
public enum LeakageMode {
    NORMAL(0),
    AUTOMATIC_LEAKAGE_JUDGEMENT(1);

    private final int code;

    LeakageMode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
