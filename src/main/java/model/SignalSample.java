package model;

/** A location fix taken with a measurement. */
public record SignalSample(double latitude, double longitude) {
}
