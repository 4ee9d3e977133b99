/*
 * Checks how AljProcessor turns a band level, a sample count and an average into three grades:
 * leakage, strength and quality. All tests share one storage-backed Firmware and processor. The
 * helper judge runs process and then reads the three grades back. One test shows a firmware
 * version changing the outcome. Another builds a second processor and shows it judging the count,
 * samples and average already held in storage, with no process call.
 */
package alj;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import datasource.PerijaStorageImpl;
import device.Firmware;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import storage.PerijaStorage;

@RunWith(RobolectricTestRunner.class)
public class AljProcessorTest {
    /**
     * Storage is built on the Robolectric application, so the Firmware, the processor and the
     * restarted processor all read the same stored values.
     */
    private final PerijaStorage storage = new PerijaStorageImpl(RuntimeEnvironment.getApplication());
    private final Firmware firmware = new Firmware(storage);
    private final AljProcessor processor = new AljProcessor(firmware, storage);

    /**
     * Runs one measurement through process and asserts all three grades, so each case is one line
     * of arguments.
     */
    private void judge(int level, int samples, double average, AljProcessor.Leakage leakage,
                       AljProcessor.Strength strength, AljProcessor.Quality quality) {
        processor.process(level, samples, average);
        assertEquals(leakage, processor.getLeakage());
        assertEquals(strength, processor.getStrength());
        assertEquals(quality, processor.getQuality());
    }

    @Test
    public void leakageLevelsStrengthAndQuality() {
        // With band 0, an average of 99 stays under the first threshold of 100 and gives NONE,
        // while 120 gives LOW.
        judge(0, 100, 99, AljProcessor.Leakage.NONE, AljProcessor.Strength.WEAK, AljProcessor.Quality.PERFECT);
        // In these cases quality follows the sample count: 80 and 100 samples give PERFECT, 60
        // FINE, 30 NOISY and 10 TOO_NOISY.
        judge(0, 60, 120, AljProcessor.Leakage.LOW, AljProcessor.Strength.WEAK, AljProcessor.Quality.FINE);
        judge(0, 30, 170, AljProcessor.Leakage.LOW, AljProcessor.Strength.STRONG, AljProcessor.Quality.NOISY);
        judge(0, 10, 210, AljProcessor.Leakage.MEDIUM, AljProcessor.Strength.WEAK, AljProcessor.Quality.TOO_NOISY);
        judge(0, 80, 480, AljProcessor.Leakage.HIGH, AljProcessor.Strength.STRONG, AljProcessor.Quality.PERFECT);
        // no values received: no leak, however high the average
        judge(0, 0, 480, AljProcessor.Leakage.NONE, AljProcessor.Strength.WEAK, AljProcessor.Quality.TOO_NOISY);
    }

    @Test
    public void sensitivityLevelAndGainMoveTheThresholds() {
        // band 3 lowers the first threshold from 100 to 70
        judge(3, 80, 75, AljProcessor.Leakage.LOW, AljProcessor.Strength.WEAK, AljProcessor.Quality.PERFECT);
        // a mechanical device's values count half again as much
        firmware.update("10M");
        // An average of 70 counted half again gives 105, which is past band 0's threshold of 100,
        // so the result is LOW where 70 alone would be NONE.
        judge(0, 80, 70, AljProcessor.Leakage.LOW, AljProcessor.Strength.WEAK, AljProcessor.Quality.PERFECT);
    }

    @Test
    public void judgesTheMeasurementSavedLast() {
        // These values are written before the processor is built, and its constructor judges them:
        // band 0, 90 samples and an average of 330 give HIGH and PERFECT.
        storage.setCount(0);
        storage.setSamples(90);
        storage.setAverage(330);
        AljProcessor restarted = new AljProcessor(firmware, storage);
        assertEquals(AljProcessor.Leakage.HIGH, restarted.getLeakage());
        assertEquals(AljProcessor.Quality.PERFECT, restarted.getQuality());
    }
}
