package settings

/** The range of map zoom levels that results are shown at. */
class ZoomSettings(val minZoom: Float, val maxZoom: Float, val fullScale: Int, val firstCurrentFirmware: Int) {
    companion object {
        @JvmStatic
        fun defaults() = ZoomSettings(minZoom = 12f, maxZoom = 19f, fullScale = 511, firstCurrentFirmware = 9)
    }
}
