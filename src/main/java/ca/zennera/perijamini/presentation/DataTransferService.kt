/*
 * A bound Android service that owns a BLE device link, routes incoming bytes to either a packet
 * assembler or a frame decoder, and turns the decoded callbacks into LiveData, shared state
 * updates, broadcasts and stored measurements. Connection state flows from DeviceConnection and
 * handshake callbacks into mutableConnectionState. An observer registered in onCreate starts or
 * stops the service according to that state. Values gather in a buffer from the first onValue
 * until the next onReset, which saves either an averaged measurement or signal data depending on
 * leakage mode. Binding runs the service as a plain bound service, and unbinding switches it to
 * the foreground with a notification, while location samples reach currentLocation through
 * LocationCollector.
 */
package ca.zennera.perijamini.presentation

import alj.AljProcessor
import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Binder
import android.os.IBinder
import android.util.Log
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import ble.BleLink
import ble.PacketAssembler
import datasource.BleConnector
import build.BuildInfo
import ca.zennera.perijamini.R
import com.google.android.gms.maps.model.LatLng
import connection.DeviceConnection
import connection.DeviceConnection.ConnectionState
import connection.DeviceConnection.ConnectionState.CONNECTED
import connection.DeviceConnection.ConnectionState.CONNECTED_SUCCESSFUL_DEVICE_VERIFICATION
import connection.DeviceConnection.ConnectionState.CONNECTED_WAIT_FOR_DEVICE_VERIFICATION
import connection.DeviceConnection.ConnectionState.CONNECTING
import connection.DeviceConnection.ConnectionState.DISCONNECTED
import connection.DeviceConnection.ConnectionState.DISCONNECTED_HANDSHAKE_FAILED
import connection.DeviceConnection.ConnectionState.DISCONNECTED_UNKNOWN_DEVICE
import dagger.hilt.android.AndroidEntryPoint
import app.decode.DecodeListener
import app.decode.FrameDecoder
import device.DeviceController
import device.Firmware
import filter.LeakageModeFactory
import model.NotchFilter
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import listener.DeviceListener
import measurement.MeasurementBuffer
import measurement.MeasurementFormat
import model.MeasurementSettings
import app.protocol.HexUtils
import model.SignalSample
import state.PerijaStateProvider
import storage.PerijaStorage
import repository.SignalDataRepository

@AndroidEntryPoint
class DataTransferService : BaseHiltService(), DeviceListener, BleLink.Listener, DecodeListener {

    @Inject
    lateinit var signalDataRepository: SignalDataRepository

    @Inject
    lateinit var perijaStorage: PerijaStorage

    @Inject
    lateinit var bleConnector: BleConnector

    @Inject
    lateinit var firmware: Firmware

    @Inject
    lateinit var aljProcessor: AljProcessor

    @Inject
    lateinit var locationTracker: DeviceController

    @Inject
    lateinit var perijaStateProvider: PerijaStateProvider

    /**
     * Written and read only through setSessionActive and isSessionActive.
     */
    private var sessionActive = false

    /**
     * Set to false on every bind and rebind; onUnbind builds the foreground notification only
     * while this is false.
     */
    private var bindingActive = false
    private var foregroundStarted = false
    /**
     * Replaced by each sample from the location flow; null means no fix yet, and the saved
     * location is then null too.
     */
    private var currentLocation: SignalSample? = null

    private lateinit var notificationManager: NotificationManager

    private var bluetoothManager: BluetoothManager? = null
    private var bluetoothAdapter: BluetoothAdapter? = null

    // Calibration
    var calibrationValue = 0

    // BLE data broadcast intent
    private val dataAvailableIntent = Intent("ca.zennera.perijamini.bluetooth.le.ACTION_DATA_AVAILABLE")

    // Device connection machinery
    private val packetAssembler = PacketAssembler(this)
    /**
     * Shares packetAssembler with onRawDataReceived, which decides whether incoming bytes go to
     * the assembler or to dataRecorder.
     */
    private var deviceConnection = DeviceConnection(this, packetAssembler)
    /**
     * Replaced with a new decoder on every rebind and flushed on unbind and destroy.
     */
    private var dataRecorder = FrameDecoder(this)

    // Connection state
    private val mutableConnectionState = MutableLiveData(DISCONNECTED)
    /**
     * Read by the retry timer in connect and by the observer set up in observeConnectionState.
     */
    val connectionState: LiveData<ConnectionState> = mutableConnectionState

    // Firmware
    val mutableFirmware = MutableLiveData<Firmware>()
    /**
     * Holds values from the first onValue after a reset until onReset; the encoded firmware
     * version is also added on connect and when firmware arrives.
     */
    private val measurementBuffer = MeasurementBuffer()

    // Serial number
    val mutableSerialNumber = MutableLiveData<String>()

    // Signal strength
    private val mutableSignalStrength = MutableLiveData(-1)
    /**
     * -1 means no level has been reported, and resetState sets it back to -1.
     */
    val signalStrength: LiveData<Int> = mutableSignalStrength

    // Binder
    private val binder = LocalBinder()

    /**
     * True until the first value after a reset, at which point measuring starts and the buffer is
     * cleared.
     */
    private var firstDataPacket = true

    /**
     * The range 1 until 40 covers 1..39, so a level of 25 disconnects and shows the hint, while 0
     * or 40 and above do nothing.
     */
    private fun warnLowBattery(level: Int) {
        if (level in 1 until 40) {
            disconnect()
            Toast.makeText(this, getString(R.string.low_battery_turn_off_hint), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Gets the manager lazily and returns false if either the manager or its adapter is missing;
     * onCreate ignores the result.
     */
    private fun initBluetooth(): Boolean {
        if (bluetoothManager == null) {
            bluetoothManager = getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
            if (bluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.")
                return false
            }
        }

        bluetoothAdapter = bluetoothManager?.adapter
        if (bluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.")
            return false
        }

        return true
    }

    /**
     * Returns open's result at once. If the state is still CONNECTING after 8000 ms, it closes and
     * calls connect again, which arms a new timer, so a stalled attempt is retried every 8 s.
     */
    fun connect(device: BluetoothDevice): Boolean {
        val opened = deviceConnection.open(this, device)
        // Retry the connection if it is still pending after 8 seconds
        lifecycleScope.launch {
            delay(8000)
            if (connectionState.value == CONNECTING) {
                disconnect()
                connect(device)
            }
        }
        return opened
    }

    /**
     * Setting DISCONNECTED first lets the observer stop the service; the state is then reset and
     * the link and location updates are stopped.
     */
    fun disconnect() {
        mutableConnectionState.value = DISCONNECTED
        resetState()
        Log.i(TAG, "close()")
        deviceConnection.close()
        locationTracker.stopUpdates()
    }

    fun isSessionActive(): Boolean = sessionActive
    fun clearMeasurementBuffer() = measurementBuffer.clear()

    /**
     * postValue makes this callable off the main thread; the state changes later, on the main
     * thread.
     */
    fun markHandshakeVerified() {
        mutableConnectionState.postValue(CONNECTED_SUCCESSFUL_DEVICE_VERIFICATION)
    }

    /**
     * A null sensitivity saves as level 0.
     */
    fun saveLatestMeasurement() {
        val sensitivity = perijaStateProvider.sensitivity.value
        saveMeasurement(sensitivity?.level() ?: 0, measurementBuffer.count(), measurementBuffer.average())
    }

    /**
     * The QC toast is launched before the bytes are sent.
     */
    fun sendMessage(message: ByteArray) {
        showSentToastIfDebug(message)
        deviceConnection.send(message)
    }

    fun setSessionActive(active: Boolean) {
        sessionActive = active
    }

    fun setMeasurementProperties(measurementProperties: MeasurementSettings) {
        dataRecorder.setProperties(measurementProperties)
    }

    /**
     * The verification states are ignored by the connection observer, so they neither start nor
     * stop the service.
     */
    override fun onHandshakeStart() {
        Log.i(TAG, "On Handshake Start")
        mutableConnectionState.value = CONNECTED_WAIT_FOR_DEVICE_VERIFICATION

    }

    override fun onHandshakeSuccess() {
        Log.i(TAG, "On Handshake Success")
        mutableConnectionState.value = CONNECTED_SUCCESSFUL_DEVICE_VERIFICATION
    }

    /**
     * disconnect then overwrites the failed state with DISCONNECTED, and both states lead the
     * observer to stopSelf.
     */
    override fun onHandshakeFailed() {
        Log.i(TAG, "On Handshake Failed")
        mutableConnectionState.value = DISCONNECTED_HANDSHAKE_FAILED
        disconnect()
    }

    // Inner class for binding
    inner class LocalBinder : Binder() {
        fun getService(): DataTransferService {
            return this@DataTransferService
        }
    }

    companion object {
        private val TAG = ServiceConstants.getTag()

        /**
         * Clears the shared state, the serial number (set to an empty string), the signal level
         * (-1) and the value buffer.
         */
        private fun DataTransferService.resetState() {
            perijaStateProvider.reset()
            mutableSignalStrength.value = -1
            mutableSerialNumber.value = ""
            measurementBuffer.clear()
        }

        /**
         * Hands the figures to aljProcessor, then stores the location (or null), the sensitivity
         * level through setCount, the average and the sample count.
         */
        private fun DataTransferService.saveMeasurement(
            sensitivityLevel: Int,
            sampleCount: Int,
            averageValue: Double,
        ) {
            aljProcessor.process(sensitivityLevel, sampleCount, averageValue)
            val location = currentLocation?.let { LatLng(it.latitude(), it.longitude()) }
            perijaStorage.setLocation(location)
            perijaStorage.setCount(sensitivityLevel)
            perijaStorage.setAverage(averageValue)
            perijaStorage.setSamples(sampleCount)
        }

        private fun DataTransferService.prepareMeasurement() {
        }

        private fun DataTransferService.isAutomaticLeakage(): Boolean {
            // Compares the enum name as a string; a null leakage mode gives false, which sends
            // onReset down the signal-data path.
            return perijaStateProvider.leakageMode.value?.name == "AUTOMATIC_LEAKAGE_JUDGEMENT"
        }

        /**
         * Tied to the service lifecycle. CONNECTED calls startService so the service outlives
         * unbinding, and the three disconnected states call stopSelf.
         */
        private fun DataTransferService.observeConnectionState() {
            connectionState.observe(this) { state ->

                when (state) {

                    CONNECTED -> {
                        Log.i(TAG, "SERVICE STARTED")
                        startService(Intent(applicationContext, DataTransferService::class.java))
                    }

                    DISCONNECTED,
                    DISCONNECTED_HANDSHAKE_FAILED,
                    DISCONNECTED_UNKNOWN_DEVICE -> {
                        Log.i(TAG, "SERVICE STOPPED, ${state.name}")
                        stopSelf()
                    }

                    else -> {}
                }


            }
        }

        /**
         * onReset passes the buffer count as durationSeconds. A missing leakage mode saves as
         * "NORMAL", and a missing sample count or sensitivity saves as 0.
         */
        private fun DataTransferService.saveSignalData(durationSeconds: Int) {
            val sensitivityLevel = perijaStateProvider.sensitivity.value
            val leakageModeName =
                perijaStateProvider.leakageMode.value?.name ?: "NORMAL"
            val sampleCount = perijaStateProvider.sampleCount.value ?: 0
            signalDataRepository.save(
                durationSeconds,
                sensitivityLevel?.level() ?: 0,
                leakageModeName,
                sampleCount,
                currentLocation
            )
        }

        /**
         * Lets LocationCollector write the private currentLocation field.
         */
        fun setCurrentLocation(service: DataTransferService, location: SignalSample?) {
            service.currentLocation = location
        }

        /**
         * Only in QC builds. For a 9-byte message, the byte at index 4 is shown as two hex digits
         * (0x1F shows as "1f"); for any other length "null" is shown.
         */
        private fun DataTransferService.showSentToastIfDebug(bytes: ByteArray) {
            if (BuildInfo.isQcBuild()) {
                lifecycleScope.launch {
                    val sentCal: String? =
                        if (bytes.size == 9) "%02x".format(bytes[4]) else null
                    Toast.makeText(
                        this@showSentToastIfDebug,
                        "Sent:\n${
                            HexUtils.toHex(
                                bytes,
                            )
                        }" + "\nSent_Cal: $sentCal", Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * The broadcast is limited to this app's package, and it carries the value as an Int extra.
     */
    override fun onValue(value: Int) {
        if (firstDataPacket) {
            firstDataPacket = false
            perijaStateProvider.setMeasuring(true)
            measurementBuffer.clear()
        }
        measurementBuffer.add(value)
        dataAvailableIntent.setPackage(packageName)
        dataAvailableIntent.putExtra("ca.zennera.perijamini.bluetooth.le.EXTRA_BYTE_ARRAY_DATA", value)
        sendBroadcast(dataAvailableIntent)
    }

    override fun onCount(value: Int) {
        perijaStateProvider.setSampleCount(value)
    }

    /**
     * firstDataPacket is reset even when no measurement is running; a save happens only while
     * measuring, after which the buffer is cleared and measuring ends.
     */
    override fun onReset() {
        firstDataPacket = true
        if (perijaStateProvider.measuring.value == true) {
            prepareMeasurement()
            val sampleCount = measurementBuffer.count()
            val averageValue = measurementBuffer.average()
            if (isAutomaticLeakage()) {
                val sensitivity = perijaStateProvider.sensitivity.value
                saveMeasurement(sensitivity?.level() ?: 0, sampleCount, averageValue)
            } else {
                saveSignalData(sampleCount)
            }
            measurementBuffer.clear()
            perijaStateProvider.setMeasuring(false)
        }
    }

    /**
     * On CONNECTED, firmware.init runs before its version is encoded into the buffer, and then the
     * new state is published.
     */
    override fun onConnectionStateChanged(connectionState: ConnectionState) {
        if (connectionState == CONNECTED) {
            firmware.init()
            measurementBuffer.addMeasurement(MeasurementFormat.encode(firmware.version))
        }
        Log.d(TAG, "On Change: ${connectionState.name}")
        mutableConnectionState.value = connectionState
        // A device that is not a known model gets no frames decoded: its link is closed.
        if (connectionState == DISCONNECTED_UNKNOWN_DEVICE) {
            deviceConnection.close()
        }
    }

    override fun onSerialReceived(serial: String) {
        mutableSerialNumber.value = serial
    }

    /**
     * While the assembler is idle, null bytes or bytes it accepts go to the assembler. Bytes that
     * arrive while it is busy, or that it rejects, go to the decoder.
     */
    override fun onRawDataReceived(bytes: ByteArray?) {
        if (!packetAssembler.isBusy()) { // Not processing a packet
            if (bytes == null || packetAssembler.accepts(bytes)) {
                packetAssembler.assemble(bytes)
                return
            }
        }
        dataRecorder.push(bytes)
    }

    /**
     * The device index is mapped to a leakage mode by LeakageModeFactory.
     */
    override fun onIndex(index: Int) {
        perijaStateProvider.setLeakageMode(LeakageModeFactory.from(index))
    }

    override fun onStatus(status: Int) {
        perijaStateProvider.setStatus(status)
    }

    /**
     * The same level feeds signalStrength and the low-battery check.
     */
    override fun onLevel(level: Int) {
        mutableSignalStrength.postValue(level)
        warnLowBattery(level)
    }

    /**
     * The received mode is stored as calibrationValue.
     */
    override fun onMode(mode: Int) {
        if (BuildInfo.isQcBuild()) {
            Toast.makeText(this, "calibration Received $mode", Toast.LENGTH_SHORT).show()
        }
        calibrationValue = mode
    }

    override fun onType(notchFilter: NotchFilter) {
        perijaStateProvider.selectNotchFilter(notchFilter)
    }

    /**
     * Updates the firmware, publishes it and appends the encoded version to the buffer, in that
     * order.
     */
    override fun onFirmwareReceived(mFirmware: String) {
        this.firmware.update(mFirmware)
        mutableFirmware.value = this.firmware
        measurementBuffer.addMeasurement(MeasurementFormat.encode(this.firmware.version))
    }

    /**
     * Bytes given here go out through sendMessage, including its QC toast.
     */
    override fun onByteArrayReceived(byteArray: ByteArray) {
        sendMessage(byteArray)
    }

    /**
     * A found device is connected through connect, with the same 8 s retry timer.
     */
    override fun onDeviceFound(device: BluetoothDevice) {
        connect(device)
    }

    /**
     * Unlike disconnect, this does not close the link or stop location updates; the DISCONNECTED
     * state still makes the observer stop the service.
     */
    override fun onDisconnected() {
        mutableConnectionState.value = DISCONNECTED
        resetState()
    }

    /**
     * Binding drops foreground status and removes its notification.
     */
    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        Log.d(TAG, "onBind()")
        stopForeground(true)
        foregroundStarted = false
        bindingActive = false
        return binder
    }

    /**
     * Location collection runs in lifecycleScope, and the connection observer is registered after
     * it.
     */
    override fun onCreate() {
        super.onCreate()
        Log.i(TAG, "On Create")
        initBluetooth()
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        lifecycleScope.launch {
            locationTracker.observeLocation().collect(LocationCollector(this@DataTransferService))
        }
        observeConnectionState()
    }

    /**
     * Closes the link, flushes decoded frames and stops location updates.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The link has no owner once the service is gone.
        deviceConnection.close()
        dataRecorder.flush()
        locationTracker.stopUpdates()
    }

    /**
     * A fresh FrameDecoder discards any partial decoding state from before the rebind.
     */
    override fun onRebind(intent: Intent) {
        stopForeground(true)
        foregroundStarted = false
        bindingActive = false
        dataRecorder = FrameDecoder(this)
        super.onRebind(intent)
    }

    /**
     * A start intent carrying the disconnect extra from the notification ends the link and the
     * service; START_NOT_STICKY keeps it from being recreated after being killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        if (intent?.getBooleanExtra("ca.zennera.perijamini.extra.DISCONNECT_DEVICE_FROM_NOTIFICATION", false) == true) {
            disconnect()
            stopSelf()
        }
        return START_NOT_STICKY
    }

    /**
     * Removing the app task ends the connection and the service.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        disconnect()
        stopSelf()
        super.onTaskRemoved(rootIntent)
    }

    /**
     * Returns true so that the next bind arrives through onRebind. Without POST_NOTIFICATIONS it
     * returns early without going foreground. The notification is posted only when CONNECTED,
     * while startForeground always uses the same id.
     */
    override fun onUnbind(intent: Intent): Boolean {
        if (!bindingActive) {
            val notificationFactory =
                ConnectedNotificationFactory(this, notificationManager)

            val notification = notificationFactory.buildNotification()
            val notificationManager = NotificationManagerCompat.from(this)
            if (ContextCompat.checkSelfPermission(
                    applicationContext,
                    android.Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return true
            }
            if (mutableConnectionState.value == CONNECTED) {
                notificationManager.notify(87654321, notification)
            }
            startForeground(87654321, notification)

            foregroundStarted = true
            dataRecorder.flush()
        }
        return true
    }
}
