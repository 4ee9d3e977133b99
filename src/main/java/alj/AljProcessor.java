package alj;

import device.Firmware;
import lombok.Getter;
import storage.PerijaStorage;

/**
 * Automatic leakage judgement of one measurement, from the filter band's sensitivity level, the
 * number of values received and their average (scaled by the firmware's gain). Until a
 * measurement is processed it judges the one last saved in storage.
 */
@Getter
public class AljProcessor {
    public enum Leakage { NONE, LOW, MEDIUM, HIGH }

    public enum Strength { WEAK, STRONG }

    public enum Quality { PERFECT, FINE, NOISY, TOO_NOISY }

    /** Average (0..511 scale) at which leakage LOW starts on band 0; each level above starts 100 higher. */
    static final int FIRST_THRESHOLD = 100;
    static final int STEP = 100;

    private final Firmware firmware;
    private final PerijaStorage storage;
    private Leakage leakage;
    private Strength strength;
    private Quality quality;

    public AljProcessor(Firmware firmware, PerijaStorage storage) {
        this.firmware = firmware;
        this.storage = storage;
        process(storage.getCount(), storage.getSamples(), storage.getAverage());
    }

    /**
     * Higher bands hear less, so each sensitivity level lowers the thresholds by 10. A measurement
     * in the lower half of its leakage band is WEAK. Fewer values mean a noisier link.
     */
    public void process(int sensitivityLevel, int sampleCount, double average) {
        double scaled = average * firmware.getGain() / 100.0;
        int first = FIRST_THRESHOLD - 10 * Math.max(0, sensitivityLevel);
        int level = sampleCount == 0 || scaled < first ? 0 : (int) Math.min(3, 1 + (scaled - first) / STEP);
        leakage = Leakage.values()[level];
        double intoBand = scaled - first - (level - 1) * STEP;
        strength = level == 0 || intoBand < STEP / 2.0 ? Strength.WEAK : Strength.STRONG;
        if (sampleCount >= 80) {
            quality = Quality.PERFECT;
        } else if (sampleCount >= 50) {
            quality = Quality.FINE;
        } else if (sampleCount >= 20) {
            quality = Quality.NOISY;
        } else {
            quality = Quality.TOO_NOISY;
        }
    }
}
