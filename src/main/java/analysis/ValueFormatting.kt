package analysis

/**
 * A stored value as shown: legacy firmware (conversion mode 0) reports on half the scale, so its
 * values count double; unit 0 shows percent of the full scale (511), unit 1 the raw value.
 */
object ValueFormatting {
    private const val FULL_SCALE = 511f

    fun toDisplayValue(value: Int, conversionMode: Int, unitSetting: Int): Float {
        val raw = if (conversionMode == 0) value * 2f else value.toFloat()
        return if (unitSetting == 0) raw * 100f / FULL_SCALE else raw
    }
}
