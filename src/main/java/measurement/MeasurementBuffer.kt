package measurement

/**
 * The values of the measurement in progress, and the records that describe it (such as the
 * firmware version, from [MeasurementFormat]).
 */
class MeasurementBuffer {
    private val values = ArrayList<Int>()
    private val measurements = ArrayList<String>()

    fun add(value: Int) {
        values.add(value)
    }

    fun addMeasurement(record: String) {
        measurements.add(record)
    }

    fun count(): Int = values.size

    /** The mean of the values, 0 when there are none. */
    fun average(): Double = if (values.isEmpty()) 0.0 else values.average()

    fun clear() {
        values.clear()
        measurements.clear()
    }
}
