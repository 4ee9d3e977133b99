package settings

/** Display settings: the unit of shown values (0 percent of full scale, 1 raw). */
object SettingsProvider {
    var unitSetting: Int = 0
}
