/*
 * Gives typed access to the calibration settings layout. inflate creates the view tree from that
 * layout and passes it to bind, which resolves the two buttons and the text field by id and stores
 * them with the root. Each lookup runs only if the one before it succeeded, so a layout lacking
 * several of these views reports just the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

import ca.zennera.perijamini.R;

public final class CalibrationSettingsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button calibrateButton;

  @NonNull
  public final Button calibrationResetButton;

  @NonNull
  public final EditText calibrationValue;

  private CalibrationSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull Button calibrateButton, @NonNull Button calibrationResetButton,
      @NonNull EditText calibrationValue) {
    this.rootView = rootView;
    this.calibrateButton = calibrateButton;
    this.calibrationResetButton = calibrationResetButton;
    this.calibrationValue = calibrationValue;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalibrationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so bind receives the layout's own root; addView does the
    // attaching when asked, and that needs parent to be non-null.
    View root = inflater.inflate(R.layout.calibration_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalibrationSettingsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.calibrate;
      Button calibrateButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (calibrateButton == null) {
        break missingId;
      }

      id = R.id.calibration_reset;
      Button calibrationResetButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (calibrationResetButton == null) {
        break missingId;
      }

      id = R.id.calibration_value;
      EditText calibrationValue = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (calibrationValue == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout; any other type
      // throws ClassCastException here.
      return new CalibrationSettingsBinding((LinearLayout) rootView, calibrateButton,
          calibrationResetButton, calibrationValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
