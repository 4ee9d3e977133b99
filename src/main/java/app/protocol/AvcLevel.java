/*
 * Lists the AVC settings with the byte code each one writes into the command frame.
 */
package app.protocol;

public enum AvcLevel {
    WITHOUT_AVC(0x90), // 144
    LEVEL_1(0x91),     // 145
    LEVEL_2(0x92),     // 146
    LEVEL_3(0x93);     // 147

    public final int getCode() {
        return code;
    }

    private final int code;

    AvcLevel(int code) {
        this.code = code;
    }
}
