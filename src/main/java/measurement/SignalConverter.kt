package measurement

/** Turns a raw device value into the value shown: scaled by the firmware's gain (percent), raw in debug mode. */
object SignalConverter {
    @JvmStatic
    fun convert(raw: Int, gain: Int, isDebugMode: Boolean): Double =
        if (isDebugMode) raw.toDouble() else raw * gain / 100.0
}
