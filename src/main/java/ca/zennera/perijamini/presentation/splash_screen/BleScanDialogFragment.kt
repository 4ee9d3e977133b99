/*
 * Runs a Bluetooth LE scan only while the dialog is started. onStart checks location, then starts
 * the scan, and onStop stops it. The scan callback adds each device it has not seen yet to two
 * parallel lists: one of devices, and one of labels that the dialog's adapter shows. A tapped
 * row's position maps back to the device at the same index.
 */
package ca.zennera.perijamini.presentation.splash_screen

import android.annotation.SuppressLint
import android.app.Dialog
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.ui.binding.BleConnectionManagerBinding
import ca.zennera.perijamini.R
import ca.zennera.perijamini.presentation.common.LocationUtils

/**
 * Scans for Bluetooth LE devices while shown and lists each one found; the one picked goes to the
 * activity, its [ScanListener]. With location off the activity hears [ScanListener.onLocationDisabled].
 */
@SuppressLint("MissingPermission")
class BleScanDialogFragment : DialogFragment() {
    interface ScanListener {
        fun onDeviceFound(device: BluetoothDevice)
        fun onLocationDisabled()
    }

    /**
     * Kept in step with names, so row i of the adapter is devices[i]; the click handler relies on
     * this.
     */
    private val devices = ArrayList<BluetoothDevice>()
    private lateinit var names: ArrayAdapter<String>
    private var scanner: BluetoothLeScanner? = null

    private val callback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            val device = result.device
            // The scan reports a device again for every advertisement, so a device whose address
            // is already listed is skipped.
            if (devices.none { it.address == device.address }) {
                devices.add(device)
                // The label is the name and the address on two lines, or the address alone when
                // the device has no name.
                names.add(listOfNotNull(device.name, device.address).joinToString("\n"))
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = layoutInflater.inflate(R.layout.ble_connection_manager_layout, null)
        BleConnectionManagerBinding.bind(view).searchingHintText.setText(R.string.please_wait)
        // Created here, before onStart starts the scan whose callback adds rows to it.
        names = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1)
        return AlertDialog.Builder(requireContext())
            .setView(view)
            .setAdapter(names) { _, which -> (activity as? ScanListener)?.onDeviceFound(devices[which]) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    override fun onStart() {
        super.onStart()
        if (!LocationUtils.isLocationEnabled(requireContext())) {
            (activity as? ScanListener)?.onLocationDisabled()
            dismiss()
            return
        }
        // Without a Bluetooth manager, adapter or LE scanner, nothing is scanned and the list
        // stays empty.
        val manager = requireContext().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
        scanner = manager?.adapter?.bluetoothLeScanner
        scanner?.startScan(callback)
    }

    /**
     * Devices found earlier stay listed, so a scan restarted by onStart adds only new ones.
     */
    override fun onStop() {
        scanner?.stopScan(callback)
        scanner = null
        super.onStop()
    }

    companion object {
        @JvmStatic
        fun newInstance() = BleScanDialogFragment()
    }
}
