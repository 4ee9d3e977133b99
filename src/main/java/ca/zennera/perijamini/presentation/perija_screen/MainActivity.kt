/*
 * Runs the main measurement screen: it binds to DataTransferService in onStart and releases it in
 * onStop, and feeds widgets from the ViewModel's LiveData through the observers declared at the
 * top. User input from toggles, the seek bar, volume keys, dialogs and countdown callbacks writes
 * into the ViewModel first; sendCommandIfBound then builds one command from the whole ViewModel
 * state plus the stored calibration and sends it through the service. Raw readings arrive as local
 * broadcasts, are converted with the firmware gain, and are plotted and printed. Widget listeners
 * are attached in onResume and removed in onPause, and a disconnected connection state sends the
 * user back to the splash screen.
 */
package ca.zennera.perijamini.presentation.perija_screen

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.SeekBar
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import ca.zennera.perijamini.R
import ca.zennera.perijamini.presentation.DataTransferService
import ca.zennera.perijamini.presentation.ResultFragmentNavigator
import ca.zennera.perijamini.presentation.common.LocationUtils
import ca.zennera.perijamini.presentation.splash_screen.SplashScreenActivity
import app.ui.binding.MainBinding
import device.Firmware
import device.SerialNumber
import model.SignalSample
import app.protocol.CommandBuilder
import app.countdown.CalibrationDialogLauncher
import app.countdown.CalibrationDialog.CalibrationDialogListener
import app.countdown.CountdownFragment
import app.countdown.LocationPermissionHelper
import app.countdown.SignalChartController
import app.countdown.SignalIconProvider
import app.filter.SignalFilter
import model.FilterType
import model.LeakageMode
import model.NotchFilter
import measurement.SignalConverter
import config.DebugFlags
import connection.DeviceConnection.ConnectionState
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Implements the countdown, filter and calibration-dialog listener interfaces, so those components
 * call back into this activity. Each callback updates the ViewModel or the service and, where a
 * device setting changes, resends the full command.
 */
class MainActivity : PerijaHiltActivity(), CountdownFragment.CountdownListener,
    SignalFilter.FilterListener, CalibrationDialogListener {

    /**
     * True from onServiceConnected until onServiceDisconnected or onStop; sendCommandIfBound drops
     * commands while it is false.
     */
    private var bound: Boolean = false
    lateinit var firmware: Firmware
    /**
     * Overwritten by each emission of the service's location flow, collected in
     * onServiceConnected.
     */
    private var signalSample: SignalSample? = null
    /**
     * Set once the options menu is inflated; strength updates that arrive earlier skip the icon
     * through the safe call.
     */
    private var batteryMenuItem: MenuItem? = null

    private lateinit var binding: MainBinding
    private lateinit var mySignalChart: SignalChartController
    private lateinit var fragmentLoadingManager: ResultFragmentNavigator
    private lateinit var filterRotation: SignalFilter
    private lateinit var dialogManager: CalibrationDialogLauncher
    private lateinit var permissionManager: LocationPermissionHelper

    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; uses outside
     * onServiceConnected go through safe calls, so they are skipped while it is null.
     */
    private var dataService: DataTransferService? = null
    private var locationJob: Job? = null
    val viewModel: PerijaViewModel by viewModels()
    /**
     * Maps a strength value to the icon shown on the battery menu item.
     */
    private val signalIconProvider = SignalIconProvider(this)

    /**
     * Set by onAutomaticCountdownStarted and cleared by onAutomaticCountdownFinished;
     * showConnectedState saves the latest measurement only while it is set and the mode is
     * automatic.
     */
    private var autoCountdownActive = false

    /**
     * When not busy, the button is enabled only if loadingData is exactly false, so a null
     * loadingData also leaves it disabled.
     */
    private val busyObserver = Observer<Boolean> { isBusy: Boolean ->
        binding.manualPushButton.isEnabled =
            if (isBusy) false else viewModel.loadingData.value == false
    }
    /**
     * The seek bar works in tenths: level 3 becomes progress 30, and sensitivityListener divides
     * by ten on the way back.
     */
    private val sensitivityObserver = Observer<Int> { level ->
        binding.sensitivityView.volumeSeekBar.progress = level * 10
    }
    /**
     * Reads modeData.value instead of the emitted value, so a null mode is treated as NORMAL
     * and the screen always follows the ViewModel's current mode.
     */
    private val leakageModeObserver = Observer<LeakageMode> {
        val currentMode = viewModel.modeData.value ?: LeakageMode.NORMAL
        fragmentLoadingManager.navigate(currentMode)

        /**
         * Remove listener to prevent loopback into this same observer chain
         */
        binding.swapToggleButton.setOnCheckedChangeListener(null)
        // The when covers both modes. NORMAL checks the toggle and shows the filter toggle and
        // auto section; automatic judgement unchecks it, hides them and calls setEnabled(false).
        with(binding.swapToggleButton) {
            isChecked = when (currentMode) {
                LeakageMode.NORMAL -> {
                    binding.filterotToggleButton.visibility = View.VISIBLE
                    binding.autoModeSection.visibility = View.VISIBLE
                    true
                } LeakageMode.AUTOMATIC_LEAKAGE_JUDGEMENT -> {
                    binding.filterotToggleButton.visibility = View.GONE
                    viewModel.setEnabled(false)
                    binding.autoModeSection.visibility = View.INVISIBLE
                    false
                }
            }
        }
        // Reattached only after isChecked is set, so the programmatic change above never reaches
        // selectMode or sends a command.
        binding.swapToggleButton.setOnCheckedChangeListener(leakageToggleListener)
    }
    /**
     * The when is used as an expression over the enum, so every NotchFilter value needs a branch
     * here.
     */
    private val notchFilterObserver = Observer<NotchFilter> { notchFilter ->
        binding.notchFilterButton.text = when (notchFilter) {
            NotchFilter.OFF -> getString(R.string.notch_filter_off)
            NotchFilter.ON_50_HZ -> getString(R.string.notch_filter_50)
            NotchFilter.ON_60_HZ ->  getString(R.string.notch_filter_60)
        }
    }
    /**
     * Mirrors loadingData into the auto switch with its listener detached, so this update neither
     * calls setEnabled nor sends a command. While loading, the manual push button is disabled and
     * the IR sense button is shown only for non-mechanical firmware.
     */
    private val autoSwitchObserver = Observer<Boolean> { loading ->
        binding.isAutoSwitch.apply {
            setOnCheckedChangeListener(null)
            val color: Int
            if (loading) {
                isChecked = true
                updateIrSenseVisibility(isVisible = true, isLegacy = !firmware.isMechanical)
                binding.manualPushButton.isEnabled = false
                color = R.color.colorAccent
            } else {
                isChecked = false
                binding.manualPushButton.isEnabled = true
                updateIrSenseVisibility(isVisible = false, isLegacy = !firmware.isMechanical)
                color = R.color.light_gray
            }
            setTextColor(ContextCompat.getColor(applicationContext, color))
            setOnCheckedChangeListener(autoSwitchListener)
        }
    }

    /**
     * Runs when enabledData is true. It stops the rotation and restarts it only if the pending
     * flag is set, replaces the result with the waiting view for the current mode, shows the live
     * chart, and hides the mode toggle, the filter toggle and the auto section.
     */
    private fun showDisconnectedState() {
        filterRotation.stop()
        if (viewModel.isPendingFlag) {
            filterRotation.start()
        }
        fragmentLoadingManager.hideResult()
        fragmentLoadingManager.showWaiting(viewModel.modeData.value)
        binding.swapToggleButtonLayout.visibility = View.GONE
        binding.filterotToggleButton.visibility = View.INVISIBLE
        binding.signalChartView.visibility = View.VISIBLE
        binding.autoModeSection.visibility = View.INVISIBLE
    }

    /**
     * Runs when enabledData is false. Unchecking the filter toggle also clears isPendingFlag
     * through toggleListener while listeners are registered. The result view follows the mode,
     * with null treated as NORMAL.
     */
    private fun showConnectedState() {
        filterRotation.stop()
        resetFilterToggle()
        onWaitingFinished()
        if (viewModel.modeData.value == LeakageMode.AUTOMATIC_LEAKAGE_JUDGEMENT && autoCountdownActive) {
            dataService?.saveLatestMeasurement()
        }
        val mode = viewModel.modeData.value ?: LeakageMode.NORMAL
        fragmentLoadingManager.navigate(mode)
        binding.filterotToggleButton.visibility = View.VISIBLE
        binding.swapToggleButtonLayout.visibility = View.VISIBLE
        binding.signalChartView.visibility = View.INVISIBLE
        // The auto section is only made visible here, never hidden; in automatic mode its
        // visibility is left to leakageModeObserver.
        if (viewModel.modeData.value == LeakageMode.NORMAL) {
            binding.autoModeSection.visibility = View.VISIBLE
        }
        // Clears the reading text, since readings are only meaningful while the chart is showing.
        binding.signalStrength.text = getText(R.string.signal_strength_empty)
    }

    override fun onWaitingFinished() {
        fragmentLoadingManager.hideWaiting()
    }

    /**
     * Shared by the GPS and filter toggles, which are told apart by view id. The filter toggle
     * only records isPendingFlag, which takes effect the next time showDisconnectedState runs.
     */
    private var toggleListener = CompoundButton.OnCheckedChangeListener { button, isChecked ->
        when (button.id) {
            binding.gpsToggle.id -> onLocationToggled(isChecked)
            binding.filterotToggleButton.id -> updatePendingFlag(isChecked)
        }
    }

    /**
     * Only user changes reach here, because autoSwitchObserver detaches this listener while it
     * mirrors loadingData.
     */
    private val autoSwitchListener = CompoundButton.OnCheckedChangeListener { button, isChecked ->
        if (button.id == binding.isAutoSwitch.id) {
            viewModel.setEnabled(isChecked)
            sendCommandIfBound()
        }
    }

    /**
     * Checked means NORMAL and unchecked means automatic judgement, the same mapping
     * leakageModeObserver writes back.
     */
    private var leakageToggleListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        val selected = if (isChecked) LeakageMode.NORMAL else LeakageMode.AUTOMATIC_LEAKAGE_JUDGEMENT
        viewModel.selectMode(selected)
        sendCommandIfBound()
    }



    /**
     * A press sends the standby frame and a release sends the active frame. Returning false leaves
     * the event to the button's own handling.
     */
    private var touchListener: View.OnTouchListener? = View.OnTouchListener { _, event: MotionEvent? ->
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> sendStandbyFrame()
            MotionEvent.ACTION_UP   -> sendActiveFrame()
        }
        false
    }

    private var sensitivityListener : SeekBar.OnSeekBarChangeListener? = object :
        SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
        override fun onStartTrackingTouch(seekBar: SeekBar?) {}
        // Only the final position is used: progress 47 gives 4.7, which rounds to level 5, and a
        // null seek bar gives level 0.
        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            val rawProgress = seekBar?.progress ?: 0
            val outLevel = (rawProgress / 10.0f).roundToInt()
            updateCount(outLevel)
        }
    }


    /**
     * Each broadcast carries one raw reading as an int extra; a missing extra reads as 0 and is
     * converted and plotted like any other reading.
     */
    private val dataReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            intent.let {
                if (it.action.equals("ca.zennera.perijamini.bluetooth.le.ACTION_DATA_AVAILABLE")) {
                    updateSignalReading(it.getIntExtra("ca.zennera.perijamini.bluetooth.le.EXTRA_BYTE_ARRAY_DATA", 0))
                }
            }
        }
    }

    /**
     * When the service reports no active session, this turns location on and marks the session
     * active, so later binds skip that step. Each connect re-subscribes to the service's LiveData
     * and restarts the location collector.
     */
    private val dataServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            bound = true
            (service as DataTransferService.LocalBinder).let {
                dataService = it.getService()
            }
            observeService(dataService!!)
            if (dataService!!.isSessionActive().not()) {
                onLocationToggled(true)
                dataService!!.setSessionActive(true)
            }
            // One collector at a time: the one of an earlier connection ends here.
            locationJob?.cancel()
            locationJob = lifecycleScope.launch {
                dataService?.locationTracker?.observeLocation()?.collect {
                    signalSample = it
                }
            }
        }

        // Android calls this only when the service connection is lost; a normal unbind in onStop
        // clears bound itself.
        override fun onServiceDisconnected(componentName: ComponentName) {
            bound = false
            dataService = null
        }
    }

    /**
     * Super is not called, so Back does not finish this screen; it is left through
     * navigateToSplash.
     */
    override fun onBackPressed() {
//      Disable back press on this screen
    }

    /**
     * The binding and fragmentLoadingManager are created before observeViewModel because the
     * observers use them when they fire.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mySignalChart = SignalChartController(this, binding.signalChartView)
        fragmentLoadingManager = ResultFragmentNavigator(supportFragmentManager)
        observeViewModel()
        setSupportActionBar(binding.toolbar)

        // Uses the flags overload to mark the receiver not exported where that overload exists
        // (API 26+); older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(
                dataReceiver,
                IntentFilter("ca.zennera.perijamini.bluetooth.le.ACTION_DATA_AVAILABLE"),
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            registerReceiver(
                dataReceiver,
                IntentFilter("ca.zennera.perijamini.bluetooth.le.ACTION_DATA_AVAILABLE")
            )
        }
        filterRotation = SignalFilter(lifecycleScope, this)
        dialogManager = CalibrationDialogLauncher(supportFragmentManager)
        permissionManager = LocationPermissionHelper(this, binding.contentLayout)

        if (DebugFlags.isEnabled()) {
            binding.showCalibrationButton.visibility = View.VISIBLE
        }
        // Keeps the display on while this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * The icon is set from the service's current value straight away, because the signalStrength
     * observer may have fired before the menu existed.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.main_menu, menu)
        batteryMenuItem = menu?.findItem(R.id.device_battery_percentage)
        dataService?.signalStrength?.value?.let { batteryValue ->
            batteryMenuItem?.setIcon(signalIconProvider.getSignalIcon(batteryValue))
        }
        return true
    }

    /**
     * Pairs with the registration in onCreate; unregistering a receiver that was never registered
     * would throw.
     */
    override fun onDestroy() {
        filterRotation.stop()
        touchListener = null
        sensitivityListener = null
        unregisterReceiver(dataReceiver)
        super.onDestroy()
    }

    // Volume keys step the level between 0 and 9; every key press resends the level
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Any other key is consumed as well: it resends the unchanged level and returns true, so
        // default key handling never runs. For example, level 9 with volume up stays 9 and is
        // still sent.
        var level = viewModel.levelData.value?.toInt() ?: 0
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                if (level < 9) level++
                updateCount(level)
                return true
            }

            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                if (level > 0) level--
                updateCount(level)
                return true
            }
            else -> {
                updateCount(level)
                return true
            }
        }
    }

    /**
     * The battery item shows the debug toast only. Disconnect asks the service to disconnect, and
     * the screen leaves only when the connectionState observer later sees a disconnected state.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            R.id.device_battery_percentage -> {
                dataService?.signalStrength?.value?.let {
                    showBatteryToast(it)
                }
            }

            R.id.disconnect_device -> {
                dataService?.disconnect()
            }

        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Listeners are detached here and reattached in onResume, so widget changes while paused send
     * nothing.
     */
    override fun onPause() {
        super.onPause()
        unregisterListeners()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        Log.d(ScreenTags.getLOG_TAG(), "onRequestPermissionResult")
        // Only request code 34 is handled; results for other codes go straight to super.
        if (requestCode == 34) {
            when {
                grantResults.isEmpty() -> {
                    // If user interaction was interrupted, the permission request is cancelled and you
                    // receive empty arrays.
                    Log.d(ScreenTags.getLOG_TAG(), "User interaction was cancelled.")
                }

                // Only the first result is checked, so the first permission alone decides the
                // outcome.
                grantResults[0] == PackageManager.PERMISSION_GRANTED -> {
                    dataService?.locationTracker?.startUpdates()
                }

                else -> {
                    permissionManager.showPermissionDenied()
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        registerListeners()
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed. The connection callback comes later, so
     * dataService can still be null right after this call.
     */
    override fun onStart() {
        super.onStart()
        val bindServiceIntent = Intent(this, DataTransferService::class.java)
        bindService(bindServiceIntent, dataServiceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun onStop() {
        super.onStop()
        // onStart bound the connection, whether or not it has connected yet, so it is always
        // released here.
        unbindService(dataServiceConnection)
        bound = false
    }

    /**
     * Advances the filter in a cycle of four, where index 3 wraps to 0, and sends the new setting.
     */
    override fun onTick() {
        /**
         * Select Next Filter
         */
        viewModel.selectFilter(FilterType.fromIndex(nextFilterIndex()))
        sendCommandIfBound()
    }

    /**
     * Sends directly instead of through sendCommandIfBound, so bound is not checked; with no
     * service, both calls are skipped by the safe calls.
     */
    override fun onCalibrationReset() {
        dataService?.calibrationValue = 0
        dataService?.sendMessage(CommandBuilder().fromModel(viewModel, 0))
    }

    override fun onCalibrationChanged(value: Int) {
        dataService?.calibrationValue = value
        dataService?.sendMessage(CommandBuilder().fromModel(viewModel, value))
    }

    /**
     * Most setting changes end up here. The command carries the whole ViewModel state, not just
     * the changed field, plus the stored calibration, or 0 when there is no service.
     */
    private fun sendCommandIfBound() {
        if (!bound) return
        dataService?.sendMessage(
            CommandBuilder().fromModel(
                viewModel,
                dataService?.calibrationValue ?: 0
            )
        )
    }

    override fun onAutomaticCountdownStarted() {
        autoCountdownActive = true
    }

    /**
     * Opens the dialog with the service's current calibration, or 0 when there is no service.
     */
    fun showCalibrationDialog(view: View) {
        val currentCalibration = dataService?.calibrationValue ?: 0
        dialogManager.showCalibrationDialog(currentCalibration)
    }

    fun showMeasurementDialog(view: View) {
        dialogManager.showDialogByTag("TAG_MEASUREMENT_DIALOG")
    }

    fun showNotchFilterDialog(view: View) {
        dialogManager.showDialogByTag("TAG_NOTCH_FILTER_DIALOG")
    }

    fun showProximityRangeDialog(view: View) {
        dialogManager.showDialogByTag("TAG_PROXIMITY_RANGE_DIALOG")
    }

    /**
     * Each observer is registered with the activity as owner, so it runs only while the activity
     * is at least started and is removed when the activity is destroyed.
     */
    private fun observeViewModel() {
        viewModel.busyToggle.observe(this@MainActivity, busyObserver)
        viewModel.levelData.observe(this@MainActivity, sensitivityObserver)
        viewModel.notchFilterData.observe(this@MainActivity, notchFilterObserver)
        viewModel.loadingData.observe(this@MainActivity, autoSwitchObserver)
        viewModel.modeData.observe(this@MainActivity, leakageModeObserver)
        // Settings go to the service as they change; if no service is bound yet, the value is
        // dropped rather than queued.
        viewModel.measurementSettings.observe(this@MainActivity) { updatedState ->
            updatedState?.let { dataService?.setMeasurementProperties(it) }
        }
        // True shows the waiting-and-chart state, and false shows the result state.
        viewModel.enabledData.observe(this@MainActivity) { enabled ->
            if (enabled) showDisconnectedState() else showConnectedState()
        }
    }

    private fun observeService(dataService: DataTransferService) {
        dataService.let {
            // A rebind hands over the same service again: the observers of the last connection go.
            listOf(it.connectionState, it.signalStrength, it.mutableSerialNumber, it.mutableFirmware)
                .forEach { data -> data.removeObservers(this) }
            // Any of the three disconnected states starts the splash screen and finishes this
            // activity; other states are only logged.
            it.connectionState.observe(this) { connectionState ->
                Log.i(ScreenTags.getLOG_TAG(), "Conn State: ${connectionState.name}")
                when (connectionState) {
                    ConnectionState.DISCONNECTED_UNKNOWN_DEVICE,
                    ConnectionState.DISCONNECTED_HANDSHAKE_FAILED,
                    ConnectionState.DISCONNECTED -> navigateToSplash()
                    else -> Unit
                }
            }
            // Each new strength updates the battery icon and, when debug flags are enabled, shows
            // a toast.
            it.signalStrength.observe(this) { strength ->
                strength?.let {
                    batteryMenuItem?.setIcon(signalIconProvider.getSignalIcon(strength))
                    showBatteryToast(strength)
                }
            }
            // When deviceInfo is null, a single space is written before " S/N: " and the serial.
            it.mutableSerialNumber.observe(this) { serial ->
                serial?.let {
                    val serialNumber = SerialNumber(serial)
                    binding.serialNumber.text =
                        buildString {
                            append(serialNumber.deviceInfo?.modelName ?: " ")
                            append(" S/N: ")
                            append(serial)
                        }
                }
            }
            // A legacy firmware shows a fixed label instead of its version. Mechanical firmware
            // relabels the auto switch and sets level 5 without sending a command. IR visibility
            // treats a null loadingData as true.
            it.mutableFirmware.observe(this) { up ->
                up?.let {
                    binding.firmwareVersion.text =
                        if (it.isLegacy) "LEGACY VERSION" else it.version.toString()
                    if (it.isMechanical) {
                        binding.isAutoSwitch.text = getText(R.string.auto_mechanical)
                        viewModel.setLevel(5)
                    } else {
                        binding.isAutoSwitch.text = getText(R.string.auto)
                    }
                    updateIrSenseVisibility(
                        isVisible = viewModel.loadingData.value ?: true,
                        isLegacy = !firmware.isMechanical
                    )
                }
            }
        }
    }

    /**
     * Used by the seek bar and the volume keys; the level is stored and the whole command is
     * resent.
     */
    private fun updateCount(level: Int) {
        viewModel.setCount(level)
        sendCommandIfBound()
    }

    /**
     * Conversion uses the firmware gain and the debug flag, and toInt drops any fraction; the same
     * value is plotted and shown as text.
     */
    private fun updateSignalReading(rawValue: Int) {
        val signalValue = SignalConverter.convert(
            raw = rawValue,
            gain = firmware.gain,
            isDebugMode = DebugFlags.isEnabled()
        ).toInt()
        mySignalChart.addEntry(signalValue)
        binding.signalStrength.text = signalValue.toString()
    }

    /**
     *
     * Computes next filter selection
     * based on current one.
     */
    private fun nextFilterIndex() = (viewModel.selectedFilter.value?.index ?: 0).plus(1) % 4

    /**
     * Each selection handler below updates the ViewModel first, so the resent command already
     * carries the new value.
     */
    fun onNotchSelected(notch: NotchFilter) {
        viewModel.selectNotchFilter(notch)
        sendCommandIfBound()
    }

    fun onLevelSelected(level: Int) {
        viewModel.setLevel(level)
        sendCommandIfBound()
    }

    fun onFilterSelected(selectedIndex: Int) {
        viewModel.selectFilter(FilterType.fromIndex(selectedIndex))
        sendCommandIfBound()
    }

    /**
     * Marking the screen busy disables the manual push button through busyObserver, and the
     * standby frame is sent; onCountdownFinished reverses both with the active frame.
     */
    override fun onAutomaticCountdownFinished() {
        autoCountdownActive = false
        viewModel.busyToggle.value = true
        sendStandbyFrame()
    }

    override fun onCountdownFinished() {
        viewModel.busyToggle.value = false
        sendActiveFrame()
    }

    private fun updatePendingFlag(pendingEnable: Boolean) {
        viewModel.isPendingFlag = pendingEnable
    }

    /**
     * applyBusy runs first, so the toggle and busy state follow the request even when it cannot be
     * met.
     */
    private fun onLocationToggled(pendingEnable: Boolean) {
        applyBusy(pendingEnable)
        if (pendingEnable) {
            // Check if location is on
            if (!LocationUtils.isLocationEnabled(this)) {
                val msg = getString(R.string.request_turn_on_location)
                LocationUtils.showLocationDialog(this, msg)
                binding.gpsToggle.isChecked = false
                return
            }

            // Check to ensure permission is available
            if (permissionManager.hasLocationPermission()) {
                dataService?.locationTracker?.startUpdates()
            } else {
                // Without permission, only the rationale is shown here and no updates start.
                permissionManager.showPermissionRationale()
            }
        } else {
            dataService?.locationTracker?.stopUpdates()
        }
    }

    private fun updateIrSenseVisibility(isVisible: Boolean, isLegacy: Boolean) {
        // Visible only when both flags hold; and is not short-circuit on Booleans but gives the
        // same result as &&.
        binding.irSenseButton.visibility = if (isVisible and isLegacy) View.VISIBLE else View.GONE
    }

    /**
     * Only the four listeners set in registerListeners are removed; the auto switch and leakage
     * toggle listeners are managed by their observers.
     */
    private fun unregisterListeners() {
        binding.filterotToggleButton.setOnCheckedChangeListener(null)
        binding.manualPushButton.setOnTouchListener(null)
        binding.sensitivityView.volumeSeekBar.setOnSeekBarChangeListener(null)
        binding.gpsToggle.setOnCheckedChangeListener(null)
    }

    private fun registerListeners() {
        binding.manualPushButton.setOnTouchListener(touchListener)
        binding.sensitivityView.volumeSeekBar.setOnSeekBarChangeListener(sensitivityListener)
        binding.filterotToggleButton.setOnCheckedChangeListener(toggleListener)
        binding.gpsToggle.setOnCheckedChangeListener(toggleListener)
    }

    /**
     * Like sendCommandIfBound, this is skipped when there is no service, but it does not check
     * bound.
     */
    private fun sendStandbyFrame() {
        dataService?.sendMessage(
            CommandBuilder().buildStandbyFrame(viewModel, dataService?.calibrationValue ?: 0)
        )
    }

    /**
     * Carries the same ViewModel state and calibration as the standby frame; only the frame type
     * differs.
     */
    private fun sendActiveFrame() {
        dataService?.sendMessage(
            CommandBuilder().buildActiveFrame(viewModel, dataService?.calibrationValue ?: 0)
        )
    }

    private fun showBatteryToast(batteryValue: Int) {
        // Shown only when debug flags are enabled; otherwise nothing is displayed.
        if (DebugFlags.isEnabled()) {
            Toast.makeText(this, "Battery value: $batteryValue", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Resets the filter toggle button state.
     */
    private fun resetFilterToggle() {
        binding.filterotToggleButton.isChecked = false
    }

    /**
     * The toggle is set with its listener detached, so this does not run onLocationToggled again;
     * the listener comes back only while it is registered (resumed).
     */
    private fun applyBusy(pendingEnabled: Boolean) {
        viewModel.setBusy(pendingEnabled)
        binding.gpsToggle.setOnCheckedChangeListener(null)
        binding.gpsToggle.isChecked = pendingEnabled
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            binding.gpsToggle.setOnCheckedChangeListener(toggleListener)
        }
    }

    private fun navigateToSplash() {
        val intent = Intent(this, SplashScreenActivity::class.java)
        startActivity(intent)
        // Finishing removes this screen from the back stack, so Back from the splash screen does
        // not return here.
        finish()
    }
}
