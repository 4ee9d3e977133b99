package model;

/** Mains hum filter; the device's 0xFF frame carries its ordinal. */
public enum NotchFilter {
    OFF,
    ON_50_HZ,
    ON_60_HZ
}
