package processing;

import kotlin.collections.ArrayDeque;
import lombok.Getter;
import lombok.Setter;
import model.MeasurementSettings;

/** The recent values of the frame decoder, for the differential transform and the low-pass. */
@Getter
@Setter
public class ValueHistory {
    private MeasurementSettings properties;
    private Integer lastValue;
    private Integer previousValue;
    private ArrayDeque<Integer> values = new ArrayDeque<>();

    public ValueHistory(MeasurementSettings properties) {
        this.properties = properties;
    }

    /** A jump from the last value larger than the limit is divided by the correction factor. */
    public int transform(int value) {
        if (lastValue == null) {
            return value;
        }
        int jump = value - lastValue;
        if (Math.abs(jump) <= properties.getDiffLimit()) {
            return value;
        }
        return lastValue + jump / Math.max(1, properties.getDiffCorrectionFactor());
    }

    /** The mean of the last filterDelay values, or null until that many have arrived. */
    public Integer smooth(int value) {
        values.addLast(value);
        int size = Math.max(1, properties.getFilterDelay());
        while (values.size() > size) {
            values.removeFirst();
        }
        if (values.size() < size) {
            return null;
        }
        int sum = 0;
        for (int v : values) {
            sum += v;
        }
        return Math.round((float) sum / size);
    }
}
