/*
 * Checks and requests the fine location permission for an activity, using snackbars on a given
 * view for explanations. showPermissionRationale shows an explanation with an OK action that
 * requests the permission when the platform says a rationale is due, and requests directly
 * otherwise. Both paths use request code 34, which the activity's result callback receives.
 * showPermissionDenied offers an action that opens the app's system details page.
 */
package app.countdown;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import ca.zennera.perijamini.R;

import com.google.android.material.snackbar.Snackbar;

public final class LocationPermissionHelper {
   private final AppCompatActivity activity;
   private final View snackbarView;

   public LocationPermissionHelper(AppCompatActivity activity, View snackbarView) {
      this.activity = activity;
      this.snackbarView = snackbarView;
   }

   private static final void onRationaleAction(LocationPermissionHelper helper, View view) {
      // Makes the same request, with the same code, as the direct path in showPermissionRationale.
      ActivityCompat.requestPermissions(helper.activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 34);
   }

   private static final void onSettingsAction(LocationPermissionHelper helper, View view) {
      // Opens the system settings page of this app
      Intent intent = new Intent();
      intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
      // The package name is fixed here rather than read from the activity.
      Uri uri = Uri.fromParts("package", "ca.zennera.perijamini", null);
      intent.setData(uri);
      // NEW_TASK starts the settings page as a separate task.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      helper.activity.startActivity(intent);
   }

   public final boolean hasLocationPermission() {
      return ContextCompat.checkSelfPermission(this.activity, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
   }

   public final void showPermissionDenied() {
      Snackbar.make(this.snackbarView, R.string.permission_denied_explanation, Snackbar.LENGTH_LONG).setAction(R.string.settings, view -> onSettingsAction(this, view)).show();
   }

   public final void showPermissionRationale() {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this.activity, "android.permission.ACCESS_FINE_LOCATION")) {
         Snackbar.make(this.snackbarView, R.string.location_permission_rationale, Snackbar.LENGTH_LONG).setAction(R.string.ok, view -> onRationaleAction(this, view)).show();
      } else {
         ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 34);
      }

   }
}
