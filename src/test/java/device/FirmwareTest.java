/*
 * Checks that Firmware derives its version, type flags, gain and conversion mode from a version
 * string, and that the string is kept in PerijaStorage so that a new Firmware reads the same
 * values.
 */
package device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import datasource.PerijaStorageImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import storage.PerijaStorage;

@RunWith(RobolectricTestRunner.class)
public class FirmwareTest {
    private final PerijaStorage storage = new PerijaStorageImpl(RuntimeEnvironment.getApplication());

    @Test
    public void updateSetsTheDerivedValuesAndSurvivesANewInstance() {
        Firmware firmware = new Firmware(storage);
        // 11M gives version 11, mechanical, not legacy, gain 150 and conversion mode 1; 8 below
        // gives legacy, not mechanical, gain 100 and mode 0.
        firmware.update("11M");
        assertEquals(11, firmware.getVersion());
        assertTrue(firmware.isMechanical());
        assertFalse(firmware.isLegacy());
        assertEquals(150, firmware.getGain());
        assertEquals(1, firmware.getConversionMode());

        // This is a new instance over the same storage, so version 11 and the mechanical flag must
        // come from what update stored.
        Firmware again = new Firmware(storage);
        assertEquals(11, again.getVersion());
        assertTrue(again.isMechanical());

        again.update("8");
        assertTrue(again.isLegacy());
        assertFalse(again.isMechanical());
        assertEquals(100, again.getGain());
        assertEquals(0, again.getConversionMode());

        // a new link forgets the firmware until the device reports it
        again.init();
        // After init the version reads 0 until update is called again.
        assertEquals(0, again.getVersion());
    }
}
