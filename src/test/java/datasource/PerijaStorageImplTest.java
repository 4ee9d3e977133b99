/*
 * Checks that PerijaStorageImpl persists its values: each value written through one instance must
 * be read back by a second instance built on the same Context, so no value may live only in
 * instance fields. A second test shows that some values are written and read under different
 * method names and must still match.
 */
package datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import storage.PerijaStorage;

@RunWith(RobolectricTestRunner.class)
public class PerijaStorageImplTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void keepsEachValueForANewInstance() {
        PerijaStorage storage = new PerijaStorageImpl(context);
        // On a fresh application the first-run flag is true and no location is saved.
        assertTrue(storage.isFirstRun());
        assertNull(storage.getSavedLocation());
        storage.setLanguage("de");
        storage.setFirstRun(false);
        storage.setMode("AUTOMATIC_LEAKAGE_JUDGEMENT");
        storage.setFilterIndex(2);
        storage.setComment("under the sink");
        storage.setAddress("1 Main St");
        // 45.5 and -73.25 are exact in binary, so the LatLng equality below holds even if the pair
        // is kept as floats.
        storage.setLocation(new LatLng(45.5, -73.25));
        storage.setEmail("a@b.c");
        storage.setCount(3);
        storage.setAverage(212.5);
        storage.setSamples(87);
        storage.setFirmwareVersion("10M");

        PerijaStorage again = new PerijaStorageImpl(context);
        assertEquals("de", again.getLanguage());
        assertFalse(again.isFirstRun());
        assertEquals("AUTOMATIC_LEAKAGE_JUDGEMENT", again.getMode());
        assertEquals(2, again.getFilterIndex());
        assertEquals("under the sink", again.getComment());
        assertEquals("1 Main St", again.getAddress());
        assertEquals(new LatLng(45.5, -73.25), again.getSavedLocation());
        assertEquals("a@b.c", again.getEmail());
        assertEquals(3, again.getCount());
        // A delta of 0 requires 212.5 to come back exactly.
        assertEquals(212.5, again.getAverage(), 0);
        assertEquals(87, again.getSamples());
        assertEquals("10M", again.getFirmwareVersion());

        // Setting null must remove the saved location, so a third instance reads null rather than
        // the old pair.
        again.setLocation(null);
        assertNull(new PerijaStorageImpl(context).getSavedLocation());
    }

    @Test
    public void oneValueUnderBothNames() {
        PerijaStorage storage = new PerijaStorageImpl(context);
        // Written with setName, setPhone and setProfilePhotoPath and read with getFullName,
        // getPhoneNumber and getPhotoPath, so each pair must use the same stored value.
        storage.setName("Ada Lovelace");
        storage.setPhone("555-0100");
        storage.setProfilePhotoPath("/photos/me.jpg");
        PerijaStorage again = new PerijaStorageImpl(context);
        assertEquals("Ada Lovelace", again.getFullName());
        assertEquals("555-0100", again.getPhoneNumber());
        assertEquals("/photos/me.jpg", again.getPhotoPath());
    }
}
