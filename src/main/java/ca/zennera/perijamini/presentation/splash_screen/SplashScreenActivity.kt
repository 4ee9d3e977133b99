/*
 * Drives the app's entry screen, where the user finds and connects to a Bluetooth device before
 * moving on to MainActivity. Between onStart and onStop the activity is bound to
 * DataTransferService and observes its connectionState, so every state change updates the buttons,
 * progress bar and status text. Tapping search runs a chain of checks: Bluetooth permissions
 * (Android 12 and up), then fine location, then the BleScanDialogFragment; its onDeviceFound
 * callback stores the name and asks the service to connect. The language spinner writes the choice
 * to PerijaStorage and restarts the screen, and notification permission is requested once at
 * creation on Android 13 and up.
 */
package ca.zennera.perijamini.presentation.splash_screen

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.View
import android.widget.AdapterView
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import connection.DeviceConnection.ConnectionState
import ca.zennera.perijamini.R
import ca.zennera.perijamini.presentation.DataTransferService
import ca.zennera.perijamini.presentation.common.LocationUtils
import ca.zennera.perijamini.presentation.introSlider.IntroSliderActivity
import ca.zennera.perijamini.presentation.perija_screen.MainActivity
import ca.zennera.perijamini.presentation.report.ReportActivity
import config.DebugFlags
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.SplashScreenBinding
import javax.inject.Inject
import storage.PerijaStorage

/**
 * Hilt injects perijaStorage during super.onCreate, so it must not be read before that call; every
 * use here comes from onCreate or later callbacks.
 */
@AndroidEntryPoint
class SplashScreenActivity : InjectableSplashActivity(),
    BleScanDialogFragment.ScanListener{
    companion object {
        private const val TAG = "SplashScreenActivity"
        /**
         * Requested only when the device runs Android 12 (S) or later, because these two runtime
         * permissions do not exist below it.
         */
        var BLUETOOTH_PERMISSIONS =
        arrayOf(
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
        )

        /**
         * A grant of this permission is the last gate before the scan dialog opens.
         */
        private val LOCATION_PERMISSIONS = arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION
        )


        /**
         * Requested only on Android 13 (TIRAMISU) and later, the first level where posting
         * notifications needs a runtime grant.
         */
        private val NOTIFICATION_PERMISSIONS =  arrayOf(Manifest.permission.POST_NOTIFICATIONS)



    }

    // Services, storage and connection state
    @Inject
    lateinit var perijaStorage: PerijaStorage
    /**
     * Null until onServiceConnected and again after onServiceDisconnected; every call goes through
     * ?. so buttons do nothing while unbound.
     */
    private var service: DataTransferService? = null
    /**
     * Set true on connection and false on disconnection or in onStop.
     */
    private var bound = false
    private var deviceName: String? = null

    // Views and other UI related variables
    private lateinit var binding: SplashScreenBinding
    /**
     * Stays false until the user first touches the screen. The spinner can report the selection
     * made in onResume after the listener is attached, and without this guard that report would
     * restart the activity. A restart creates a new instance, so the flag starts false again.
     */
    private var userInteracted = false

    // Permission launchers for Bluetooth, Location, and Notification
    private val blePermissionLauncher = registerForActivityResult(
        RequestMultiplePermissions(), ::onBluetoothPermissionResult)
    /**
     * The launchers are field initializers because registerForActivityResult must run before the
     * activity reaches STARTED. Each callback gets a map from permission name to granted flag.
     */
    private val locationPermissionLauncher = registerForActivityResult(
        RequestMultiplePermissions(), ::onLocationPermissionResult)
    private val notificationPermissionLauncher = registerForActivityResult(
        RequestMultiplePermissions(), ::onNotificationPermissionResult)

    // Service connection
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, iBinder: IBinder) {
            bound = true
            // The cast only works while the service runs in this process and returns
            // DataTransferService.LocalBinder from onBind.
            service = (iBinder as DataTransferService.LocalBinder).getService()
            // The observer is tied to this activity's lifecycle; one of an earlier connection to
            // the same service goes first.
            // CONNECTED_SUCCESSFUL_DEVICE_VERIFICATION is the only state that leaves this screen.
            service?.connectionState?.removeObservers(this@SplashScreenActivity)
            service?.connectionState?.observe(this@SplashScreenActivity) { connectionState ->
                when (connectionState) {
                    // A plain disconnect clears the status text and brings back the search button.
                    ConnectionState.DISCONNECTED -> {
                        binding.disconnectButton.visibility = View.GONE
                        binding.searchBleDevice.visibility = View.VISIBLE
                        binding.progressBar.visibility = View.GONE
                        binding.bleStatus.text = ""
                    }
                    ConnectionState.CONNECTED_SUCCESSFUL_DEVICE_VERIFICATION -> {
                        binding.disconnectButton.visibility = View.VISIBLE
                        binding.searchBleDevice.visibility = View.GONE
                        // openMainActivity finishes this activity, and its onStop then releases
                        // the binding.
                        openMainActivity()
                    }
                    ConnectionState.CONNECTED_WAIT_FOR_DEVICE_VERIFICATION -> {
                        binding.disconnectButton.visibility = View.VISIBLE
                        binding.searchBleDevice.visibility = View.GONE
                        binding.progressBar.visibility = View.VISIBLE
                        binding.bleStatus.text = getString(R.string.please_wait)
                    }
                    ConnectionState.CONNECTED -> {
                        binding.disconnectButton.visibility = View.VISIBLE
                        binding.searchBleDevice.visibility = View.GONE
                        binding.progressBar.visibility = View.VISIBLE
                        binding.bleStatus.text = getString(R.string.ble_connected)
                    }
                    ConnectionState.CONNECTING ->{
                        binding.disconnectButton.visibility = View.VISIBLE
                        binding.searchBleDevice.visibility = View.GONE
                        binding.progressBar.visibility = View.VISIBLE
                        // deviceName is set in onDeviceFound before connect, so it names the
                        // device picked in the scan dialog. A device without a name shows none.
                        binding.bleStatus.text = "${getString(R.string.trying_to_connect_to)} ${deviceName.orEmpty()}"
                        // Restarts the logo animation so it runs while the connection attempt is
                        // in progress.
                        startIconAnimation()
                    }
                    // This state and the next one show why the device was dropped and let the user
                    // search again. Any state not listed leaves the UI as it is.
                    ConnectionState.DISCONNECTED_HANDSHAKE_FAILED ->{
                        binding.disconnectButton.visibility = View.GONE
                        binding.searchBleDevice.visibility = View.VISIBLE
                        binding.progressBar.visibility = View.GONE
                        binding.bleStatus.text = getString(R.string.device_not_recognised_timeout)
                    }
                    ConnectionState.DISCONNECTED_UNKNOWN_DEVICE ->{
                        binding.disconnectButton.visibility = View.GONE
                        binding.searchBleDevice.visibility = View.VISIBLE
                        binding.progressBar.visibility = View.GONE
                        binding.bleStatus.text = getString(R.string.device_not_recognised)
                    }
                    else -> {}
                }
            }
        }

        // Android calls this only when the connection is lost unexpectedly, not on unbindService.
        // Removing the observers stops a dead service's LiveData from updating this screen.
        override fun onServiceDisconnected(arg0: ComponentName) {
            bound = false
            service?.connectionState?.removeObservers(this@SplashScreenActivity)
            service = null
        }
    }

    // Language selection listener
    private val languageSelectionListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            if (userInteracted) {
                // The spinner position indexes language_array_values, so the spinner's entries
                // must follow the same order. For example, picking position 1 stores the second
                // value.
                val selectedLanguage = resources.getStringArray(R.array.language_array_values)[position]
                perijaStorage.language = selectedLanguage
                restartActivity()
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SplashScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.progressBar.visibility = View.GONE

        // The version is a fixed literal after the localized label, so it must be edited by hand
        // when the version changes.
        binding.versionName.text = "${getText(R.string.version)}  1.2.16"

        if (DebugFlags.isEnabled()) {
            binding.buttonGoToMain.visibility = View.VISIBLE
        }
        if (DebugFlags.isEnabled()) {
            binding.qualityControl.visibility = View.VISIBLE
        }
        if (isAndroidAtLeast(Build.VERSION_CODES.TIRAMISU)) {
            if (!hasAllPermissions(this, NOTIFICATION_PERMISSIONS)) {
                // The result comes back to onNotificationPermissionResult. Declining never blocks
                // the Bluetooth flow.
                notificationPermissionLauncher.launch(NOTIFICATION_PERMISSIONS)
            }
        }
    }

    /**
     * Lifecycle logging only.
     */
    override fun onDestroy() {
        Log.i(TAG, "On Destroy")
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Detached while paused so that no selection event can call restartActivity when the
        // screen is not in front.
        binding.languageSpinner.onItemSelectedListener = null
    }

    override fun onResume() {
        super.onResume()
        val language = perijaStorage.language
        // The spinner is set from storage before the listener is attached, so this selection is
        // not treated as a user choice.
        binding.languageSpinner.setSelection(findLanguageIndex(language))
        binding.languageSpinner.onItemSelectedListener = languageSelectionListener
        try {
            startIconAnimation()
        } catch (e: java.lang.ClassCastException) {
            e.printStackTrace()
        }
        // Checked on every resume, but the flag is cleared before the intro opens, so the intro
        // appears only once.
        showIntroOnFirstRun()
    }

    override fun onStart() {
        super.onStart()
        // BIND_AUTO_CREATE starts the service if it is not running. The binding is paired with
        // unbindService in onStop, so the service is held only while the screen is visible.
        Intent(this, DataTransferService::class.java).also { intent ->
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    override fun onStop() {
        super.onStop()
        // onStart bound the connection, whether or not it has connected yet, so it is always
        // released here.
        unbindService(serviceConnection)
        bound = false
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        userInteracted = true
    }

    fun disconnectDevice(view: View){
        // Does nothing while no service is bound. The DISCONNECTED state then resets the buttons
        // through the observer.
        service?.disconnect()
    }

    private fun startIconAnimation() {
        (binding.companyLogo.drawable as? Animatable)?.start()
    }

    private fun onBluetoothPermissionResult(
        permissions: Map<String, Boolean>
    ) {
        // Every requested permission must be granted. For {SCAN=true, CONNECT=false} the check
        // fails. When the system still allows a rationale, the dialog asks again. Otherwise, after
        // a permanent denial, it sends the user to app settings. Only BLUETOOTH_SCAN is checked
        // for rationale.
        if (permissions.values.all { it }) {
            requestLocationPermissionOrShowDialog()

        } else if (shouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_SCAN)) {
            showPermissionRationaleDialog(
                getString(R.string.enable_bluetooth_permission_message),
                requestAgain = true,
                isLocationPermission = false
            )
        } else {
            showPermissionRationaleDialog(
                getString(R.string.enable_bluetooth_permission_message),
                requestAgain = false,
                isLocationPermission = false
            )
        }
    }

    private fun requestLocationPermissionOrShowDialog() {
        // The second step of the chain: an existing location grant goes straight to the scan
        // dialog, and otherwise the result comes back to onLocationPermissionResult.
        if (hasAllPermissions(this, LOCATION_PERMISSIONS)) {
            showBleSearchDialog()
        } else {
            locationPermissionLauncher.launch(LOCATION_PERMISSIONS)
        }
    }

    private fun findLanguageIndex(language: String): Int {
        val languageArray = resources.getStringArray(R.array.language_array_values)
        // Returns -1 when the stored language is not among the values.
        return languageArray.asList().indexOf(language)
    }

    private fun openMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TOP removes any activities above an existing MainActivity in the task. finish()
        // then takes the splash screen off the back stack.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    private fun hasAllPermissions(
        context: Context,
        permissions: Array<String>
    ) = permissions.all {
        ContextCompat.checkSelfPermission(
            context,
            it
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun isAndroidAtLeast(sdkVersion: Int) = Build.VERSION.SDK_INT >= sdkVersion

    private fun onLocationPermissionResult(
        permissions: Map<String, Boolean>
    ) {
        // Follows the same three-way split as the Bluetooth result, with ACCESS_FINE_LOCATION as
        // the rationale key.
        if (permissions.values.all { it }) {
                showBleSearchDialog()

        } else if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            showPermissionRationaleDialog(
                getString(R.string.enable_location_permissin_message),
                requestAgain = true,
                isLocationPermission = true
            )
        } else {
            showPermissionRationaleDialog(
                getString(R.string.enable_location_permissin_message),
                requestAgain = false,
                isLocationPermission = true
            )
        }
    }

    private fun onNotificationPermissionResult(
        permissions: Map<String, Boolean>
    ) {
        // A grant, or a denial the system will not ask about again, ends silently. The dialog
        // appears only when a rationale is allowed.
        if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
            showNotificationPermissionDialog(
                getString(R.string.enable_notification_permission_message),
                requestAgain = true
            )
        }
    }

    private fun showNotificationPermissionDialog(message: String, requestAgain: Boolean) {
        AlertDialog.Builder(this, R.style.CustomAlertDialog)
            .setMessage(message)
            .setPositiveButton("Enable") { _, _ ->
                if (requestAgain) {
                    notificationPermissionLauncher.launch(NOTIFICATION_PERMISSIONS)
                } else {
                    openAppSettings()
                }
            }
            .setNegativeButton("Cancel") { _, _ -> }
            .show()
    }


    /**
     * Callers pass isLocationPermission and requestAgain by name, so their order here does not
     * matter. requestAgain chooses between launching the same request again and opening settings.
     */
    private fun showPermissionRationaleDialog(
        message: String,
        isLocationPermission: Boolean,
        requestAgain: Boolean
    ) {
        val builder = AlertDialog.Builder(this, R.style.CustomAlertDialog)
        builder.setMessage(message)
            .setPositiveButton("Enable") { _, _ ->
                if (isLocationPermission) {
                    if (requestAgain) {
                        locationPermissionLauncher.launch(LOCATION_PERMISSIONS)
                    } else {
                        openAppSettings()
                    }
                } else {
                    if (requestAgain) {
                        blePermissionLauncher.launch(BLUETOOTH_PERMISSIONS)
                    } else {
                        openAppSettings()
                    }
                }
            }
            .setNegativeButton("Cancel") { _, _ -> }
            .show()
    }

    private fun openAppSettings() {
        // Opens this app's details page in system settings, where the user can grant a permission
        // the system will no longer request. NO_HISTORY keeps that page off the back stack.
        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", packageName, null)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        startActivity(intent)
    }

    private fun showIntroOnFirstRun() {
        if (perijaStorage.isFirstRun) {
            perijaStorage.isFirstRun = false
            openIntroSlider()
        }
    }

    private fun openIntroSlider() {
        val intent = Intent(this, IntroSliderActivity::class.java)

        startActivity(intent)
    }

    /**
     * Below Android 12 the chain skips the Bluetooth step and starts at the location check.
     */
    fun showBleDialog(view: View) {
        if (isAndroidAtLeast(Build.VERSION_CODES.S) && !hasAllPermissions(
                this,
                BLUETOOTH_PERMISSIONS
            )
        ) {
            blePermissionLauncher.launch(BLUETOOTH_PERMISSIONS)
        } else {
            requestLocationPermissionOrShowDialog()
        }
    }



    private var dialogCount: Int = 0
    /**
     * Any existing dialog with the tag is removed in the same transaction, so only one scan dialog
     * is on screen. addToBackStack lets Back pop it, and show(ft, tag) commits the transaction.
     */
    fun showBleSearchDialog(){
        dialogCount++
        val ft = supportFragmentManager.beginTransaction()
        val frag = supportFragmentManager.findFragmentByTag("TAG_BLE_SEARCH_DIALOG")
        if (frag != null) ft.remove(frag)
        ft.addToBackStack(null)
        val d = BleScanDialogFragment.newInstance()
        d.show(ft, "TAG_BLE_SEARCH_DIALOG")

    }


    fun goToMainActivityAdHoc(view: View) {
        // Does not navigate by itself. MainActivity opens only if the observed connectionState
        // then becomes CONNECTED_SUCCESSFUL_DEVICE_VERIFICATION.
        service?.markHandshakeVerified()
    }

    fun goToReportActivity(view: View) {
        startActivity(Intent(this, ReportActivity::class.java))
    }

    override fun onDeviceFound(device: BluetoothDevice) {
        // The name is read before connect so the CONNECTING text can use it. On Android 12 and up
        // the chain has already granted BLUETOOTH_CONNECT by this point, which reading the name
        // needs.
        deviceName = device.name
        service?.connect(device)

    }

    fun showHelpActivity(view: View) {
        openIntroSlider()
    }

    /**
     * The new instance reads perijaStorage.language in onResume and selects it in the spinner.
     */
    fun restartActivity(){
        val intent = Intent(this, SplashScreenActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        finish()
        startActivity(intent)
    }

    /**
     * Called by the scan dialog through ScanListener. It asks the user to turn on location
     * services, which device scanning requires.
     */
    override fun onLocationDisabled() {
        LocationUtils.showLocationDialog(
            this,
            getString(R.string.request_turn_on_location_scan_device)
        )
    }
}
