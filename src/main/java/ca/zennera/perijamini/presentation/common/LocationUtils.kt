/*
 * Checks whether device location is on, and shows a dialog whose positive button opens the system
 * location settings.
 */
package ca.zennera.perijamini.presentation.common

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.location.LocationManagerCompat
import ca.zennera.perijamini.R

/** Whether the phone's location is on, and the dialog that leads to its settings. */
object LocationUtils {
    @JvmStatic
    fun isLocationEnabled(context: Context): Boolean {
        // If the service is missing, the check reports location as off and does not throw.
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return false
        return LocationManagerCompat.isLocationEnabled(manager)
    }

    @JvmStatic
    fun showLocationDialog(context: Context, message: String) {
        // The dialog does not wait for the user's choice, so the location state has to be checked
        // again with isLocationEnabled later.
        AlertDialog.Builder(context)
            .setTitle(R.string.request_turn_on_location)
            .setMessage(message)
            .setPositiveButton(R.string.settings) { _, _ ->
                context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            .setNegativeButton(R.string.delete_data_answer_negative, null)
            .show()
    }
}
