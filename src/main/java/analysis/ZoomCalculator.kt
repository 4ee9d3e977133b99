package analysis

import settings.ZoomSettings

/**
 * The map zoom for a result: the stronger the signal, the closer the leak, the closer the zoom,
 * from the settings' farthest to nearest zoom. Legacy firmware values count double.
 */
object ZoomCalculator {
    fun zoomFor(signalValue: Int, fwVersion: Int, settings: ZoomSettings): Float {
        val value = if (fwVersion < settings.firstCurrentFirmware) signalValue * 2 else signalValue
        val share = value.coerceIn(0, settings.fullScale).toFloat() / settings.fullScale
        return settings.minZoom + share * (settings.maxZoom - settings.minZoom)
    }
}
