package device

/**
 * The serial number that the device sends in the handshake; its first two letters name the
 * model ("PM" for the Perija Mini). [deviceInfo] is null for an unknown prefix.
 */
class SerialNumber(val serial: String) {
    class DeviceInfo(val modelName: String)

    val deviceInfo: DeviceInfo? = MODELS[serial.take(2).uppercase()]?.let { DeviceInfo(it) }

    private companion object {
        val MODELS = mapOf("PM" to "Perija Mini")
    }
}
