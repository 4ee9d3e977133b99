package measurement

/** Text records of a measurement. */
object MeasurementFormat {
    @JvmStatic
    fun encode(firmwareVersion: Int): String = "FW:$firmwareVersion"
}
