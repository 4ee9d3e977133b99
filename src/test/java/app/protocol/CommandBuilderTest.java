/*
 * Checks the nine-byte command frame that CommandBuilder builds from the view model, and that the
 * chosen filter and mode survive a restart through storage. In the first six bytes, the high
 * nibble is a tag and the low nibble a value. The frame ends with 0x90, then the mode as 0 or 1,
 * then 0x0D. The view model and the state provider share one storage built on the Robolectric
 * application.
 */
package app.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import ca.zennera.perijamini.presentation.perija_screen.PerijaViewModel;

import datasource.PerijaStorageImpl;

import model.FilterType;
import model.LeakageMode;
import model.NotchFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import state.PerijaStateProvider;
import storage.PerijaStorage;

@RunWith(RobolectricTestRunner.class)
public class CommandBuilderTest {
    private final PerijaStorage storage = new PerijaStorageImpl(RuntimeEnvironment.getApplication());
    private final PerijaStateProvider state = new PerijaStateProvider(storage);
    private final PerijaViewModel viewModel = new PerijaViewModel(storage, state);
    private final CommandBuilder builder = new CommandBuilder();

    private static byte[] bytes(int... values) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (byte) values[i];
        }
        return result;
    }

    @Test
    public void frameFromTheViewModel() {
        // defaults: neither loading nor on, level 0 (volume and bass), first band, notch off, normal mode
        assertArrayEquals(bytes(0xA2, 0xB0, 0xC0, 0xD0, 0xE3, 0xF0, 0x90, 0x00, 0x0D), builder.fromModel(viewModel, 3));

        // Enabled turns the first byte to 0xA1. Level 7 appears in both 0xB7 and 0xD7.
        // FILTER_800_2400 gives 0xC3, ON_60_HZ gives 0xF2, and the automatic mode sets the eighth
        // byte to 1.
        viewModel.setEnabled(true);
        viewModel.setLevel(7);
        viewModel.selectFilter(FilterType.FILTER_800_2400);
        viewModel.selectNotchFilter(NotchFilter.ON_60_HZ);
        viewModel.selectMode(LeakageMode.AUTOMATIC_LEAKAGE_JUDGEMENT);
        assertArrayEquals(bytes(0xA1, 0xB7, 0xC3, 0xD7, 0xE0, 0xF2, 0x90, 0x01, 0x0D), builder.fromModel(viewModel, 0));

        viewModel.selectNotchFilter(NotchFilter.ON_50_HZ);
        // Loading wins over enabled in the first byte, giving 0xA0 while still enabled, and
        // ON_50_HZ gives 0xF1.
        state.setLoading(true);
        byte[] frame = builder.fromModel(viewModel, 0);
        assertEquals((byte) 0xA0, frame[0]);
        assertEquals((byte) 0xF1, frame[5]);
    }

    @Test
    public void standbyAndActiveFramesWhateverTheState() {
        // The standby and active builders set 0xA1 and 0xA2 even while the state says loading.
        state.setLoading(true);
        assertEquals((byte) 0xA1, builder.buildStandbyFrame(viewModel, 0)[0]);
        assertEquals((byte) 0xA2, builder.buildActiveFrame(viewModel, 0)[0]);
    }

    @Test
    public void choicesAreKeptForTheReport() {
        viewModel.selectFilter(FilterType.FILTER_600_2400);
        viewModel.selectMode(LeakageMode.AUTOMATIC_LEAKAGE_JUDGEMENT);
        // A second storage object on the same application reads what the view model saved, so a
        // new provider starts with FILTER_600_2400, the automatic mode and a sensitivity level of
        // 2, the band's index.
        PerijaStateProvider restarted = new PerijaStateProvider(new PerijaStorageImpl(RuntimeEnvironment.getApplication()));
        assertEquals(2, storage.getFilterIndex());
        assertEquals(FilterType.FILTER_600_2400, restarted.getFilterData().getValue());
        assertEquals(LeakageMode.AUTOMATIC_LEAKAGE_JUDGEMENT, restarted.getModeData().getValue());
        assertEquals(2, restarted.getSensitivity().getValue().level());
    }
}
