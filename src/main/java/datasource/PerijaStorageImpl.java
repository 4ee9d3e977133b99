/*
 * Keeps each setting under its own key in one private preferences file and returns a default while
 * a key is unset. Each setter opens its own editor and applies it at once. Preferences have no
 * double type, so doubles are stored as their raw long bits and turned back into doubles on
 * reading.
 */
package datasource;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.maps.model.LatLng;

import storage.PerijaStorage;

/** PerijaStorage on the app's SharedPreferences. */
public class PerijaStorageImpl implements PerijaStorage {
    /**
     * Whether a location is saved depends only on the presence of the latitude key.
     */
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";

    private final SharedPreferences preferences;

    public PerijaStorageImpl(Context context) {
        preferences = context.getSharedPreferences("perija_storage", Context.MODE_PRIVATE);
    }

    private String string(String key, String fallback) {
        return preferences.getString(key, fallback);
    }

    /**
     * Both put overloads commit through apply, which writes in the background and reports no
     * failure.
     */
    private void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    private void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * String keys default to an empty string, except language ("en") and mode ("NORMAL").
     */
    @Override public String getLanguage() { return string("language", "en"); }

    @Override public void setLanguage(String language) { put("language", language); }

    /**
     * Stays true until setFirstRun(false) is stored.
     */
    @Override public boolean isFirstRun() { return preferences.getBoolean("first_run", true); }

    @Override public void setFirstRun(boolean firstRun) { preferences.edit().putBoolean("first_run", firstRun).apply(); }

    @Override public String getMode() { return string("mode", "NORMAL"); }

    @Override public void setMode(String mode) { put("mode", mode); }

    /**
     * An index into the filters list; 0 when never set.
     */
    @Override public int getFilterIndex() { return preferences.getInt("filter_index", 0); }

    @Override public void setFilterIndex(int filterIndex) { put("filter_index", filterIndex); }

    @Override public String getComment() { return string("comment", ""); }

    @Override public void setComment(String comment) { put("comment", comment); }

    @Override public String getAddress() { return string("address", ""); }

    @Override public void setAddress(String address) { put("address", address); }

    @Override
    public LatLng getSavedLocation() {
        if (!preferences.contains(LATITUDE)) {
            return null;
        }
        // Raw bits round-trip exactly: 45.5 stored by setLocation reads back as 45.5, with no text
        // parsing.
        return new LatLng(Double.longBitsToDouble(preferences.getLong(LATITUDE, 0)),
                Double.longBitsToDouble(preferences.getLong(LONGITUDE, 0)));
    }

    @Override
    public void setLocation(LatLng location) {
        SharedPreferences.Editor editor = preferences.edit();
        // Removing both keys makes getSavedLocation return null again.
        if (location == null) {
            editor.remove(LATITUDE).remove(LONGITUDE);
        } else {
            editor.putLong(LATITUDE, Double.doubleToRawLongBits(location.latitude))
                    .putLong(LONGITUDE, Double.doubleToRawLongBits(location.longitude));
        }
        // Both coordinates go through one editor, so they are applied together.
        editor.apply();
    }

    @Override public String getName() { return string("name", ""); }

    @Override public void setName(String name) { put("name", name); }

    @Override public String getEmail() { return string("email", ""); }

    @Override public void setEmail(String email) { put("email", email); }

    @Override public String getPhone() { return string("phone", ""); }

    @Override public void setPhone(String phone) { put("phone", phone); }

    @Override public String getProfilePhotoPath() { return string("photo_path", ""); }

    @Override public void setProfilePhotoPath(String path) { put("photo_path", path); }

    @Override public int getCount() { return preferences.getInt("count", 0); }

    @Override public void setCount(int count) { put("count", count); }

    /**
     * When the key is unset, the default bits 0 read back as 0.0.
     */
    @Override public double getAverage() { return Double.longBitsToDouble(preferences.getLong("average", 0)); }

    /**
     * Stored as raw bits like the location, since preferences have no double type.
     */
    @Override public void setAverage(double average) { preferences.edit().putLong("average", Double.doubleToRawLongBits(average)).apply(); }

    @Override public int getSamples() { return preferences.getInt("samples", 0); }

    @Override public void setSamples(int samples) { put("samples", samples); }

    @Override public String getFirmwareVersion() { return string("firmware", ""); }

    @Override public void setFirmwareVersion(String version) { put("firmware", version); }
}
