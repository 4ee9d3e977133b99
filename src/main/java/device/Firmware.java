package device;

import lombok.Getter;
import storage.PerijaStorage;

/**
 * The device's firmware, from the version text it sends (e.g. "10" or "10M"): the major version
 * number, and an "M" at the end for a mechanical device. Versions before 9 are legacy. The text is
 * kept in storage, so the last device's firmware is known before the next link.
 */
@Getter
public class Firmware {
    private static final int FIRST_CURRENT_VERSION = 9;

    private final PerijaStorage storage;
    private int version;
    private boolean mechanical;
    private boolean legacy;
    /** Percent by which raw values are scaled: mechanical devices read lower. */
    private int gain;
    /** 0 for legacy firmware, whose values are on half the scale; 1 for the others. */
    private int conversionMode;

    public Firmware(PerijaStorage storage) {
        this.storage = storage;
        apply(storage.getFirmwareVersion());
    }

    /** Forgets the firmware until the newly linked device reports its own. */
    public void init() {
        apply("");
    }

    public void update(String versionText) {
        storage.setFirmwareVersion(versionText);
        apply(versionText);
    }

    private void apply(String text) {
        String trimmed = text == null ? "" : text.trim();
        int digits = 0;
        while (digits < trimmed.length() && Character.isDigit(trimmed.charAt(digits))) {
            digits++;
        }
        version = digits == 0 ? 0 : Integer.parseInt(trimmed.substring(0, Math.min(digits, 9)));
        mechanical = trimmed.toUpperCase().endsWith("M");
        legacy = version < FIRST_CURRENT_VERSION;
        gain = mechanical ? 150 : 100;
        conversionMode = legacy ? 0 : 1;
    }
}
