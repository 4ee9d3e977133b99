package storage;

import com.google.android.gms.maps.model.LatLng;

/** The app's settings and stored values. Where two names read a value, they read the same one. */
public interface PerijaStorage {
    String getLanguage();

    void setLanguage(String language);

    boolean isFirstRun();

    void setFirstRun(boolean firstRun);

    /** The mode's name, "NORMAL" or "AUTOMATIC_LEAKAGE_JUDGEMENT". */
    String getMode();

    void setMode(String mode);

    int getFilterIndex();

    void setFilterIndex(int filterIndex);

    String getComment();

    void setComment(String comment);

    String getAddress();

    void setAddress(String address);

    /** The location of the last judged measurement, or null. */
    LatLng getSavedLocation();

    void setLocation(LatLng location);

    String getName();

    void setName(String name);

    default String getFullName() {
        return getName();
    }

    String getEmail();

    void setEmail(String email);

    String getPhone();

    void setPhone(String phone);

    default String getPhoneNumber() {
        return getPhone();
    }

    String getProfilePhotoPath();

    void setProfilePhotoPath(String path);

    default String getPhotoPath() {
        return getProfilePhotoPath();
    }

    int getCount();

    void setCount(int count);

    double getAverage();

    void setAverage(double average);

    int getSamples();

    void setSamples(int samples);

    /** The version text that the device sent last. */
    String getFirmwareVersion();

    void setFirmwareVersion(String version);
}
