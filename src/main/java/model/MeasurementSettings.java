package model;

import lombok.Data;

/**
 * How the frame decoder processes values: the differential limit pulls jumps larger than
 * diffLimit toward the last value (by diffCorrectionFactor), the low-pass averages the last
 * filterDelay values.
 */
@Data
public class MeasurementSettings {
    private int filterDelay = 5;
    private boolean lowPassEnabled;
    private boolean diffEnabled;
    private int diffLimit = 20;
    private int diffCorrectionFactor = 4;
}
