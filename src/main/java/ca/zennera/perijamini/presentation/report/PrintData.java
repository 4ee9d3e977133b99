/*
 * Holds the thirteen values one printed report shows: profile and chart bitmaps, timestamp text,
 * map location, contact details, comment, signal and filter strings, leakage mode and leak level.
 * Every field is final and set once in the constructor, and getters only read it back. equals,
 * hashCode and toString each cover all thirteen fields in the same order. Two instances are
 * therefore equal exactly when every pair of fields is equal or both are null.
 */
package ca.zennera.perijamini.presentation.report;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.LatLng;

import java.util.Objects;

import model.LeakageMode;

/**
 * Values that make up a printed report
 */
public final class PrintData {
    /**
     * The bitmap fields take part in equality and hashing through their own equals and hashCode,
     * like the other fields.
     */
    private final Bitmap profileImage;
    private final String dateTime;
    private final LatLng location;
    private final String fullName;
    private final String email;
    private final String phoneNumber;
    private final String address;
    private final String comment;
    private final String signalValue;
    private final String filter;
    private final LeakageMode operationMode;
    /**
     * Boxed so that null can be stored; equals treats two nulls as a match, and hashCode adds 0
     * for null.
     */
    private final Integer leakLevel;
    private final Bitmap chartImage;

    /**
     * Arguments come in field order and are stored by reference as given, with no null checks. A
     * Bitmap the caller changes afterwards is therefore changed here too.
     */
    public PrintData(Bitmap profileImage, String dateTime, LatLng location, String fullName, String email, String phoneNumber, String address, String comment, String signalValue, String filter, LeakageMode operationMode, Integer leakLevel, Bitmap chartImage) {
        this.profileImage = profileImage;
        this.dateTime = dateTime;
        this.location = location;
        this.fullName = fullName;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.address = address;
        this.comment = comment;
        this.signalValue = signalValue;
        this.filter = filter;
        this.operationMode = operationMode;
        this.leakLevel = leakLevel;
        this.chartImage = chartImage;
    }

    public Bitmap getProfileImageValue() {
        return profileImage;
    }

    public String getDateTime() {
        return dateTime;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getFullName() {
        return fullName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumberValue() {
        return phoneNumber;
    }

    public String getAddress() {
        return address;
    }

    public String getComment() {
        return comment;
    }

    public String getSignalValue() {
        return signalValue;
    }

    public String getFilter() {
        return filter;
    }

    public LeakageMode getOperationModeValue() {
        return operationMode;
    }

    public Integer getLeakLevel() {
        return leakLevel;
    }

    public Bitmap getChartImage() {
        return chartImage;
    }

    @Override
    public boolean equals(Object o) {
        // isEqual only decides the identity and wrong-type cases; the field-by-field branch
        // returns directly.
        boolean isEqual = false;
        if(this == o) {
            isEqual = true;
        } else if(!(o instanceof PrintData)) {
            isEqual = false;
        } else {
            PrintData data = (PrintData)o;
            if (!Objects.equals(this.profileImage, data.profileImage)) {
                return false;
            }

            if (!Objects.equals(this.dateTime, data.dateTime)) {
                return false;
            }

            if (!Objects.equals(this.location, data.location)) {
                return false;
            }

            if (!Objects.equals(this.fullName, data.fullName)) {
                return false;
            }

            if (!Objects.equals(this.email, data.email)) {
                return false;
            }

            if (!Objects.equals(this.phoneNumber, data.phoneNumber)) {
                return false;
            }

            if (!Objects.equals(this.address, data.address)) {
                return false;
            }

            if (!Objects.equals(this.comment, data.comment)) {
                return false;
            }

            if (!Objects.equals(this.signalValue, data.signalValue)) {
                return false;
            }

            if (!Objects.equals(this.filter, data.filter)) {
                return false;
            }

            // Compared by reference, so the modes match only when they are the same instance or
            // both null.
            if (this.operationMode != data.operationMode) {
                return false;
            }

            if (!Objects.equals(this.leakLevel, data.leakLevel)) {
                return false;
            }

            if (!Objects.equals(this.chartImage, data.chartImage)) {
                return false;
            }

            return true;
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31 in the same order as equals, with null counting as
        // 0. Equal objects therefore get equal hashes. With every field null the result is 0, and
        // with only chartImage set the result is chartImage.hashCode(). The int arithmetic wraps
        // on overflow.
        int result = this.profileImage == null ? 0 : this.profileImage.hashCode();
        result = result * 31 + (this.dateTime == null ? 0 : this.dateTime.hashCode());
        result = result * 31 + (this.location == null ? 0 : this.location.hashCode());
        result = result * 31 + (this.fullName == null ? 0 : this.fullName.hashCode());
        result = result * 31 + (this.email == null ? 0 : this.email.hashCode());
        result = result * 31 + (this.phoneNumber == null ? 0 : this.phoneNumber.hashCode());
        result = result * 31 + (this.address == null ? 0 : this.address.hashCode());
        result = result * 31 + (this.comment == null ? 0 : this.comment.hashCode());
        result = result * 31 + (this.signalValue == null ? 0 : this.signalValue.hashCode());
        result = result * 31 + (this.filter == null ? 0 : this.filter.hashCode());
        result = result * 31 + (this.operationMode == null ? 0 : this.operationMode.hashCode());
        result = result * 31 + (this.leakLevel == null ? 0 : this.leakLevel.hashCode());
        result = result * 31 + (this.chartImage == null ? 0 : this.chartImage.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Null fields print as "null" and bitmaps print through their own toString. The output
        // includes the name, email, phone number and address as plain text.
        return "PrintData(profileImage=" + this.profileImage + ", dateTime=" + this.dateTime + ", location=" + this.location + ", fullName=" + this.fullName + ", email=" + this.email + ", phoneNumber=" + this.phoneNumber + ", address=" + this.address + ", comment=" + this.comment + ", signalValue=" + this.signalValue + ", filter=" + this.filter + ", operationMode=" + this.operationMode + ", leakLevel=" + this.leakLevel + ", chartImage=" + this.chartImage + ")";
    }
}
